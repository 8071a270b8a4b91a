/*
 * Event carrying one string; the constructor stores its argument in value.
 */
package com.ixvivik.txq.bus.event;

public class NamedValue {
    public NamedValue(String name) {
        this.value = name;
    }

    public String value;
}
