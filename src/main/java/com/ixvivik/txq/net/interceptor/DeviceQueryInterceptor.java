/*
 * Wraps every outgoing OkHttp request with two fixed identification headers before passing it down
 * the chain. It keeps no state and reads the device id from SettingsConfig on each call.
 */
package com.ixvivik.txq.net.interceptor;

import java.io.IOException;

import com.ixvivik.txq.config.SettingsConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求增加 deviceId 和 sourceType 请求头
 */
public class DeviceQueryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // header() replaces any existing value of that name instead of appending, so a deviceId
        // already set by the caller is overwritten.
        requestBuilder.header("deviceId", SettingsConfig.getDeviceUuid());
        requestBuilder.header("sourceType", "2");
        return chain.proceed(requestBuilder.build());
    }

}
