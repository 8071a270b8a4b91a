/*
 * List reply wrapper: count is a primitive that reads 0 when unset, and toString prints each
 * VehicleMsg through its own toString.
 */
package com.ixvivik.txq.http.tesla.bean.vehicle;

import java.io.Serializable;
import java.util.List;

public class BaseVehicles implements Serializable {

    public int count;
    public List<VehicleMsg> response;

    @Override
    public String toString() {
        return "BaseVehicles{" +
                "count=" + count +
                ", response=" + response +
                '}';
    }
}
