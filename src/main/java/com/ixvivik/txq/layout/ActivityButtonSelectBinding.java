/*
 * Finds the views of activity_button_select once at construction and keeps them in final fields;
 * the layout binds no variables, so mDirtyFlags only records whether a rebind is pending.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.R;
import com.ixvivik.txq.widget.linkage.LinkageRecyclerView;

/**
 * Binding of activity_button_select: the root in slot 0, then tv_back, tv_close, linkage_recycler_view.
 */
public class ActivityButtonSelectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; the private constructor
     * reads slots 1 to 3 by the same numbers, so both must change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView backButton;
    public final TextView closeButton;
    public final LinkageRecyclerView linkageRecyclerView;
    private long mDirtyFlags;
    static {
        sViewsWithIds.put(R.id.tv_back, 1);
        sViewsWithIds.put(R.id.tv_close, 2);
        sViewsWithIds.put(R.id.linkage_recycler_view, 3);
    }

    public ActivityButtonSelectBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root at 0, which is not kept in a field, plus the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityButtonSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 tells ViewDataBinding there are no observable fields to watch.
        super(bindingComponent, root, 0);
        this.backButton = (TextView) bindings[1];
        this.closeButton = (TextView) bindings[2];
        this.linkageRecyclerView = (LinkageRecyclerView) bindings[3];
        setRootTag(root);
        // Sets the flag to 1 and schedules executeBindings, which only clears it again.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
