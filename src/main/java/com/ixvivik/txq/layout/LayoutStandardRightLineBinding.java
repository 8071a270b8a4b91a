/*
 * Binds a layout with a root ConstraintLayout and one further view, v_road_side_right, which goes
 * straight to the ViewBaseBinding constructor instead of to a field here. The public constructor
 * requests two slots from mapBindings. The private one passes slot 1 up to the base, then keeps
 * slot 0 as the root, tags it and marks a rebind pending. No data is bound, so the dirty-flag
 * methods only track whether invalidateAll has run since the last executeBindings.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.R;

/**
 * The root is in slot 0 and v_road_side_right in slot 1, exposed as the base's contentView.
 */
public class LayoutStandardRightLineBinding extends ViewBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    static {
        sViewsWithIds.put(R.id.v_road_side_right, 1);
    }

    public LayoutStandardRightLineBinding(DataBindingComponent bindingComponent, View view) {
        // 2 slots: the root plus v_road_side_right.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private LayoutStandardRightLineBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is cast to plain View, so the bound view may be any View subclass in the layout.
        super(bindingComponent, view, 0, (View) bindings[1]);
        this.mDirtyFlags = -1L;
        // Assigned after super because the base constructor takes only the content view.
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
