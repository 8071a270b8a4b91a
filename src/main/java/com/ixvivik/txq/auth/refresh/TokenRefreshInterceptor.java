/*
 * Refreshes the access token before a request goes out if the stored expiry is near. It reads the
 * expiry and the encrypted refresh token from preferences and calls RefreshTokenManager
 * synchronously inside the interceptor chain. After a successful refresh it stores the new tokens
 * encrypted with a new expiry and sets the Authorization header from the stored value. In every
 * other case the request proceeds with the headers it arrived with.
 */
package com.ixvivik.txq.auth.refresh;

import android.text.TextUtils;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.http.tesla.bean.RefreshToken;
import com.ixvivik.txq.auth.RefreshTokenManager;
import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenRefreshInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().uri().getPath();
        Logger.log("TeslaRefreshTokenInterceptor path" + path);

        //过期时间
        Long access_token_expire_time = (Long) PrefsUtils.getPref(MainApplication.getInstance(), "access_token_expire_time", 0l);
        String refresh_token_encode = (String) PrefsUtils.getPref(MainApplication.getInstance(), "refresh_token", "");
        Request.Builder newBuilder = request.newBuilder();
        // An expiry of 0 is the preference default, so no refresh is tried until an expiry has
        // been stored.
        if (access_token_expire_time == null || access_token_expire_time == 0l) {
        } else {
            Logger.log("TeslaRefreshTokenInterceptor " + access_token_expire_time);
            Logger.log("TeslaRefreshTokenInterceptor  sys" + System.currentTimeMillis());
            // Milliseconds left before expiry. For example, an expiry 20 minutes ahead gives
            // 1,200,000, which is below the limit, so a refresh starts; an expiry already past
            // gives a negative value and also refreshes.
            long sub = access_token_expire_time - System.currentTimeMillis();
            Logger.log("TeslaRefreshTokenInterceptor  sub" + sub);
            // 距过期不足30分钟时刷新
            if (sub < 1800000) {
                Logger.log("TeslaRefreshTokenInterceptor  start refresh ");
                RefreshToken refreshToken = RefreshTokenManager.getInstance().refreshToken(refresh_token_encode);
                // 如果有新的
                if (refreshToken != null) {
                    Logger.log("TeslaRefreshTokenInterceptor  start refresh " + refreshToken.toString());
                    PrefsUtils.putPref(MainApplication.getInstance(), "access_token", AesCipher.encrypt(refreshToken.access_token));
                    PrefsUtils.putPref(MainApplication.getInstance(), "refresh_token", AesCipher.encrypt(refreshToken.refresh_token));
                    // expires_in is in seconds: 28800 becomes 28,800,000 ms added to now. The
                    // 1000L keeps the multiplication in long arithmetic.
                    PrefsUtils.putPref(MainApplication.getInstance(), "access_token_expire_time", System.currentTimeMillis() + refreshToken.expires_in * 1000L);
                    // Reads back the value just stored and decrypts it, so the header carries the
                    // same token that preferences now hold.
                    String access_token_encode = (String) PrefsUtils.getPref(MainApplication.getInstance(), "access_token", "");
                    if (!TextUtils.isEmpty(access_token_encode)) {
                        // 设置认证头
                        newBuilder.header("Authorization", "Bearer " + AesCipher.decrypt(access_token_encode));
                    }
                } else {
                    // After a failed refresh the request keeps its old header. The stored expiry
                    // is unchanged, so the next request through here tries again.
                    Logger.log("TeslaRefreshTokenInterceptor 222222 ");
                }
            }
        }
        return chain.proceed(newBuilder.build());
    }

}
