/*
 * The implementation supplies the group layout and its ids, and draws each row. PrimaryViewHolder
 * finds the container and title views by these ids inside the layout from getGroupLayoutRes.
 */
package com.ixvivik.txq.widget.linkage.config;

import android.content.Context;
import android.view.View;

import com.ixvivik.txq.widget.linkage.adapter.holder.PrimaryViewHolder;

/**
 * Describes the left list of group titles.
 */
public interface PrimaryConfig {
    void setContext(Context context);

    int getGroupLayoutRes();

    /**
     * The view in the group layout that takes the click.
     */
    int getGroupContainerId();

    /**
     * Must name a view inside the group layout, because PrimaryViewHolder.clearState calls
     * setSelected on it.
     */
    int getGroupTitleId();

    /**
     * isSelected is true for the group the right list currently shows.
     */
    void bindGroup(PrimaryViewHolder holder, boolean isSelected, String title);

    /**
     * Called after a group click has selected the group and scrolled the right list to it.
     */
    void onItemClick(PrimaryViewHolder holder, View view, String title);
}
