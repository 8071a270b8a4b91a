/*
 * Immutable record of a failed BLE operation, passed to callbacks as a value; it does not extend
 * Throwable, so it is never thrown. toString shows both code and description for logs.
 */
package com.ixvivik.txq.ble.exception;

/**
 * A failed BLE operation: code 100 timeout, 101 GATT status, 102 other, with a description.
 */
public class BleException {
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
