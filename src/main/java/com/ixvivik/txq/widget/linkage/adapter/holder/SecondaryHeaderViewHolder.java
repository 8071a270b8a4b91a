/*
 * Wraps a header row. findView searches the row on every call rather than caching, so bindHeader
 * can reach any id the header layout has.
 */
package com.ixvivik.txq.widget.linkage.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header row of the right list.
 */
public class SecondaryHeaderViewHolder extends RecyclerView.ViewHolder {

    public SecondaryHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }
}
