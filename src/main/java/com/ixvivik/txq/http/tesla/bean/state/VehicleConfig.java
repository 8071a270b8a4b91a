/*
 * Seven string fields describing a configuration, all null until set. toString prints five of them
 * and leaves out seat and top_glass, so those two never appear in logged output.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import java.io.Serializable;

public class VehicleConfig implements Serializable {
    public String paint_color_override;
    public String car_type;
    public String exterior_color;
    public String performance_package;
    public String wheel_type;
    public String seat;
    public String top_glass;

    @Override
    public String toString() {
        return "VehicleConfig{" +
                "paint_color_override='" + paint_color_override + '\'' +
                ", car_type='" + car_type + '\'' +
                ", exterior_color='" + exterior_color + '\'' +
                ", performance_package='" + performance_package + '\'' +
                ", wheel_type='" + wheel_type + '\'' +
                '}';
    }
}
