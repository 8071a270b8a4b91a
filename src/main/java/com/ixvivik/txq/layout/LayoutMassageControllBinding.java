/*
 * Looks up the panel's root ConstraintLayout and its five command ImageViews once, and exposes all
 * six as public final fields so callers can attach listeners or change images. sViewsWithIds
 * assigns each image id a slot. The public constructor requests six slots from mapBindings, and
 * the private one casts slot 0 to massagePanel and slots 1 to 5 to the ivCmd fields. Unlike most
 * bindings here, the root is public. Nothing is bound from data, so rebinding only resets
 * mDirtyFlags.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.R;

/**
 * The boss-key panel: the root, which is the panel itself, is in slot 0 and the five command
 * buttons in slots 1 to 5.
 */
public class LayoutMassageControllBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    public final ConstraintLayout massagePanel;
    public final ImageView ivCmd32;
    public final ImageView ivCmd33;
    public final ImageView ivCmd34;
    public final ImageView ivCmd35;
    public final ImageView ivCmd49;
    static {
        // The field names carry the numbers in the view ids, but the slots run 1 to 5 in the order
        // listed, so ivCmd49 sits in slot 5.
        sViewsWithIds.put(R.id.iv_cmd_32, 1);
        sViewsWithIds.put(R.id.iv_cmd_33, 2);
        sViewsWithIds.put(R.id.iv_cmd_34, 3);
        sViewsWithIds.put(R.id.iv_cmd_35, 4);
        sViewsWithIds.put(R.id.iv_cmd_49, 5);
    }

    public LayoutMassageControllBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutMassageControllBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.massagePanel = (ConstraintLayout) bindings[0];
        this.ivCmd32 = (ImageView) bindings[1];
        this.ivCmd33 = (ImageView) bindings[2];
        this.ivCmd34 = (ImageView) bindings[3];
        this.ivCmd35 = (ImageView) bindings[4];
        this.ivCmd49 = (ImageView) bindings[5];
        this.massagePanel.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending until the first executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
