/*
 * Wraps an item row. findView searches the row on every call rather than caching, so bindItem can
 * reach any id the item layout has.
 */
package com.ixvivik.txq.widget.linkage.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A item row of the right list.
 */
public class SecondaryItemViewHolder extends RecyclerView.ViewHolder {

    public SecondaryItemViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }
}
