/*
 * Base for bindings that expose one RecyclerView: the constructor passes three arguments to
 * ViewDataBinding and keeps the list as given; SpeedListBinding supplies it from its mapped slot
 * 1.
 */
package com.ixvivik.txq.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPanelBaseBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected RecyclerPanelBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
