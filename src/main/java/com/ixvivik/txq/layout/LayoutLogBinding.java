/*
 * Holds the debug overlay's root ConstraintLayout and five TextViews, found once by mapBindings at
 * construction and exposed as final fields for other code to fill or wire. sViewsWithIds maps each
 * view id to its slot in the array that mapBindings returns. The public constructor asks for six
 * slots, and the private one casts each slot to its field. No values are bound, so a rebind only
 * clears the dirty flag.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.R;

/**
 * The debug overlay: the root is in slot 0, the close button in slot 1 and its four texts in
 * slots 2 to 5.
 */
public class LayoutLogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    public final TextView closeButton;
    public final TextView tvLanguage;
    public final TextView tvBoxVersion;
    public final TextView tvMainUi;
    public final TextView tvRawData;
    static {
        sViewsWithIds.put(R.id.tv_close, 1);
        sViewsWithIds.put(R.id.tv_language, 2);
        sViewsWithIds.put(R.id.tv_box_version, 3);
        sViewsWithIds.put(R.id.tv_main_ui, 4);
        sViewsWithIds.put(R.id.tv_raw_data, 5);
    }

    public LayoutLogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutLogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.closeButton = (TextView) bindings[1];
        this.tvLanguage = (TextView) bindings[2];
        this.tvBoxVersion = (TextView) bindings[3];
        this.tvMainUi = (TextView) bindings[4];
        this.tvRawData = (TextView) bindings[5];
        // Clears the root's plain tag before setRootTag attaches this binding to it.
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
