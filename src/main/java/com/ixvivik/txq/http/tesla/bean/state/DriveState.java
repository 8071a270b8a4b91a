/*
 * Drive snapshot; power and speed are boxed, so they can be null, while locked defaults to false
 * and is left out of toString.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import java.io.Serializable;

public class DriveState implements Serializable {
    public Integer power; //功率
    public Integer speed;
    public boolean locked;

    @Override
    public String toString() {
        return "DriveState{" +
                "power=" + power +
                ", speed=" + speed +
                '}';
    }
}
