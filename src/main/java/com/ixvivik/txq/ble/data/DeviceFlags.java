/*
 * Pairs a code fixed at construction with an enabled flag that starts false and changes only
 * through setEnabled.
 */
package com.ixvivik.txq.ble.data;

public class DeviceFlags {

    private int code;
    private boolean enabled;

    /**
     * 构造器
     */
    public DeviceFlags(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
