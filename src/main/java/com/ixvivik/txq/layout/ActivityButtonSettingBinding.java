/*
 * Finds activity_button_setting's views once and keeps them in final fields, the root included as
 * rootLayout; with no bound variables, executeBindings has nothing to evaluate and only clears the
 * pending flag.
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
 * Binding of activity_button_setting: the root in slot 0, then rv_button, tv_back, tv_close.
 */
public class ActivityButtonSettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table; the casts in the private constructor use these same numbers, so adding a
     * view means changing both and the slot count.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView backButton;
    public final TextView closeButton;
    private long mDirtyFlags;
    static {
        sViewsWithIds.put(R.id.rv_button, 1);
        sViewsWithIds.put(R.id.tv_back, 2);
        sViewsWithIds.put(R.id.tv_close, 3);
    }

    public ActivityButtonSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root, then rv_button, tv_back and tv_close.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityButtonSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root itself, so the layout's root must be a LinearLayout or this cast
        // throws ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.recyclerView = (RecyclerView) bindings[1];
        this.backButton = (TextView) bindings[2];
        this.closeButton = (TextView) bindings[3];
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
            // Any non-zero value keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
