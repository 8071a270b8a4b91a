/*
 * Setting record whose four public fields all come from the constructor, which takes icon before
 * state and alias last, unlike the field order. toString prints name, alias, icon and state.
 */
package com.ixvivik.txq.bean;

/**
 * Setting bean，里面有 name，icon，state，alias
 */
public class SettingCarBean extends BaseBean {
    public String name;
    public String alias;
    public int state;
    public int icon;

    public SettingCarBean(String name, int icon, int state, String alias) {
        this.name = name;
        this.icon = icon;
        this.state = state;
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "SettingCarBean{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", icon=" + icon +
                ", state=" + state +
                '}';
    }
}
