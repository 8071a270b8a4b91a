/*
 * Wraps a command reply whose response is kept as a raw Gson JsonElement; toString prints that
 * element.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class BaseCommand implements Serializable {
    public JsonElement response;

    @Override
    public String toString() {
        return "BaseCommand{" +
                "response=" + response +
                '}';
    }
}
