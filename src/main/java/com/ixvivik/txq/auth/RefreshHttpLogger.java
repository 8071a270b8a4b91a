/*
 * Forwards each line from OkHttp's logging interceptor to the app Logger under the tag
 * RefreshHttpLogger.
 */
package com.ixvivik.txq.auth;

import com.ixvivik.txq.util.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class RefreshHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger.log("RefreshHttpLogger", message);
    }
}
