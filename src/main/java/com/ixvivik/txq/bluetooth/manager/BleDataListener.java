/*
 * Callback receiving the raw bytes of every outgoing and incoming packet.
 */
package com.ixvivik.txq.bluetooth.manager;

public interface BleDataListener {
    void onDataSent(byte[] data);
    void onDataReceived(byte[] data);
}
