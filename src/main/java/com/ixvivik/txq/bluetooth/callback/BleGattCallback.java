/*
 * Listener for one connection's life: onStartConnect, then onConnectFail or onConnectSuccess, and
 * onDisConnected when a link drops, each carrying the device and, where given, the gatt and
 * status.
 */
package com.ixvivik.txq.bluetooth.callback;

import android.bluetooth.BluetoothGatt;

import com.ixvivik.txq.ble.data.BleScanResult;
import com.ixvivik.txq.ble.exception.BleException;

/**
 * Connection events on the main thread. Success comes after the services are discovered.
 */
public interface BleGattCallback {
    void onStartConnect();
    void onConnectFail(BleScanResult bleDevice, BleException exception);
    void onConnectSuccess(BleScanResult bleDevice, BluetoothGatt gatt, int status);
    /**
     * isActiveDisConnected lets one handler tell the two kinds of drop apart without tracking
     * state itself.
     */
    void onDisConnected(boolean isActiveDisConnected, BleScanResult bleDevice, BluetoothGatt gatt, int status);
}
