/*
 * Holds a gear abbreviation and its int state, both set by the constructor.
 */
package com.ixvivik.txq.bean;

/**
 * 主界面 档位信息
 *
 */
public class MainGearBean extends BaseBean{
    public String name;//档位缩写
    public int state;//档位状态，1为此档位

    public MainGearBean(String name, int state) {
        this.name = name;
        this.state = state;
    }
}
