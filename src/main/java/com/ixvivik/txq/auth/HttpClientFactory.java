/*
 * Builds the Retrofit instance used for token requests. createRetrofit takes its base URL from
 * AuthBaseUrl, parses bodies with JsonConverterFactory, adapts calls for RxJava 2 and runs them on
 * a fresh OkHttpClient. Each call builds a new client and a new Retrofit and overwrites the static
 * retrofit field. The client uses the platform's default certificate checks and hostname verifier,
 * and it logs each exchange at BASIC level through RefreshHttpLogger after AuthInterceptor has
 * seen the request.
 */
package com.ixvivik.txq.auth;

import com.ixvivik.txq.converter.JsonConverterFactory;
import com.ixvivik.txq.net.vehicle.interceptor.AuthInterceptor;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpClientFactory {

    private static Retrofit retrofit;

    //验证
    public static HostnameVerifier createHostnameVerifier() {
        // Returns the platform default, so host names are checked against the server certificate
        // the same way HttpsURLConnection checks them.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder()
                .sslSocketFactory(createSslSocketFactory())
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)

                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new HttpLoggingInterceptor(new RefreshHttpLogger())
                                .setLevel(HttpLoggingInterceptor.Level.BASIC)
                ) // 自定义logger
                .hostnameVerifier(createHostnameVerifier())
                .build();
    }

    public static Retrofit createRetrofit() {
        // The result is stored in the static field and also returned, and the caller uses the
        // returned instance.
        retrofit = new Retrofit.Builder()
                .baseUrl(AuthBaseUrl.getBaseUrl())
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient())
                .build();
        return retrofit;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // On failure the exception is only printed, and null goes back to the client builder
            // as the socket factory.
            e.printStackTrace();
        }

        return ssfFactory;
    }

}
