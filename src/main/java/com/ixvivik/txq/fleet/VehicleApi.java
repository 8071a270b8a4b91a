/*
 * Describes the vehicle REST endpoints as Retrofit methods that return the raw response body as an
 * RxJava Observable. Each {id} is filled from the vehicleId argument, and every path starts with a
 * slash so it resolves from the host root. With the RxJava 2 call adapter, nothing is sent until
 * the Observable is subscribed, and a non-2xx status arrives as an error instead of a body.
 */
package com.ixvivik.txq.fleet;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VehicleApi {
    /**
     * This is the only endpoint without an id in its path.
     */
    @GET("/api/1/vehicles")
    Observable<ResponseBody> listVehicles();

    @POST("/api/1/vehicles/{id}/command/door_unlock")
    Observable<ResponseBody> doorUnlock(@Path("id") String vehicleId);

    @POST("/api/1/vehicles/{id}/command/auto_conditioning_start")
    Observable<ResponseBody> autoConditioningStart(@Path("id") String vehicleId);

    @POST("/api/1/vehicles/{id}/wake_up")
    Observable<ResponseBody> wakeUp(@Path("id") String vehicleId);

    @POST("/api/1/vehicles/{id}/command/door_lock")
    Observable<ResponseBody> doorLock(@Path("id") String vehicleId);

    /**
     * Only the three commands that take a RequestBody declare the JSON Content-Type header; the
     * caller builds the body, as VehicleCommands.buildRequestBody does.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/vehicles/{id}/command/actuate_trunk")
    Observable<ResponseBody> actuateTrunk(@Path("id") String vehicleId, @Body RequestBody whichTrunk);

    @POST("/api/1/vehicles/{id}/command/honk_horn")
    Observable<ResponseBody> honkHorn(@Path("id") String vehicleId);

    @POST("/api/1/vehicles/{id}/command/auto_conditioning_stop")
    Observable<ResponseBody> autoConditioningStop(@Path("id") String vehicleId);

    @POST("/api/1/vehicles/{id}/command/remote_start_drive")
    Observable<ResponseBody> remoteStartDrive(@Path("id") String vehicleId);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/vehicles/{id}/command/window_control")
    Observable<ResponseBody> setWindowControl(@Path("id") String vehicleId, @Body RequestBody params);

    @POST("/api/1/vehicles/{id}/command/flash_lights")
    Observable<ResponseBody> flashLights(@Path("id") String vehicleId);

    /**
     * A GET that shares the vehicle path prefix but not the /command/ segment used by most POSTs
     * here.
     */
    @GET("/api/1/vehicles/{id}/vehicle_data")
    Observable<ResponseBody> getVehicleData(@Path("id") String vehicleId);


    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/vehicles/{id}/command/set_sentry_mode")
    Observable<ResponseBody> setSentryMode(@Path("id") String vehicleId, @Body RequestBody params);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/vehicles/{id}/command/set_bioweapon_mode")
    Observable<ResponseBody> setBioweaponMode(@Path("id") String vehicleId, @Body RequestBody params);
}
