/*
 * Sends each line produced by OkHttp's HttpLoggingInterceptor to the app Logger under the fixed
 * tag TxqHttpLogger.
 */
package com.ixvivik.txq.net.interceptor;

import com.ixvivik.txq.util.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogSink implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Logger.print("TxqHttpLogger", message);
    }
}
