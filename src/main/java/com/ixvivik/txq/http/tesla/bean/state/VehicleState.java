/*
 * Holds name, lock, sentry and fd_window values; the primitives default to false or 0, and
 * toString prints only vehicle_name.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import java.io.Serializable;

public class VehicleState implements Serializable {
    public String vehicle_name;
    public boolean locked;
    public boolean sentry_mode;

    public int fd_window;

    @Override
    public String toString() {
        return "VehicleState{" +
                "vehicle_name=" + vehicle_name +
                '}';
    }
}
