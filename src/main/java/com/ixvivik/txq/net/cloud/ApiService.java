/*
 * Retrofit interface for the cloud server. Every method returns the raw ResponseBody as an RxJava2
 * Observable, and callers parse it themselves.
 */
package com.ixvivik.txq.net.cloud;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);


    /**
     * Form-encoded POST whose headers and fields come entirely from the caller's maps.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("client/get_version")
    Observable<ResponseBody> getVersion(@HeaderMap Map<String, String> headerMap,
                             @FieldMap Map<String, String> map);


    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("client/tesla_get_token")
    Observable<ResponseBody> getToken(@HeaderMap Map<String, String> headerMap,
                           @FieldMap Map<String, String> map);

}
