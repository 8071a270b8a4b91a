/*
 * Declares the single token POST. The leading slash makes the path resolve from the host root, so
 * it drops any path that a base URL override carries.
 */
package com.ixvivik.txq.auth;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TokenApi {
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/oauth2/v3/token")
    Call<ResponseBody> requestToken(@Body RequestBody body);
}
