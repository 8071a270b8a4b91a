/*
 * Looks up the login screen's seven views once into final fields; slot 0, the root, is not kept.
 * WebLoginView and WebTipsView remove themselves from webContainer. No variables are bound, so
 * mDirtyFlags only marks a pending rebind.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds activity_login: the background image, the three buttons, the agreement row and the
 * container the web views are added to.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 7, the same indexes the private constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ixvivik.txq.R.id.iv_bg, 1);
        sViewsWithIds.put(com.ixvivik.txq.R.id.tv_login, 2);
        sViewsWithIds.put(com.ixvivik.txq.R.id.tv_trial, 3);
        sViewsWithIds.put(com.ixvivik.txq.R.id.tv_tips, 4);
        sViewsWithIds.put(com.ixvivik.txq.R.id.ll_agreement, 5);
        sViewsWithIds.put(com.ixvivik.txq.R.id.iv_agreement, 6);
        sViewsWithIds.put(com.ixvivik.txq.R.id.fl_web, 7);
    }
    /**
     * Starts at -1 so a binding is pending from the start; invalidateAll in the constructor then
     * sets it to 1, still pending.
     */
    private long mDirtyFlags = -1;
    public final ImageView backgroundImageView;
    public final TextView loginButton;
    public final TextView trialButton;
    public final TextView tipsButton;
    public final LinearLayout agreementLayout;
    public final ImageView agreementCheckView;
    public final FrameLayout webContainer;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backgroundImageView = (ImageView) bindings[1];
        this.loginButton = (TextView) bindings[2];
        this.trialButton = (TextView) bindings[3];
        this.tipsButton = (TextView) bindings[4];
        this.agreementLayout = (LinearLayout) bindings[5];
        this.agreementCheckView = (ImageView) bindings[6];
        // The view at fl_web must be a FrameLayout, or this cast fails while the binding is built.
        this.webContainer = (FrameLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
        // requestRebind schedules executeBindings, which only clears the flag, as there are no
        // expressions to evaluate.
        requestRebind();
    }
}
