/*
 * Finds the root ConstraintLayout and the left and right ImageViews once, and exposes the two
 * images as final fields. The public constructor requests three slots from mapBindings. The
 * private one reads slots 1 and 2 before slot 0, an order that has no effect because all three
 * come from the same finished array. Nothing is bound from data, so a rebind only clears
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
 * The root is in slot 0, left_image in slot 1 and right_image in slot 2.
 */
public class LayoutPlaidSceneBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    public final ImageView leftImage;
    public final ImageView rightImage;
    static {
        sViewsWithIds.put(R.id.left_image, 1);
        sViewsWithIds.put(R.id.right_image, 2);
    }

    public LayoutPlaidSceneBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutPlaidSceneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Replaced by 1 in invalidateAll before the constructor returns.
        this.mDirtyFlags = -1L;
        this.leftImage = (ImageView) bindings[1];
        this.rightImage = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag next links the root to this binding for later
        // lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
