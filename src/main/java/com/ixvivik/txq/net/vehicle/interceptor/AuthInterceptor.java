/*
 * Adds a bearer Authorization header to every vehicle API request, using the stored access_token
 * decrypted with AesCipher. When no token is stored, the request passes through unchanged. It is
 * the first interceptor in VehicleApiClient's chain.
 */
package com.ixvivik.txq.net.vehicle.interceptor;

import android.text.TextUtils;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.util.PrefsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();


        String access_token = (String) PrefsUtils.getPref(MainApplication.getInstance(), "access_token", "");

        Request.Builder builder = request.newBuilder();

        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(access_token)) {
            // addHeader appends rather than replaces, so a request that already carries these
            // headers ends up with two copies.
            builder.addHeader("Authorization", "Bearer " + AesCipher.decrypt(access_token));
            builder.addHeader("_type", "ajax ");
        }

        Request requestWithAuth = builder.build();

        // The rebuilt request is what later interceptors, such as token refresh and logging,
        // receive.
        return chain.proceed(requestWithAuth);
    }


}
