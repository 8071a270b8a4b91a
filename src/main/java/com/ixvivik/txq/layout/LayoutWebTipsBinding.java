/*
 * Finds the close ImageView once and exposes it as a final field; slot 0 of the two-slot
 * mapBindings array holds the root, which is not kept. Construction links the root to this binding
 * through setRootTag and calls invalidateAll. With nothing bound, a rebind just sets mDirtyFlags
 * to 0, so hasPendingBindings is true only between invalidateAll and the next executeBindings.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds layout_web_tips: the close button over the login tips.
 */
public class LayoutWebTipsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ixvivik.txq.R.id.iv_close, 1);
    }
    private long mDirtyFlags = -1;
    public final ImageView closeView;

    public LayoutWebTipsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayoutWebTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // A missing iv_close would leave this field null rather than fail here.
        this.closeView = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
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
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
