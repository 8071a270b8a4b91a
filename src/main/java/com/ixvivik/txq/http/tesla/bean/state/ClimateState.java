/*
 * Three primitive climate flags; each defaults to false when never assigned.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import java.io.Serializable;

public class ClimateState implements Serializable {
    public boolean is_auto_conditioning_on;
    public boolean is_climate_on;
    public boolean bioweapon_mode;
}
