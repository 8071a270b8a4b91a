/*
 * Forwards each line from OkHttp's logging interceptor to the app Logger at debug level under a
 * fixed tag.
 */
package com.ixvivik.txq.net.vehicle.interceptor;

import com.ixvivik.txq.util.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class TeslaLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger.d("TeslaHttpLogger", message);
    }
}
