/*
 * Singleton that fetches the vehicle list and the latest data for the stored vehicle through
 * VehicleApi. Each method builds a fresh Retrofit via VehicleApiClient, runs the request on the IO
 * scheduler and delivers results on the Android main thread. It parses the raw body with Gson and
 * passes the object, or an error message, to an optional ResultCallback. The returned Disposable
 * is the caller's handle to cancel the request; the lazily created instance is the only shared
 * state.
 */
package com.ixvivik.txq.fleet;

import com.google.gson.Gson;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.http.tesla.bean.state.BaseVehicle;
import com.ixvivik.txq.http.tesla.bean.state.VehicleStateData;
import com.ixvivik.txq.http.tesla.bean.vehicle.BaseVehicles;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

public class VehicleRepository {

    String tag = VehicleRepository.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile VehicleRepository instance;


    private VehicleRepository() {
    }

    public static VehicleRepository getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (VehicleRepository.class) {
                if (instance == null) {
                    instance = new VehicleRepository();
                }
            }
        }
        return instance;
    }


    // 获取车辆列表
    public Disposable getVehicles(final ResultCallback<BaseVehicles> callback) {

        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);

        return vehicleApi.listVehicles()
                .subscribeOn(Schedulers.io()) // 请求所在线程
                .observeOn(AndroidSchedulers.mainThread()) // 结果回调所在线程
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                        // string() reads and consumes the whole body, so it can be read only once.
                        // Any exception thrown in this consumer, including a Gson parse error, is
                        // routed by RxJava2 to the error Consumer below.
                        String vehiclesMsg = responseBody.string();

                        Logger.d(tag, "getVehiclesMsg " + vehiclesMsg);


                        Gson gson = new Gson();

                        BaseVehicles baseVehicles = gson.fromJson(vehiclesMsg, BaseVehicles.class);
                        Logger.d(tag, "getVehiclesMsg toJson " + baseVehicles.toString());

                        // A null callback is allowed; the parsed result is then only logged.
                        if (callback != null) {
                            callback.onSuccess(baseVehicles);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Logger.d(tag, "getVehiclesMsg " + throwable.getMessage());


                        if (callback != null) {
                            // Only the throwable's message is passed on, and it may be null.
                            callback.onError(throwable.getMessage());
                        }
                    }
                });

    }

    // 获取采集的车辆的最新数据
    public Disposable getLatestVehicleData(final ResultCallback<VehicleStateData> callback) {

        // The vehicle id is read from the "car_id" preference at call time; if none is stored, the
        // request goes out with an empty id.
        String vehicle_id = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");

        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);

        return vehicleApi.getVehicleData(vehicle_id)
                .subscribeOn(Schedulers.io()) // 请求所在线程
                .observeOn(AndroidSchedulers.mainThread()) // 结果回调所在线程
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                        String json = responseBody.string();

                        Logger.d(tag, "getLatestVehicleData " + json);


                        Gson gson = new Gson();

                        // Parsing takes two steps: the outer envelope is decoded first, then its
                        // response field is decoded again into VehicleStateData.
                        BaseVehicle baseVehicle = gson.fromJson(json, BaseVehicle.class);

                        VehicleStateData returnData = gson.fromJson(baseVehicle.response, VehicleStateData.class);


                        Logger.d(tag, " getLatestVehicleData  1111  " + returnData);

                        if (callback != null) {
                            callback.onSuccess(returnData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Logger.d(tag, " getLatestVehicleData " + throwable.getMessage());


                        if (callback != null) {
                            callback.onError(throwable.getMessage());
                        }
                    }
                });

    }


}
