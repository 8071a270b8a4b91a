/*
 * Timeout error that passes code 100 and a fixed message to BleException.
 */
package com.ixvivik.txq.ble.exception;

/**
 * 描述:操作超时异常
 */
public class TimeoutException extends BleException {

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }

}
