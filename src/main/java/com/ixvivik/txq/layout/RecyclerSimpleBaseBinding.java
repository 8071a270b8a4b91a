/*
 * Base for bindings that expose one RecyclerView: three arguments go to ViewDataBinding and the
 * list is stored once in recyclerView. TopListBinding supplies it from its mapped slot 1.
 */
package com.ixvivik.txq.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSimpleBaseBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected RecyclerSimpleBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
