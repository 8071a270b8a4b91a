/*
 * Generic response envelope: an int errcode, a message and a data payload held as an untyped
 * JsonElement; toString prints all three.
 */
package com.ixvivik.txq.http.txq.bean;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int errcode;
    public String message ;
    public JsonElement data;

    @Override
    public String toString() {
        return "BaseBean{" +
                ", message='" + message + '\'' +
                ", errcode='" + errcode + '\'' +
                ", data=" + data +
                '}';
    }
}
