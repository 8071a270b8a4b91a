/*
 * A plain data holder whose public fields the lists read directly. Which constructor built a row
 * decides whether it counts as a header.
 */
package com.ixvivik.txq.widget.linkage.bean;

import java.io.Serializable;

/**
 * One row of the linked list: either a group header (isHeader, header) or an item of the group
 * whose header comes before it (info). Serializable, so a chosen item can travel in an Intent.
 */
public class BaseGroupedItem<T> implements Serializable {
    public boolean isHeader;
    public String header;
    public T info;

    public BaseGroupedItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * The item constructor leaves isHeader false and header null, so a row built here is never
     * treated as a header.
     */
    public BaseGroupedItem(T info) {
        this.info = info;
    }
}
