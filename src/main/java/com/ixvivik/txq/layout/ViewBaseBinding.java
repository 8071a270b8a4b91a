/*
 * Base for bindings that expose one plain View: after ViewDataBinding's constructor runs, the
 * given view is stored once in the final contentView field.
 */
package com.ixvivik.txq.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBaseBinding extends ViewDataBinding {
    protected ViewBaseBinding(Object bindingComponent, View root, int localFieldCount, View contentView) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
    }

    public final View contentView;
}
