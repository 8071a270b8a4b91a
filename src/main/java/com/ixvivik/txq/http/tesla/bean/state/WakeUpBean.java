/*
 * Adds display_name, state and in_service to the inherited fields; toString prints these three
 * without calling super.toString, so inherited values are absent from it.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import com.ixvivik.txq.bean.BaseBean;

/**
 * Extends com.ixvivik.txq.bean.BaseBean, not http.txq.bean.BaseBean; in_service defaults to false.
 */
public class WakeUpBean extends BaseBean {
    public String display_name;
    public String state;

    public boolean in_service;

    @Override
    public String toString() {
        return "WakeUpBean{" +
                "display_name='" + display_name + '\'' +
                ", state='" + state + '\'' +
                ", in_service=" + in_service +
                '}';
    }
}
