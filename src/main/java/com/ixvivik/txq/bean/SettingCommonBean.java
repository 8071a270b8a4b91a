/*
 * Describes one setting row: buttonType picks how it is shown, name carries the command name,
 * alias and des the display text, and valueI, unit, the two icons and btnText the rest. The four
 * argument constructors each set one more trailing field than the one before; any field a
 * constructor omits keeps its default of 0 or null. All fields stay public, so callers can edit a
 * row after building it.
 */
package com.ixvivik.txq.bean;

/**
 * Setting Car ( Common ) bean
 *
 */
public class SettingCommonBean extends BaseBean {

    //展示方式 0-> 普通文字  1->按钮  2->弹窗 3->mulitpickview  4->picker view
    public int buttonType;

    //CAN 指令名称
    public String name;

    /**
     * Only the ten-argument constructor sets it; every other constructor leaves it null.
     */
    public String btnText;

    //界面显示名称
    public String alias;

    //状态（开启，关闭）
    public int state;

    //说明（UI 页面显示）
    public String des;

    //数据位置
    public int valueI;

    //单位
    public String unit;

    //开角 icon
    public int icon;

    //关角 icon
    public int icon_gray;

    /**
     * Leaves every field at its default, so buttonType is 0, the plain-text style, until changed.
     */
    public SettingCommonBean() {
    }

    /**
     * icon and icon_gray stay 0 and btnText stays null.
     */
    public SettingCommonBean(int buttonType, String name, String alias, int state, String des, int valueI, String unit) {
        this.buttonType = buttonType;
        this.name = name;
        this.alias = alias;
        this.state = state;
        this.des = des;
        this.valueI = valueI;
        this.unit = unit;
    }

    /**
     * icon_gray stays 0 and btnText stays null.
     */
    public SettingCommonBean(int buttonType, String name, String alias, int state, String des, int valueI, String unit, int icon) {
        this.buttonType = buttonType;
        this.name = name;
        this.alias = alias;
        this.state = state;
        this.des = des;
        this.valueI = valueI;
        this.unit = unit;
        this.icon = icon;
    }

    /**
     * btnText stays null.
     */
    public SettingCommonBean(int buttonType, String name, String alias, int state, String des, int valueI, String unit, int icon, int icon_gray) {
        this.buttonType = buttonType;
        this.name = name;
        this.alias = alias;
        this.state = state;
        this.des = des;
        this.valueI = valueI;
        this.unit = unit;
        this.icon = icon;
        this.icon_gray = icon_gray;
    }

    public SettingCommonBean(int buttonType, String name, String alias, int state, String des, int valueI, String unit, int icon, int icon_gray, String btnText) {
        this.buttonType = buttonType;
        this.name = name;
        this.alias = alias;
        this.state = state;
        this.des = des;
        this.valueI = valueI;
        this.unit = unit;
        this.icon = icon;
        this.icon_gray = icon_gray;
        this.btnText = btnText;
    }

    /**
     * Prints every field including btnText, so the nulls and zeros left by the shorter
     * constructors show up as they are.
     */
    @Override
    public String toString() {
        return "SettingCommonBean{" +
                "buttonType=" + buttonType +
                ", name='" + name + '\'' +
                ", btnText='" + btnText + '\'' +
                ", alias='" + alias + '\'' +
                ", state=" + state +
                ", des='" + des + '\'' +
                ", valueI=" + valueI +
                ", unit='" + unit + '\'' +
                ", icon=" + icon +
                ", icon_gray=" + icon_gray +
                '}';
    }
}
