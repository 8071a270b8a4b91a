/*
 * Supplies the button configuration: the saved button slots (or five blank defaults when nothing
 * is stored), the grouped catalogue a user picks from, the labels for the dialog choices, and an
 * id-to-position index over that catalogue. The catalogue and the index are built to be used
 * together: buildPositionMap only gives correct positions for the exact list, in the exact order,
 * that buildSelectItems returned. Every list is a CopyOnWriteArrayList, so one thread can iterate
 * it while another changes it without a ConcurrentModificationException.
 */
package com.ixvivik.txq.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvivik.txq.bean.ButtonDialogSettingBean;
import com.ixvivik.txq.bean.ButtonSettingBean;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.widget.linkage.bean.SelectGroupedItem;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ButtonDefaults {
    /**
     * Reads the JSON saved under the button-settings key and, if it is non-empty, returns it
     * deserialized; otherwise it returns a fresh default list that is not written back to storage
     * here.
     */
    public static List<ButtonSettingBean> loadButtonSettings() {
        String json = AppStorage.getInstance().getString(SettingKeys.buttonSettingDataFile);
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds a CopyOnWriteArrayList of ButtonSettingBean rather than a list of generic
            // maps.
            TypeToken<CopyOnWriteArrayList<ButtonSettingBean>> typeToken = new TypeToken<CopyOnWriteArrayList<ButtonSettingBean>>() {
            };
            // Malformed stored JSON makes Gson throw, and nothing here catches it, so the
            // exception reaches the caller.
            return new Gson().fromJson(json, typeToken.getType());
        }
        // With nothing saved there are five slots, each empty-stringed, false and 0; callers that
        // index slots 0 to 4 rely on this count.
        List<ButtonSettingBean> list = new CopyOnWriteArrayList<>();
        list.add(new ButtonSettingBean("", "", false, 0));
        list.add(new ButtonSettingBean("", "", false, 0));
        list.add(new ButtonSettingBean("", "", false, 0));
        list.add(new ButtonSettingBean("", "", false, 0));
        list.add(new ButtonSettingBean("", "", false, 0));
        return list;
    }

    /**
     * Builds a flat list in which each header row is followed by its items; the position of every
     * entry is significant because buildPositionMap turns it into the index.
     */
    public static List<SelectGroupedItem> buildSelectItems() {
        List<SelectGroupedItem> list = new CopyOnWriteArrayList<>();
        // The two-argument form with true marks a header row; each item below passes the same
        // header text as its second ItemInfo argument, which ties it to this group.
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(1)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(1), "", "2131558441", "", 12, 7)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(1), "", "2131558454", "", 1, 1)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(1), "", "2131558484", "", 2, 2)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(1), "", "2131558461", "", 3, 3)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(1), "", "2131558485", "", 4, 4)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(1), "", "2131558435", "", 13, 5)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(1), "", "2131558481", "", 14, 6)));
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(2)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(2), "", "2131558494", "", 6, 10)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(2), "", "2131558501", "", 7, 11)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(2), "", "2131558473", "", 19, 21)));
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(3)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(3), "", "2131558457", "", 5, 7)));
        // The same string field value also appears in group 5 with different numbers, so that
        // field does not identify an item uniquely.
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(3), "", "2131558405", "", 15, 14)));
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(4)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(4), "", "2131558453", "", 11, 9)));
        // Group 6 is placed before group 5, so group 5's items come last (positions 23 and 24 of
        // 25 entries); all four items here end with 0.
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(6)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(6), "", "2131558438", "", 20, 0)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(6), "", "2131558439", "", 21, 0)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(6), "", "2131558437", "", 22, 0)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(6), "", "2131558436", "", 23, 0)));
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(5)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(5), "", "2131558483", "", 9, 17)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(5), "", "2131558405", "", 10, 13)));

        return list;
    }

    /**
     * Five dialog choices labelled with single letters and numbered 1 to 5 in order; the dock
     * dialog uses 6 to 8, so the two sets do not overlap.
     */
    public static List<ButtonDialogSettingBean> buildDialogSettings() {
        List<ButtonDialogSettingBean> list = new CopyOnWriteArrayList<>();
        list.add(new ButtonDialogSettingBean("S", 1));
        list.add(new ButtonDialogSettingBean("T", 2));
        list.add(new ButtonDialogSettingBean("A", 3));
        list.add(new ButtonDialogSettingBean("R", 4));
        list.add(new ButtonDialogSettingBean("X", 5));
        return list;
    }

    /**
     * Maps each item's id to its index in the given list, for example [header, itemA, itemB] gives
     * {idA:1, idB:2}; with buildSelectItems the first item maps to 1 and the first group-2 item to
     * 9.
     */
    public static HashMap<Integer, Integer> buildPositionMap(List<SelectGroupedItem> list) {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int position = 0; position < list.size(); position++) {
            // Entries with no info get no key, so header positions never appear as values.
            if (list.get(position).info == null) continue;
            // If two items share an id, put overwrites and the later position wins.
            map.put(list.get(position).info.getId(), position);
        }
        return map;
    }
}
