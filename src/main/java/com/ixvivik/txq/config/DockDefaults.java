/*
 * Supplies the dock configuration in the same shape as ButtonDefaults: the saved dock slots or
 * three blank defaults, a grouped selection catalogue, the dialog choices and an id-to-position
 * index. The catalogue is the button catalogue without group 6, so the positions it yields differ
 * from the button ones after group 4 and must not be mixed with them. The dialog labels are read
 * from the application's string resources, so the application instance must already exist when
 * buildDialogSettings runs.
 */
package com.ixvivik.txq.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.DockDialogSettingBean;
import com.ixvivik.txq.bean.DockSettingBean;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.widget.linkage.bean.SelectGroupedItem;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DockDefaults {
    /**
     * Uses its own storage key, separate from the button one; an empty or missing value falls back
     * to three blank slots, and malformed JSON makes Gson throw to the caller.
     */
    public static List<DockSettingBean> loadDockSettings() {
        String json = AppStorage.getInstance().getString(SettingKeys.dockSettingDataFile);
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken subclass keeps the element type, so Gson produces DockSettingBean
            // objects inside a CopyOnWriteArrayList.
            TypeToken<CopyOnWriteArrayList<DockSettingBean>> typeToken = new TypeToken<CopyOnWriteArrayList<DockSettingBean>>() {
            };
            return new Gson().fromJson(json, typeToken.getType());
        }
        List<DockSettingBean> list = new CopyOnWriteArrayList<>();
        list.add(new DockSettingBean("", "", false, 0));
        list.add(new DockSettingBean("", "", false, 0));
        list.add(new DockSettingBean("", "", false, 0));
        return list;
    }

    /**
     * Same groups and items as the button catalogue through group 4, then group 5; there are 20
     * entries in all, so indexes from this list are only valid against this list.
     */
    public static List<SelectGroupedItem> buildSelectItems() {
        List<SelectGroupedItem> list = new CopyOnWriteArrayList<>();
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
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(3), "", "2131558405", "", 15, 14)));
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(4)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(4), "", "2131558453", "", 11, 9)));
        // With group 6 absent, group 5's header sits at position 17 and its two items at 18 and
        // 19, whereas the button list has them at 22 to 24.
        list.add(new SelectGroupedItem(true, ControlLabels.getSettingHeader(5)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(5), "", "2131558483", "", 9, 17)));
        list.add(new SelectGroupedItem(
                new SelectGroupedItem.ItemInfo("", ControlLabels.getSettingHeader(5), "", "2131558405", "", 10, 13)));
        return list;
    }

    /**
     * Labels come from string resources, so they follow the device locale; the values 6, 7 and 8
     * continue after the button dialog's 1 to 5.
     */
    public static List<DockDialogSettingBean> buildDialogSettings() {
        List<DockDialogSettingBean> list = new CopyOnWriteArrayList<>();
        list.add(new DockDialogSettingBean(MainApplication.getInstance().getString(R.string.dock_setting_name_1), 6));
        list.add(new DockDialogSettingBean(MainApplication.getInstance().getString(R.string.dock_setting_name_2), 7));
        list.add(new DockDialogSettingBean(MainApplication.getInstance().getString(R.string.dock_setting_name_3), 8));
        return list;
    }

    /**
     * Same indexing as ButtonDefaults: item ids map to their positions in the given list, header
     * rows are skipped, and a repeated id keeps its last position; for this catalogue the first
     * group-5 item maps to 18.
     */
    public static HashMap<Integer, Integer> buildPositionMap(List<SelectGroupedItem> list) {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int position = 0; position < list.size(); position++) {
            if (list.get(position).info == null) continue;
            map.put(list.get(position).info.getId(), position);
        }
        return map;
    }

}
