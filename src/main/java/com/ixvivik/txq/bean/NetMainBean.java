package com.ixvivik.txq.bean;

/**
 * 网络 item bean，里面包括 名字，开关，和 drawable 的标志
 *
 */
public class NetMainBean extends BaseBean {

    public String name;
    public String alias;//别名

    public int icon;//drawable 见 R.drawable

    public boolean state;//开关

    /**
     * Leaves state false, so the item starts switched off.
     */
    public NetMainBean(String name, String alias, int icon) {
        this.name = name;
        this.alias = alias;
        this.icon = icon;
    }

    /**
     * Same as above, but with an explicit starting state.
     */
    public NetMainBean(String name, String alias, boolean state, int icon) {
        this.name = name;
        this.alias = alias;
        this.icon = icon;
        this.state = state;
    }
}
