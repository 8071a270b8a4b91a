/*
 * Holds battery_range as a BigDecimal, which keeps the decimal value exact; toString prints only
 * that field.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import java.io.Serializable;
import java.math.BigDecimal;

public class ChargeState implements Serializable {
    public BigDecimal battery_range;

    @Override
    public String toString() {
        return "ChargeState{" +
                "battery_range=" + battery_range +
                '}';
    }
}
