/*
 * Reports a scan in three steps: whether it started, each matching device as it is found, and the
 * collected list at the end.
 */
package com.ixvivik.txq.bluetooth.callback;

import com.ixvivik.txq.ble.data.BleScanResult;

import java.util.List;

/**
 * Scan events on the main thread; onDeviceFound once per new device that fits the scan rule.
 */
public interface BleScanCallback {
    void onScanStarted(boolean success);
    void onDeviceFound(BleScanResult bleDevice);
    void onScanFinished(List<BleScanResult> list);
}
