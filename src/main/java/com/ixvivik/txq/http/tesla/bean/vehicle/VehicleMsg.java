/*
 * Identifies one entry by two separate string IDs plus a state and a display name; toString prints
 * all four.
 */
package com.ixvivik.txq.http.tesla.bean.vehicle;

import java.io.Serializable;

public class VehicleMsg implements Serializable {
    // 车ID
    public String id;
    /**
     * A second identifier, stored alongside id and also kept as a String.
     */
    public String vehicle_id;

    // 车状态
    public String state;

    // 车名
    public String display_name;

    @Override
    public String toString() {
        return "VehicleMsg{" +
                "id='" + id + '\'' +
                ", vehicle_id='" + vehicle_id + '\'' +
                ", state='" + state + '\'' +
                ", display_name='" + display_name + '\'' +
                '}';
    }
}
