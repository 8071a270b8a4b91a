/*
 * Narrows the grouped row to ItemInfo, the command data a selector row carries. ItemInfo is
 * Serializable as well, because serialising a BaseGroupedItem also serialises its info field. An
 * item built without info, such as a header, carries null there.
 */
package com.ixvivik.txq.widget.linkage.bean;

import java.io.Serializable;

/**
 * A row of the command selector; its info names the command a button is set to and the code
 * that tries it.
 */
public class SelectGroupedItem extends BaseGroupedItem<SelectGroupedItem.ItemInfo> {

    public SelectGroupedItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SelectGroupedItem(ItemInfo info) {
        super(info);
    }

    public static class ItemInfo implements Serializable {
        private String title;
        private String group;
        private String content;
        /**
         * A resource id written as decimal text.
         */
        private String imageRes;
        private String extra;
        private int cmdValue;
        /**
         * A second command value, kept apart from cmdValue. It is stored as given and returned
         * unchanged by getCmdValue0x82.
         */
        private int cmdValue0x82;

        /**
         * Stores all seven values as given and checks none of them, so null strings pass straight
         * through to the getters.
         */
        public ItemInfo(String title, String group, String content, String imageRes, String extra, int cmdValue, int cmdValue0x82) {
            this.title = title;
            this.group = group;
            this.content = content;
            this.imageRes = imageRes;
            this.extra = extra;
            this.cmdValue = cmdValue;
            this.cmdValue0x82 = cmdValue0x82;
        }

        /**
         * Items are told apart by the command they assign.
         */
        public int getId() {
            // Two items that share a cmdValue therefore share an id, whatever their titles or
            // groups.
            return cmdValue;
        }

        /**
         * Returned as the stored text, so a caller must parse it to an int before using it as a
         * resource id.
         */
        public String getImageRes() {
            return imageRes;
        }

        public int getCmdValue() {
            return cmdValue;
        }

        public int getCmdValue0x82() {
            return cmdValue0x82;
        }
    }
}
