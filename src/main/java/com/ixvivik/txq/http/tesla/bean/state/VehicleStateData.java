/*
 * Aggregates one snapshot: the name and state strings plus nested drive, config, charge, climate
 * and vehicle-state objects, any of which may be null. toString labels itself VehicleData, prints
 * only the first five fields and relies on the nested objects' own toString.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import java.io.Serializable;

public class VehicleStateData implements Serializable {
    public String display_name; //车名称
    public String state; //车状态
    public DriveState drive_state;
    public VehicleConfig vehicle_config;
    public ChargeState charge_state;
    public ClimateState climate_state;
    public VehicleState vehicle_state;

    @Override
    public String toString() {
        return "VehicleData{" +
                "display_name 111='" + display_name + '\'' +
                ", state='" + state + '\'' +
                ", vehicle_config=" + vehicle_config +
                ", drive_state=" + drive_state +
                ", charge_state=" + charge_state +
                '}';
    }
}
