/*
 * Catch-all BLE error that passes code 102 and the caller's description to BleException.
 */
package com.ixvivik.txq.ble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }

}
