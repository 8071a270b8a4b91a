/*
 * Event carrying one public string, set by the constructor.
 */
package com.ixvivik.txq.bus.event;

public class TextValue {
    public TextValue(String text) {
        this.text = text;
    }

    public String text;
}
