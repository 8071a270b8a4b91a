/*
 * Mutable dock button record for a settings page: the constructor fills name, alias, state and
 * icon, while cmdValue, buttonType and buttonBattery stay 0 until callers write the public fields
 * directly. toString prints every field for logging.
 */
package com.ixvivik.txq.bean;

/**
 * 车身/停靠下设置页面 buttonBean
 *
 */
public class DockSettingBean extends BaseBean {
    public String name;

    public String alias;

    public int cmdValue;

    public int icon;

    public boolean state;

    public int buttonType;

    public int buttonBattery;

    public DockSettingBean(String name, String alias, boolean state, int icon) {
        this.name = name;
        this.alias = alias;
        this.icon = icon;
        this.state = state;
    }

    @Override
    public String toString() {
        return "ButtonSettingBean{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", cmdValue=" + cmdValue +
                ", icon=" + icon +
                ", state=" + state +
                ", buttonType=" + buttonType +
                ", buttonBattery=" + buttonBattery +
                '}';
    }
}
