package com.ixvivik.txq.http.tesla.bean.state;

import com.google.gson.k;

import java.io.Serializable;

/**
 * Wraps a single response field, which toString prints as it is.
 */
public class BaseCommand implements Serializable {
    public k response;

    @Override
    public String toString() {
        return "BaseCommand{" +
                "response=" + response +
                '}';
    }
}
