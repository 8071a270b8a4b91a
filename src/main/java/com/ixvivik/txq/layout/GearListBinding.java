/*
 * Binds a layout whose root ConstraintLayout holds a RecyclerView with id rc_list, which is passed
 * to RecyclerBaseBinding as recyclerView. Construction maps the tree into two slots, casts them,
 * attaches this binding to the root and ends with invalidateAll, so a new instance reports pending
 * bindings. The dirty flag is read and written only inside synchronized(this) blocks in
 * hasPendingBindings, executeBindings and invalidateAll.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.R;

public class GearListBinding extends RecyclerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    static {
        sViewsWithIds.put(R.id.rc_list, 1);
    }

    public GearListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private GearListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is rc_list; it is null when the layout lacks that id, and the base stores it
        // without a check.
        super(bindingComponent, view, 0, (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapping; setRootTag then attaches this binding
        // to the view, where DataBindingUtil.getBinding can find it.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No view is written here; running the bindings only marks them clean, so
            // hasPendingBindings returns false afterwards.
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
        // A single flag, 1, which executeBindings() resets to 0.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
