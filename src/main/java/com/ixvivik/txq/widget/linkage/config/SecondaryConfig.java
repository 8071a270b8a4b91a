/*
 * Lets a caller supply the right list's three layouts, the ids inside them and the binding for
 * each row kind. The linkage widget therefore never needs the look of a row, and each holder hands
 * its bind method a row and the BaseGroupedItem behind it.
 */
package com.ixvivik.txq.widget.linkage.config;

import android.content.Context;

import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryFooterViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryHeaderViewHolder;
import com.ixvivik.txq.widget.linkage.adapter.holder.SecondaryItemViewHolder;
import com.ixvivik.txq.widget.linkage.bean.BaseGroupedItem;

/**
 * Describes the right list: group headers across the full width, items getSpanCount() per row,
 * and an optional footer (layout 0 means none).
 */
public interface SecondaryConfig<T> {
    void setContext(Context context);

    int getItemLayoutId();

    /**
     * The layout must hold the view named by getHeaderTextViewId, because the pinned header writes
     * the group's title into it.
     */
    int getHeaderLayoutId();

    int getFooterLayoutId();

    /**
     * The header layout's TextView; the header pinned above the list shows the current group there.
     */
    int getHeaderTextViewId();

    int getFooterTextViewId();

    /**
     * With 3, each row of the grid holds three items, while a header or the footer spans all three
     * columns.
     */
    int getSpanCount();

    void bindItem(SecondaryItemViewHolder holder, BaseGroupedItem<T> item);

    void bindHeader(SecondaryHeaderViewHolder holder, BaseGroupedItem<T> item);

    /**
     * Called only when getFooterLayoutId is not 0.
     */
    void bindFooter(SecondaryFooterViewHolder holder, BaseGroupedItem<T> item);
}
