/*
 * Exchanges a stored refresh token for new tokens in one synchronous POST to the token endpoint.
 * refreshToken builds a fresh Retrofit from HttpClientFactory, fills the grant parameters from
 * preferences, serializes them to JSON with buildRequestBody and parses a 200 reply into
 * RefreshToken. Every failure path ends in null: a non-200 status, an empty body, an I/O error or
 * JSON that Gson cannot read. Callers therefore only need a null check.
 */
package com.ixvivik.txq.auth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.http.tesla.bean.RefreshToken;
import com.ixvivik.txq.fleet.FleetBaseUrl;
import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RefreshTokenManager {
    String tag = RefreshTokenManager.class.getSimpleName();

    /**
     * The volatile field and the second null check inside the lock let getInstance create at most
     * one instance across threads.
     */
    private static volatile RefreshTokenManager instance;

    private RefreshTokenManager() {
    }

    public static RefreshTokenManager getInstance() {
        if (instance == null) {
            synchronized (RefreshTokenManager.class) {
                if (instance == null) {
                    instance = new RefreshTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every value becomes a JSON string, because the map is String to String.
     */
    private RequestBody buildRequestBody(Map<String, String> params) {
        Gson gson = new Gson();
        String json = gson.toJson(params);

        return RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                json
        );
    }


    /**
     * Blocks the calling thread on call.execute, so Android forbids running it on the main thread.
     * The argument is the encrypted token as stored, and it is decrypted before it is sent.
     */
    public RefreshToken refreshToken(String refreshTokenstr) {
        Logger.log(tag, "refreshToken  ");
        Retrofit retrofit = HttpClientFactory.createRetrofit();
        TokenApi apiService = retrofit.create(TokenApi.class);
        String redirect_uri = (String) PrefsUtils.getPref(MainApplication.getInstance(), "redirect_uri", "");
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        String from_ori =(String) PrefsUtils.getPref(MainApplication.getInstance(), "from_ori", "loveChina");
        // Unlike AuthBaseUrl, which tests with contains, this choice needs from_ori to equal
        // loveChina exactly.
        params.put("client_id", from_ori.equals("loveChina") ? "YOUR_CN_CLIENT_ID" : "YOUR_GLOBAL_CLIENT_ID");
        params.put("redirect_uri", redirect_uri);
        params.put("scope", "openid vehicle_device_data vehicle_cmds vehicle_charging_cmds");
        // The audience is the fleet base URL, so a base_url_override changes it as well.
        params.put("audience", FleetBaseUrl.getBaseUrl());

        // An empty argument leaves the refresh_token field out rather than sending an empty value.
        if (!TextUtils.isEmpty(refreshTokenstr)) {
            params.put("refresh_token", AesCipher.decrypt(refreshTokenstr));
        }
        Call<ResponseBody> call = apiService.requestToken(buildRequestBody(params));
        String resultStr = null;
        RefreshToken refreshToken = null;
        try {
            try {
                Response<ResponseBody> response = call.execute();
                Logger.log(tag, "refreshToken execute " + response.toString());
                // Any other status leaves refreshToken null, and so does a 200 with a null or
                // empty body.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    Logger.log(tag, "refreshToken responseBody " + body);
                    if (body != null) {
                        resultStr = body.string();
                        if (!TextUtils.isEmpty(resultStr)) {
                            Logger.log(tag, "refreshToken resultStr length " + resultStr.length());
                            Gson gson = new Gson();
                            refreshToken = gson.fromJson(resultStr, RefreshToken.class);
                        }
                    }
                }
            } catch (IOException e) {
                // The IOException is rewrapped only so that it lands in the outer catch. That
                // catch turns it, and any Gson parsing error, into a null result.
                throw new RuntimeException(e);
            }
        } catch (Throwable e) {
            return null;
        }
        return refreshToken;
    }

}
