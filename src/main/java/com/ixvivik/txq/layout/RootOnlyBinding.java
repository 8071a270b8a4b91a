/*
 * Binds a layout in which only the root ConstraintLayout is mapped: mapBindings returns one slot
 * and no child view is exposed. The constructor casts slot 0, clears its tag, records this binding
 * on the root and calls invalidateAll. mDirtyFlags, guarded by the instance lock, is 1 after
 * invalidateAll and 0 after executeBindings.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RootOnlyBinding extends PlainBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Only the root view is bound, so there are no further view ids
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    public RootOnlyBinding(DataBindingComponent bindingComponent, View root) {
        // One slot holds just the root; with a null id map, no child view receives a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RootOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nothing from the array reaches the base class; the root is kept only in this class's
        // private rootLayout.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag, 1, which executeBindings() resets to 0.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
