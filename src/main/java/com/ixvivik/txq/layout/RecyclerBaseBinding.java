/*
 * Base for bindings that expose one RecyclerView: the constructor forwards three arguments to
 * ViewDataBinding and stores the list, which GearListBinding fills from its mapped slot 1.
 */
package com.ixvivik.txq.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected RecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
