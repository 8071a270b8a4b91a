/*
 * Groups an alias, one current SettingCommonBean, a String-keyed map and a list of rows; nothing
 * is initialised, so all four start null.
 */
package com.ixvivik.txq.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * SettingUiBean
 *
 */
public class SettingUiBean extends BaseBean {

    public String alias;
    public SettingCommonBean bean;
    public Map<String,SettingCommonBean> cache;
    public ArrayList<SettingCommonBean> mData;

    public SettingUiBean() {
    }

    /**
     * Map and list printing call each element's own toString, so the nested rows appear in
     * SettingCommonBean format.
     */
    @Override
    public String toString() {
        return "SettingUiBean{" +
                "alias='" + alias + '\'' +
                ", bean=" + bean +
                ", cache=" + cache +
                ", mData=" + mData +
                '}';
    }
}
