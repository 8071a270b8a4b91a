/*
 * Reports a write piece by piece, with the bytes of each piece, or a BleException on failure.
 */
package com.ixvivik.txq.bluetooth.callback;

import com.ixvivik.txq.ble.exception.BleException;

/**
 * onWriteSuccess once per written piece (current counts from 1 to total).
 */
public interface BleWriteCallback {
    void onWriteSuccess(int current, int total, byte[] justWrite);
    void onWriteFailure(BleException exception);
}
