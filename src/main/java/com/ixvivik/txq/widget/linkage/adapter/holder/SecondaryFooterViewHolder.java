/*
 * Wraps the footer row's view so the right list's adapter can bind it apart from headers and
 * items; it keeps no state of its own.
 */
package com.ixvivik.txq.widget.linkage.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer row below the right list's last group.
 */
public class SecondaryFooterViewHolder extends RecyclerView.ViewHolder {

    public SecondaryFooterViewHolder(View itemView) {
        super(itemView);
    }
}
