/*
 * Binds a layout whose root ConstraintLayout holds an ImageView with id iv_arrow, exposed through
 * the inherited imageView field. The public constructor maps the view tree into a two-slot array,
 * and the private one casts the slots, registers this binding on the root and marks it dirty.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the instance lock:
 * it is nonzero after invalidation and zero once the bindings have run.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.R;

public class ArrowBinding extends ImageBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    static {
        sViewsWithIds.put(R.id.iv_arrow, 1);
    }

    public ArrowBinding(DataBindingComponent bindingComponent, View view) {
        // Size 2: slot 0 takes the root view and slot 1 takes iv_arrow, as the static block sets.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private ArrowBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The cast throws ClassCastException if iv_arrow is not an ImageView, and slot 1 stays
        // null if the layout has no such id.
        super(bindingComponent, view, 0, (ImageView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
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
            // A single flag, 1, which executeBindings() resets to 0.
            this.mDirtyFlags = 1L;
        }
        // The flag is written first, so the pending state is visible before the scheduled
        // executeBindings runs.
        requestRebind();
    }
}
