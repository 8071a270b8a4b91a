/*
 * Four-field setting record filled in constructor order name, icon, state, alias, with no toString
 * override.
 */
package com.ixvivik.txq.bean;

/**
 * Setting bean，里面有 name，icon，state，alias
 */
public class SettingDashboardBean extends BaseBean {
    public String name;

    public int icon;

    public int state;

    public String alias;

    public SettingDashboardBean(String name, int icon, int state, String alias) {
        this.name = name;
        this.icon = icon;
        this.state = state;
        this.alias = alias;
    }
}
