/*
 * Base for bindings that expose no child views; its constructor only forwards its arguments to
 * ViewDataBinding, and RootOnlyBinding extends it.
 */
package com.ixvivik.txq.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBaseBinding extends ViewDataBinding {
    protected PlainBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
