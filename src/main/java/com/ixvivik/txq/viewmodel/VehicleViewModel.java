/*
 * Fetches the account's vehicle list and the chosen vehicle's state, and exposes results, errors
 * and progress to the UI through LiveData. ensureLoggedInAndLoad is the full entry path: when no
 * access token is stored it logs in first. loadVehicles then picks a vehicle, remembers its id
 * under the car_id preference, and fetches its state only when the vehicle reports online.
 * getSelectedVehicle, fetchVehicleState and wakeUpVehicle instead hand results to the caller's
 * callback and leave loadState alone. The car_id preference is the state shared between the
 * selection calls.
 */
package com.ixvivik.txq.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.http.tesla.bean.state.VehicleStateData;
import com.ixvivik.txq.http.tesla.bean.state.WakeUpBean;
import com.ixvivik.txq.http.tesla.bean.vehicle.BaseVehicles;
import com.ixvivik.txq.http.tesla.bean.vehicle.VehicleMsg;
import com.ixvivik.txq.http.txq.bean.LoginBean;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.net.cloud.CloudRepository;
import com.ixvivik.txq.fleet.VehicleCommands;
import com.ixvivik.txq.fleet.VehicleRepository;
import com.ixvivik.txq.util.AppVersionUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;

import java.util.List;
import java.util.Objects;

/**
 * 获取车辆
 */
public class VehicleViewModel extends BaseViewModel {
    public MutableLiveData<BaseVehicles> vehicleList = new MutableLiveData<>();
    public MutableLiveData<VehicleStateData> vehicleState = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Holds one of load_data_loading, load_data_fail or load_data_suss. Each load call posts
     * loading at its start, and completion replaces it with one of the others, except when the
     * vehicle list comes back empty.
     */
    public MutableLiveData<String> loadState = new MutableLiveData<>();

    /**
     * Posts loading, then asks the repository for the latest vehicle data. An error becomes a
     * message prefixed with the login_tips_3 string plus a fail state.
     */
    private void loadVehicleState() {
        loadState.postValue("load_data_loading");
        VehicleRepository.getInstance().getLatestVehicleData(new ResultCallback<VehicleStateData>() {
            @Override
            public void onError(String msg) {
                Logger.debug(tag, "getVehicleData " + msg);
                errorMessage.postValue(MainApplication.getInstance().getString(R.string.login_tips_3) + msg);
                loadState.postValue("load_data_fail");
            }

            @Override
            public void onSuccess(VehicleStateData bean) {
                // Unlike the postValue calls around it, setValue throws when called off the main
                // thread, so this line needs onSuccess to run there.
                vehicleState.setValue(bean);
                loadState.postValue("load_data_suss");
                Logger.debug(tag, "uiLoadDataLv 33 " + bean);
            }
        });
    }

    /**
     * Passes the latest vehicle data straight to the caller and changes no LiveData. A null
     * callback simply drops the result.
     */
    public void fetchVehicleState(final ResultCallback<VehicleStateData> callback) {
        VehicleRepository.getInstance().getLatestVehicleData(new ResultCallback<VehicleStateData>() {
            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(VehicleStateData bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    /**
     * Uses the first vehicle unless the stored car_id matches another one. With vehicles A and B:
     * a stored id of B selects B and keeps the preference. A stored id C falls back to A and
     * rewrites car_id to A's id. No stored id also writes A's id.
     */
    public void loadVehicles(final ResultCallback<VehicleMsg> callback) {
        loadState.postValue("load_data_loading");
        VehicleRepository.getInstance().getVehicles(new ResultCallback<BaseVehicles>() {
            @Override
            public void onError(String msg) {
                errorMessage.setValue(MainApplication.getInstance().getString(R.string.login_tips_2) + msg);
                loadState.postValue("load_data_fail");
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(BaseVehicles bean) {
                List<VehicleMsg> list = bean.response;
                // A null or empty list skips selection entirely: no callback, no state fetch, and
                // loadState stays at loading.
                if (list != null && list.size() != 0) {
                    VehicleMsg vehicle = list.get(0);
                    String id = vehicle.id;

                    String cache_car_id = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
                    boolean isSelectCarId = false;
                    if (!TextUtils.isEmpty(cache_car_id)) {
                        for (VehicleMsg item : list) {
                            if (Objects.equals(item.id, cache_car_id)) {
                                vehicle = item;
                                isSelectCarId = true;
                                break;
                            }
                        }

                        if (!isSelectCarId) {
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_id", id);
                        }
                    } else {
                        PrefsUtils.putPref(MainApplication.getInstance(), "car_id", id);
                    }

                    // Only an online vehicle has its state fetched. Otherwise loadState goes to
                    // fail and vehicleState keeps its earlier value.
                    if (vehicle.state.equals("online")) {
                        loadVehicleState();
                    } else {
                        loadState.postValue("load_data_fail");
                    }


                    if (callback != null) {
                        callback.onSuccess(vehicle);
                    }
                }

                // Published whether or not the list had entries, after any callback has run.
                vehicleList.setValue(bean);
            }
        });
    }

    /**
     * Uses the same selection rule as loadVehicles but only reads: car_id is never written and
     * loadState is not touched. A null or empty list reports onError with an empty message.
     */
    public void getSelectedVehicle(final ResultCallback<VehicleMsg> callback) {
        VehicleRepository.getInstance().getVehicles(new ResultCallback<BaseVehicles>() {
            @Override
            public void onError(String msg) {
                errorMessage.setValue(MainApplication.getInstance().getString(R.string.login_tips_2) + msg);
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(BaseVehicles bean) {
                List<VehicleMsg> list = bean.response;
                if (list != null && list.size() != 0) {
                    VehicleMsg vehicle = list.get(0);
                    String cacheCarId = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");
                    if (!TextUtils.isEmpty(cacheCarId)) {
                        for (VehicleMsg item : list) {
                            if (Objects.equals(item.id, cacheCarId)) {
                                vehicle = item;
                                break;
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(vehicle);
                    }
                } else if (callback != null) {
                    callback.onError("");
                }
            }
        });
    }

    /**
     * Uses a stored access token if one is present. Otherwise it logs in with the stored account,
     * the stored code and the app version name before loading vehicles. Either path ends in
     * loadVehicles with no callback.
     */
    public void ensureLoggedInAndLoad() {
        loadState.postValue("load_data_loading");
        String access_token = (String) PrefsUtils.getPref(MainApplication.getInstance(), "access_token", "");
        if (TextUtils.isEmpty(access_token)) {
            String wb_code = (String) PrefsUtils.getPref(MainApplication.getInstance(), "wb_login_url_code", "");
            String wb_account = (String) PrefsUtils.getPref(MainApplication.getInstance(), "wb_login_account", "");
            CloudRepository.getInstance().login(wb_account, wb_code, AppVersionUtils.getVersionName(MainApplication.getInstance()), new ResultCallback<LoginBean>() {
                @Override
                public void onError(String msg) {
                    errorMessage.postValue(MainApplication.getInstance().getString(R.string.login_tips_1) + msg);
                    loadState.postValue("load_data_fail");
                }

                @Override
                public void onSuccess(LoginBean bean) {
                    // Both tokens are encrypted with AesCipher before they are saved.
                    PrefsUtils.putPref(MainApplication.getInstance(), "access_token", com.ixvivik.txq.util.AesCipher.encrypt(bean.access_token));
                    PrefsUtils.putPref(MainApplication.getInstance(), "refresh_token", com.ixvivik.txq.util.AesCipher.encrypt(bean.refresh_token));

                    // expires_in is taken as seconds, and multiplying by 1000L gives milliseconds
                    // in long arithmetic. Example: expires_in 3600 at time T stores T + 3,600,000.
                    long expiresTime = System.currentTimeMillis() + bean.expires_in * 1000L;
                    PrefsUtils.putPref(MainApplication.getInstance(), "access_token_expire_time", expiresTime);
                    loadVehicles(null);
                }
            });
        } else {
            loadVehicles(null);
        }

    }

    /**
     * The callback is used without a null check, so callers must pass one. Results pass through
     * unchanged.
     */
    public void wakeUpVehicle(final ResultCallback<WakeUpBean> callback) {
        VehicleCommands.getInstance().wakeUp(new ResultCallback<WakeUpBean>() {
            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(WakeUpBean bean) {
                callback.onSuccess(bean);
            }
        });
    }

}
