/*
 * One top-bar item: icon, name and state come from the constructor, while iconOn stays 0 until
 * assigned.
 */
package com.ixvivik.txq.bean;

/**
 * 主界面顶部哨兵，车门等item数据
 *
 */
public class MainTopBean extends BaseBean {
    public int icon;
    public String name;
    public int state;//某些状态有特殊显示逻辑
    public int iconOn;//icon的第二张，用于打开后变化的icon

    public MainTopBean(int icon, String name, int state) {
        this.icon = icon;
        this.name = name;
        this.state = state;
    }

}
