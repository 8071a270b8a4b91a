/*
 * Reply holder pairing a raw JsonElement response with pb_data and version strings.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class BaseVehicle implements Serializable {
    public JsonElement response;
    public String pb_data;
    public String version;
}
