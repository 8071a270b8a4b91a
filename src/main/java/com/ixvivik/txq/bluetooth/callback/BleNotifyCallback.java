/*
 * Receives the outcome of a notification subscription, as success or a BleException, and then each
 * notified byte array.
 */
package com.ixvivik.txq.bluetooth.callback;

import com.ixvivik.txq.ble.exception.BleException;

/**
 * Result of enabling notifications, then every notified value.
 */
public interface BleNotifyCallback {
    void onNotifySuccess();
    void onNotifyFailure(BleException exception);
    void onNotifyData(byte[] data);
}
