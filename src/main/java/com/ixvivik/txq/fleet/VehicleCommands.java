/*
 * Sends single commands to the vehicle whose id is stored in the car_id preference and reports the
 * outcome through a ResultCallback. Each public method builds a Retrofit from VehicleApiClient and
 * picks the VehicleApi call, adding a JSON body from buildRequestBody where needed. It subscribes
 * on the io scheduler and delivers on the Android main thread. A reply is parsed twice: first into
 * BaseCommand, then its response member into CommandResult, or into WakeUpBean for wakeUp. The
 * returned Disposable lets the caller cancel the request and stop the callback.
 */
package com.ixvivik.txq.fleet;

import com.google.gson.Gson;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.http.tesla.bean.state.BaseCommand;
import com.ixvivik.txq.http.tesla.bean.state.CommandResult;
import com.ixvivik.txq.http.tesla.bean.state.WakeUpBean;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

public class VehicleCommands {
    String tag = VehicleCommands.class.getSimpleName();
    /**
     * The volatile field with the two null checks in getInstance gives at most one instance even
     * when first called from several threads.
     */
    private static volatile VehicleCommands instance;

    private VehicleCommands() {
    }

    public static VehicleCommands getInstance() {
        if (instance == null) {
            synchronized (VehicleCommands.class) {
                if (instance == null) {
                    instance = new VehicleCommands();
                }
            }
        }
        return instance;
    }

    /**
     * Values are serialized as JSON strings because the map is String to String; for example
     * {"on":"true"} rather than a boolean true.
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
     * which_trunk is sent exactly as the caller passes it, with no check here, inside a body of
     * the form {"which_trunk": value}.
     */
    public Disposable actuateTrunk(String which_trunk, ResultCallback<CommandResult> callback) {
        // car_id is read on every call, so a change to the preference takes effect with the next
        // command.
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Logger.log("CAR_ID  " + CAR_ID);
        // A new Retrofit and service proxy are built for each command; this class keeps no client
        // between calls.
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Map<String, String> params = new HashMap<>();
        params.put("which_trunk", which_trunk);
        Observable<ResponseBody> openTrunkObservable = apiService.actuateTrunk(
                CAR_ID,
                buildRequestBody(params)
        );

        // The request is made only when this subscribe runs, because the Observable from the call
        // adapter is cold.
        return openTrunkObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                // string() reads the whole body and closes it, so the body can be
                                // consumed only once.
                                String json = responseBody.string();
                                Logger.log(tag, "setBioweaponMode " + json);
                                Gson gson = new Gson();
                                // An empty body makes Gson return null, and the next line then
                                // throws. RxJava routes any exception thrown in this consumer to
                                // the error consumer, so the callback gets onError instead of
                                // onSuccess.
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                // The outer envelope's response member is parsed a second time to
                                // get the command's own result.
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "setBioweaponMode " + throwable.getMessage());
                                // Only the message reaches the callback, and it can be null when
                                // the throwable carries none. An HTTP error status also ends up
                                // here as an exception.
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

    /**
     * true sends auto_conditioning_start and false sends auto_conditioning_stop. Both replies go
     * through the same parsing and callback.
     */
    public Disposable autoConditioningStart(boolean autoConditioningStart, ResultCallback<CommandResult> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Observable<ResponseBody> autoConditioningObservable;
        // Choosing the Observable before subscribing lets one subscriber chain serve both
        // directions.
        if (autoConditioningStart) {
            autoConditioningObservable = apiService.autoConditioningStart(CAR_ID);
        } else {
            autoConditioningObservable = apiService.autoConditioningStop(CAR_ID);
        }

        return autoConditioningObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "autoConditioningStart " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "autoConditioningStart " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

    /**
     * true sends door_lock and false sends door_unlock, each as a body-less POST for the stored
     * car_id.
     */
    public Disposable setDoorLock(boolean doorLock, ResultCallback<CommandResult> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Observable<ResponseBody> doorObservable;
        if (doorLock) {
            doorObservable = apiService.doorLock(CAR_ID);
        } else {
            doorObservable = apiService.doorUnlock(CAR_ID);
        }

        // As in the other commands, disposing the returned Disposable before the reply arrives
        // cancels the call, and neither consumer runs.
        return doorObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "doorUnlock " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "doorUnlock " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

    /**
     * A body-less POST to flash_lights for the stored car_id, parsed like the other commands into
     * a CommandResult.
     */
    public Disposable flashLights(ResultCallback<CommandResult> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Observable<ResponseBody> flashObservable = apiService.flashLights(CAR_ID);

        return flashObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                // The raw JSON is logged before parsing, so a reply that later
                                // fails to parse can still be seen in the log.
                                String json = responseBody.string();
                                Logger.log(tag, "setBioweaponMode " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "setBioweaponMode " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Sends honk_horn for the stored car_id with no parameters and reports through the same
     * success and error path as flashLights.
     */
    public Disposable honkHorn(ResultCallback<CommandResult> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Observable<ResponseBody> hornObservable = apiService.honkHorn(CAR_ID);

        return hornObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "setBioweaponMode " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "setBioweaponMode " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Sends remote_start_drive with no body; only the reply's response member reaches the
     * callback, wrapped in a CommandResult.
     */
    public Disposable remoteStartDrive(ResultCallback<CommandResult> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Observable<ResponseBody> remoteObservable = apiService.remoteStartDrive(CAR_ID);

        return remoteObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "remoteStartDrive " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "remoteStartDrive " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }


    /**
     * Sends {"on":"true"} for true and {"on":"false"} for false, since buildRequestBody writes the
     * value as a string.
     */
    public Disposable setBioweaponMode(boolean on, ResultCallback<CommandResult> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns the boolean into the text true or false so it fits the String map.
        params.put("on", String.valueOf(on));
        Observable<ResponseBody> responseBodyObservable = apiService.setBioweaponMode(
                CAR_ID,
                buildRequestBody(params)
        );

        return responseBodyObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "setBioweaponMode " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "setBioweaponMode " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Uses the same {"on": "true"|"false"} body shape as setBioweaponMode, but posts to
     * set_sentry_mode.
     */
    public Disposable setSentryMode(boolean on, ResultCallback<CommandResult> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Map<String, String> params = new HashMap<>();
        params.put("on", String.valueOf(on));
        Observable<ResponseBody> sentryObservable = apiService.setSentryMode(
                CAR_ID,
                buildRequestBody(params)
        );

        return sentryObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "setBioweaponMode " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "setBioweaponMode " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Unlike the other commands, the inner response is parsed into WakeUpBean, so the callback's
     * type parameter is WakeUpBean.
     */
    public Disposable wakeUp(ResultCallback<WakeUpBean> callback) {
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        Observable<ResponseBody> wakeUpObservable = apiService.wakeUp(CAR_ID);

        return wakeUpObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "wakeUp " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                // If the envelope has no response member, Gson gives null here and
                                // onSuccess receives null rather than an error.
                                WakeUpBean wakeUpBean = gson.fromJson(baseCommand.response, WakeUpBean.class);
                                callback.onSuccess(wakeUpBean);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "wakeUp " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }


    /**
     * true sends {"command":"close"} and false sends {"command":"vent"}; there is no way to choose
     * any other window command from here.
     */
    public Disposable setWindowControl(boolean closeWindow, ResultCallback<CommandResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("command", closeWindow ? "close" : "vent");
        String CAR_ID = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");

        Retrofit retrofit = VehicleApiClient.createRetrofit();
        VehicleApi apiService = retrofit.create(VehicleApi.class);
        // The body is built before the call so the JSON Content-Type header declared on
        // setWindowControl matches what is sent.
        Observable<ResponseBody> responseBodyObservable = apiService.setWindowControl(
                CAR_ID,
                buildRequestBody(params)
        );

        return responseBodyObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                String json = responseBody.string();
                                Logger.log(tag, "setBioweaponMode " + json);
                                Gson gson = new Gson();
                                BaseCommand baseCommand = gson.fromJson(json, BaseCommand.class);
                                CommandResult commandResult = gson.fromJson(baseCommand.response, CommandResult.class);
                                // The caller gets only the parsed CommandResult; the envelope and
                                // raw JSON are dropped after logging.
                                callback.onSuccess(commandResult);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log(tag, "setBioweaponMode " + throwable.getMessage());
                                callback.onError(throwable.getMessage());
                            }
                        });
    }

}
