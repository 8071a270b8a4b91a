/*
 * Looks up the logout screen's five views once into final fields; the root in slot 0 is not kept.
 * Nothing is bound to data, so mDirtyFlags only marks a pending rebind.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds activity_logout: back, the background image, the version line and the tips and logout
 * buttons.
 */
public class ActivityLogoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 5; the private constructor reads the same indexes, so both change
        // together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ixvivik.txq.R.id.iv_back, 1);
        sViewsWithIds.put(com.ixvivik.txq.R.id.iv_bg, 2);
        sViewsWithIds.put(com.ixvivik.txq.R.id.tv_version, 3);
        sViewsWithIds.put(com.ixvivik.txq.R.id.tv_tips, 4);
        sViewsWithIds.put(com.ixvivik.txq.R.id.tv_logout, 5);
    }
    /**
     * Starts non-zero so a rebind is pending from creation; invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1;
    public final ImageView backView;
    public final ImageView backgroundImageView;
    public final TextView versionText;
    public final TextView tipsButton;
    public final TextView logoutButton;

    public ActivityLogoutBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityLogoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type in activity_logout, or construction throws
        // ClassCastException.
        this.backView = (ImageView) bindings[1];
        this.backgroundImageView = (ImageView) bindings[2];
        this.versionText = (TextView) bindings[3];
        this.tipsButton = (TextView) bindings[4];
        this.logoutButton = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, since no view takes its content from data
            // here.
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
