/*
 * Six no-argument events, so a listener learns which state was reached but not the device or the
 * cause.
 */
package com.ixvivik.txq.bluetooth.manager;

/**
 * Link states BleManager reports while it scans and connects.
 */
public interface BleStateListener {
    void onScanStart();
    void onScanFailed();
    void onStartConnect();
    void onConnectFail();
    void onConnected();
    void onDisconnected();
}
