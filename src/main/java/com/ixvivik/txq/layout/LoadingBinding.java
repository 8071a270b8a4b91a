/*
 * Binds the loading layout. mapBindings fills three slots, which the private constructor casts to
 * the root ConstraintLayout, the iv_loading ImageView and the tv_loading_tips TextView before
 * handing them to LoadingBaseBinding. invalidateAll then sets the flag to 1 and requests a rebind;
 * executeBindings later sets it to 0.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.R;

public class LoadingBinding extends LoadingBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    public LoadingBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root at 0, iv_loading at 1 and tv_loading_tips at 2.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private LoadingBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
        // Set after super returns. invalidateAll below replaces it with 1.
        this.mDirtyFlags = -1L;
        // rootLayout is the base field filled from slot 0 by the super call above, so it is
        // already set when this line reads it.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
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

    static {
        // The block sits after the methods, but static initializers run in source order when the
        // class initializes, and sViewsWithIds is created earlier. So the map is filled before any
        // constructor calls mapBindings.
        sViewsWithIds.put(R.id.iv_loading, 1);
        sViewsWithIds.put(R.id.tv_loading_tips, 2);
    }
}
