/*
 * Finds the close ImageView and the sign-in WebView once, at construction, and exposes both as
 * final fields; loading pages and handling clicks are not done here. The public constructor asks
 * mapBindings for three slots. The private one casts slots 1 and 2 and leaves slot 0, the root,
 * unstored with its plain tag untouched. With nothing bound, executeBindings only clears the dirty
 * flag.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds layout_web_login: the close button and the sign-in WebView.
 */
public class LayoutWebLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ixvivik.txq.R.id.iv_close, 1);
        sViewsWithIds.put(com.ixvivik.txq.R.id.wv_login, 2);
    }
    /**
     * Starts at -1 from the initializer; invalidateAll in the constructor replaces it with 1
     * before any check.
     */
    private long mDirtyFlags = -1;
    public final ImageView closeView;
    public final WebView webView;

    public LayoutWebLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutWebLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.closeView = (ImageView) bindings[1];
        this.webView = (WebView) bindings[2];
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
        requestRebind();
    }
}
