package com.ixvivik.txq.net.cloud;

import java.util.Map;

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
    io.reactivex.e<ResponseBody> downloadFile(@Url String url);


    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("client/get_version")
    io.reactivex.e<ResponseBody> getVersion(@HeaderMap Map<String, String> headerMap,
                             @FieldMap Map<String, String> map);


    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("client/tesla_get_token")
    io.reactivex.e<ResponseBody> getToken(@HeaderMap Map<String, String> headerMap,
                           @FieldMap Map<String, String> map);

}
