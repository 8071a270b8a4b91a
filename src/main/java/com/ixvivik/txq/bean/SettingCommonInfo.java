package com.ixvivik.txq.bean;

import java.util.List;

/**
 * SettingsFragment - Car - Common 功能数据处理
 *
 */
public class SettingCommonInfo extends BaseBean {

    public List<SettingCommonBean> list;

    /**
     * Starts empty rather than null, while list starts null until assigned.
     */
    public String appVersion = "";//APP版本号

}
