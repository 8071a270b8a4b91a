/*
 * Scan states, idle and scanning, each tagged with an integer code, -1 and 1.
 */
package com.ixvivik.txq.ble.data;

/**
 * ble扫描状态
 *
 */
public enum BleScanState {

    STATE_IDLE(-1),
    STATE_SCANNING(1);

    private int code;

    BleScanState(int code) {
        this.code = code;
    }

}
