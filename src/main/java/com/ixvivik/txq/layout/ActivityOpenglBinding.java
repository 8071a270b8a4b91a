/*
 * Looks up the root and two FrameLayouts once into final fields; with no bound data, the dirty
 * flag only tracks whether the pass requested by requestRebind has run.
 */
package com.ixvivik.txq.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.R;

/**
 * The dashboard host: the root is in slot 0, the GL surface holder in slot 1 and the container of
 * the gear and dash-mode scenes in slot 2.
 */
public class ActivityOpenglBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * fl_gl goes to slot 1 and fl_container to slot 2, the indexes the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    public final FrameLayout rootLayout;
    public final FrameLayout glContainer;
    public final FrameLayout container;
    static {
        sViewsWithIds.put(R.id.fl_gl, 1);
        sViewsWithIds.put(R.id.fl_container, 2);
    }

    public ActivityOpenglBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityOpenglBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // -1 marks everything dirty; invalidateAll below replaces it with 1, still pending.
        this.mDirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.glContainer = (FrameLayout) bindings[1];
        this.container = (FrameLayout) bindings[2];
        // Clears the root tag before setRootTag stores this binding on the root view.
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
            // requestRebind schedules executeBindings, which only clears this flag.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
