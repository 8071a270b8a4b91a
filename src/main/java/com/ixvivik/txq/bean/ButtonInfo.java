/*
 * Plain holder with public mutable fields; the constructor sets all three and checks none of them.
 */
package com.ixvivik.txq.bean;

/**
 * A learned button as the box reports it: its type, the command it is set to and the slot icon.
 */
public class ButtonInfo {
    public int buttonType;

    public int cmdValue;

    public int icon;

    public ButtonInfo(int buttonType, int cmdValue, int icon) {
        this.buttonType = buttonType;
        this.cmdValue = cmdValue;
        this.icon = icon;
    }
}
