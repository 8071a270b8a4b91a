/*
 * Looks up activity_dock_setting's views once and keeps them, root included as mainLayout, in
 * final fields; with no bound variables, a rebind only clears the pending flag.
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
 * Binding of activity_dock_setting: the root in slot 0, then rv_button, tv_back, tv_close.
 */
public class ActivityDockSettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings; the private constructor's indexes follow it, so both
     * change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout mainLayout;
    public final RecyclerView recyclerView;
    public final TextView backView;
    public final TextView closeView;
    private long mDirtyFlags;
    static {
        sViewsWithIds.put(R.id.rv_button, 1);
        sViewsWithIds.put(R.id.tv_back, 2);
        sViewsWithIds.put(R.id.tv_close, 3);
    }

    public ActivityDockSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus rv_button, tv_back and tv_close.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityDockSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, so the layout's root must be a LinearLayout or this cast throws
        // ClassCastException.
        this.mainLayout = (LinearLayout) bindings[0];
        this.recyclerView = (RecyclerView) bindings[1];
        this.backView = (TextView) bindings[2];
        this.closeView = (TextView) bindings[3];
        setRootTag(root);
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
            // Non-zero makes hasPendingBindings true until requestRebind's pass calls
            // executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
