/*
 * Looks up the more sheet's root LinearLayout, its close TextView and its RecyclerView once, and
 * exposes the last two as final fields; the RecyclerView's adapter and layout manager are not set
 * here. The public constructor asks mapBindings for three slots, and the private one casts them in
 * slot order. Rebinding does no view work: executeBindings only clears the flag that invalidateAll
 * sets.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.R;

/**
 * The "more" command sheet: the root is in slot 0, the close button in slot 1 and the grid in slot 2.
 */
public class LayoutNetMainMoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView closeButton;
    public final RecyclerView recyclerView;
    static {
        sViewsWithIds.put(R.id.tv_close, 1);
        sViewsWithIds.put(R.id.rv_more, 2);
    }

    public LayoutNetMainMoreBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutNetMainMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Cast to LinearLayout, unlike the ConstraintLayout roots elsewhere; the cast throws
        // ClassCastException if the layout's root changes type.
        this.rootLayout = (LinearLayout) bindings[0];
        this.closeButton = (TextView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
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
