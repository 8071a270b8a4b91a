/*
 * Builds the HTTP stack for the vehicle data API: an OkHttp client with platform-default TLS,
 * 10-second timeouts and three interceptors, wrapped in a Retrofit instance that uses the JSON
 * converter and RxJava2 call adapter. VehicleRepository calls createRetrofit for every request, so
 * each call gets a fresh client and reads the base URL again. The other static methods supply the
 * client's TLS pieces and are public, so other code can call them too.
 */
package com.ixvivik.txq.fleet;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import com.ixvivik.txq.converter.JsonConverterFactory;
import com.ixvivik.txq.auth.refresh.TokenRefreshInterceptor;
import com.ixvivik.txq.net.vehicle.interceptor.AuthInterceptor;
import com.ixvivik.txq.net.vehicle.interceptor.TeslaLogger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class VehicleApiClient {


    /**
     * Written on every createRetrofit call, so it always holds the most recently built instance;
     * no shown code reads it back.
     */
    private static Retrofit retrofit;


    /**
     * 所有服务器请求创建的client
     * 包含一些证书配置和日志拦截器
     */
    public static OkHttpClient createOkHttpClient() {
        // Interceptors run in the order added: AuthInterceptor adds the bearer header first,
        // TokenRefreshInterceptor then sees that request, and the BODY-level logger runs last, so
        // it logs the final headers and full request and response bodies.
        return new OkHttpClient.Builder()
                .sslSocketFactory(createSslSocketFactory())
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new TokenRefreshInterceptor())
                .addInterceptor(new HttpLoggingInterceptor(new TeslaLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .hostnameVerifier(createHostnameVerifier()).build();
    }

    /**
     * 获取retrofit实例
     */
    public static Retrofit createRetrofit() {
        // Creates a new OkHttpClient and Retrofit on each call rather than reusing the cached
        // field.
        return retrofit = new Retrofit.Builder()
                .baseUrl(FleetBaseUrl.getBaseUrl())
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient())
                .build();

    }


    /**
     * 创建证书信任控制
     */
    public static SSLSocketFactory createSslSocketFactory() {

        SSLSocketFactory sSLSocketFactory = null;

        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            context.init(null, null, new SecureRandom());
            sSLSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned to the builder.
            e.printStackTrace();

        }

        return sSLSocketFactory;
    }


    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to the platform's default verifier, so the wrapper adds no checks of
                // its own.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }


}
