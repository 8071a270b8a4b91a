/*
 * Holds one row of the left group list and looks up its container and title once, when the holder
 * is created, so binding and clearState reuse those two views rather than searching the row again.
 */
package com.ixvivik.txq.widget.linkage.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the left group list, holding the group's container and title views.
 */
public class PrimaryViewHolder extends RecyclerView.ViewHolder {
    private final View groupContainer;
    private final View groupTitle;

    public PrimaryViewHolder(View itemView, int containerId, int titleId) {
        super(itemView);
        // Both ids must name views inside itemView, because clearState calls setSelected on the
        // results with no null check.
        groupContainer = itemView.findViewById(containerId);
        groupTitle = itemView.findViewById(titleId);
    }

    public View getGroupContainer() {
        return groupContainer;
    }

    public View getGroupTitle() {
        return groupTitle;
    }

    /**
     * Drops the selection a recycled row still shows from its last group.
     */
    public void clearState() {
        groupContainer.setSelected(false);
        groupTitle.setSelected(false);
    }
}
