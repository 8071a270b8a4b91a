/*
 * Runs the main vehicle screen: a three-column grid of command buttons, the vehicle name, the
 * range in kilometres and a car image, all updated from VehicleViewModel LiveData. onCreate binds
 * the layout, builds the grid, wires click listeners and observers, then starts loading only when
 * a network is connected. The vehicle list observer picks curVehicleMsg by the saved car_id, and
 * the vehicle state observer caches config, colour, name and range in preferences and then syncs
 * button states. A grid tap other than position 5 goes through wakeUpAndRefresh, which for an
 * asleep vehicle runs a 20-second countdown that polls every 6 seconds; after that the state is
 * refetched and onItemCommand sends the button's command. Button states are saved as JSON after
 * each sync and each successful toggle.
 */
package com.ixvivik.txq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvivik.txq.adapter.NetMainAdapter;
import com.ixvivik.txq.adapter.VehicleAdapter;
import com.ixvivik.txq.bean.NetMainBean;
import com.ixvivik.txq.bean.SettingCarBean;
import com.ixvivik.txq.config.ResourceLoader;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.fleet.VehicleCommands;
import com.ixvivik.txq.dialog.LoadingDialog;
import com.ixvivik.txq.dialog.VehicleListDialog;
import com.ixvivik.txq.http.tesla.bean.state.CommandResult;
import com.ixvivik.txq.http.tesla.bean.state.VehicleConfig;
import com.ixvivik.txq.http.tesla.bean.state.VehicleStateData;
import com.ixvivik.txq.http.tesla.bean.state.WakeUpBean;
import com.ixvivik.txq.http.tesla.bean.vehicle.BaseVehicles;
import com.ixvivik.txq.http.tesla.bean.vehicle.VehicleMsg;
import com.ixvivik.txq.layout.ActivityNetMainBinding;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.viewmodel.VehicleViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetMainActivity extends BaseActivity {
    /**
     * Package-private so ItemClickListener can attach the more view to its moreContainer.
     */
    ActivityNetMainBinding binding;
    /**
     * Package-private so CommandResultCallback can call fetchVehicleState on it.
     */
    VehicleViewModel viewModel;

    private NetMainAdapter adapter;
    /**
     * Button models in grid order, so an adapter position indexes straight into this list. A
     * bean's state is flipped by a successful toggle command or overwritten by syncButtonStates,
     * and the whole list is then saved as JSON under curNetMainDataFile.
     */
    private List<NetMainBean> netMainBeans;
    private LoadingDialog loadingDialog;

    /**
     * Selected vehicle. It stays null until the vehicle list observer finds the saved car_id, and
     * each poll during a wake countdown replaces it. While it is null, onItemCommand does nothing
     * and wakeUpAndRefresh skips the wake path.
     */
    private VehicleMsg curVehicleMsg = null;

    private List<VehicleMsg> vehicleMsgs;

    /**
     * Latest state from the view model, public so VehicleStateCallback can set it. Successful
     * toggle commands patch the matching field, so it keeps agreeing with the buttons until the
     * next fetch.
     */
    public VehicleStateData vehicleStateData;
    private Context context;
    /**
     * Countdown dialog of a running wake, null whenever no wake is pending. The tick handler and
     * the poll both check it before finishing the wake and clear it when they do.
     */
    private LoadingDialog wakeDialog;
    /**
     * The running countdown. Any previous one is disposed before a new one starts, so only one
     * ticks at a time.
     */
    Disposable subscribe;
    /**
     * Read by the countdown's takeWhile: once it is true, the next tick ends the interval.
     * wakeUpAndRefresh resets it to false first.
     */
    boolean cancel = false;

    private GridLayoutManager gridLayoutManager;

    private void initRecyclerView() {
        binding.refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        // Three columns, vertical scrolling.
        gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        netMainBeans = new ArrayList<>();
        netMainBeans.addAll(SettingsConfig.getMainButtons());
        adapter = new NetMainAdapter(netMainBeans);
        binding.recyclerView.setAdapter(adapter);

        // A tap at position 5 opens the more view. Any other tap starts the wake, fetch and
        // command chain.
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }

    // Sends the command bound to the button at the given position
    final void onItemCommand(int position) {
        // Called by VehicleStateCallback after fresh state is stored. With no selected vehicle it
        // returns silently; for an offline or asleep vehicle it shows a toast and sends no
        // command.
        if (curVehicleMsg == null) return;
        if (curVehicleMsg.state.equals("offline")) {
            ToastUtils.showToast(getString(R.string.toast_tips_36), NetMainActivity.this);
            return;
        }
        if (curVehicleMsg.state.equals("asleep")) {
            ToastUtils.showToast(getString(R.string.toast_tips_38), NetMainActivity.this);
            return;
        }

        // The alias picks the command. Aliases without a case here, such as bioweapon_on and
        // condition_on that syncButtonStates tracks, send nothing.
        NetMainBean netMainBean = netMainBeans.get(position);
        switch (netMainBean.alias) {
            case "lock":
                // Asks for the opposite of the shown state, e.g. state true sends
                // setDoorLock(false). The bean flips only when the result is true, so a refused
                // command leaves the button as it was and toasts the reason.
                VehicleCommands.getInstance().setDoorLock(!netMainBean.state, new ResultCallback<CommandResult>() {
                    @Override
                    public void onSuccess(CommandResult result) {
                        if (result.result) {
                            netMainBean.state = !netMainBean.state;
                            adapter.notifyDataSetChanged();
                            if (vehicleStateData != null) {
                                // Keeps the cached state in step with the button without another
                                // fetch.
                                vehicleStateData.vehicle_state.locked = netMainBean.state;
                            }
                            ToastUtils.showToast(context.getString(R.string.toast_tips_7), getApplication());
                            // Saves the updated button list so the stored copy carries the new
                            // state.
                            AppStorage.getInstance().putString(SettingKeys.curNetMainDataFile, new Gson().toJson(netMainBeans));
                        } else {
                            ToastUtils.showToast(context.getString(R.string.toast_tips_8) + result.reason, getApplication());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(context.getString(R.string.toast_tips_8) + error, getApplication());
                    }
                });
                break;

            case "horn":
                // Horn and front trunk hold no button state; they only toast the outcome.
                VehicleCommands.getInstance().honkHorn(new ResultCallback<CommandResult>() {
                    @Override
                    public void onSuccess(CommandResult result) {
                        ToastUtils.showToast(result.result ? context.getString(R.string.toast_tips_7) : context.getString(R.string.toast_tips_8) + result.reason, getApplication());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(context.getString(R.string.toast_tips_8) + error, getApplication());
                    }
                });
                break;

            case "front_trunk":
                VehicleCommands.getInstance().actuateTrunk("front", new ResultCallback<CommandResult>() {
                    @Override
                    public void onSuccess(CommandResult result) {
                        ToastUtils.showToast(result.result ? context.getString(R.string.toast_tips_7) : context.getString(R.string.toast_tips_8) + result.reason, getApplication());
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(context.getString(R.string.toast_tips_8) + error, getApplication());
                    }
                });
                break;

            case "sentry":
                // Same toggle pattern as lock, mirrored into vehicle_state.sentry_mode.
                VehicleCommands.getInstance().setSentryMode(!netMainBean.state, new ResultCallback<CommandResult>() {
                    @Override
                    public void onSuccess(CommandResult result) {
                        if (result.result) {
                            netMainBean.state = !netMainBean.state;
                            adapter.notifyDataSetChanged();
                            if (vehicleStateData != null) {
                                vehicleStateData.vehicle_state.sentry_mode = netMainBean.state;
                            }
                            ToastUtils.showToast(context.getString(R.string.toast_tips_7), getApplication());
                            AppStorage.getInstance().putString(SettingKeys.curNetMainDataFile, new Gson().toJson(netMainBeans));
                        } else {
                            ToastUtils.showToast(context.getString(R.string.toast_tips_8) + result.reason, getApplication());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(context.getString(R.string.toast_tips_8) + error, getApplication());
                    }
                });
                break;

            case "close_win":
                // Button state true stands for fd_window 0; as with the other toggles, the command
                // gets the inverted state.
                VehicleCommands.getInstance().setWindowControl(!netMainBean.state, new ResultCallback<CommandResult>() {
                    @Override
                    public void onSuccess(CommandResult result) {
                        if (result.result) {
                            netMainBean.state = !netMainBean.state;
                            adapter.notifyDataSetChanged();
                            if (vehicleStateData != null) {
                                // Inverse of the mapping in syncButtonStates: state true stores
                                // fd_window 0 and false stores 1. E.g. a button showing false
                                // sends true and, on success, becomes true with fd_window 0.
                                vehicleStateData.vehicle_state.fd_window = netMainBean.state ? 0 : 1;
                            }
                            ToastUtils.showToast(context.getString(R.string.toast_tips_7), getApplication());
                            AppStorage.getInstance().putString(SettingKeys.curNetMainDataFile, new Gson().toJson(netMainBeans));
                        } else {
                            ToastUtils.showToast(context.getString(R.string.toast_tips_8) + result.reason, getApplication());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(context.getString(R.string.toast_tips_8) + error, getApplication());
                    }
                });
                break;
        }
    }

    private void initListeners() {
        // Pull to refresh reloads the vehicle list, or first wakes an asleep vehicle, with no
        // follow-up callback.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.d("uiLoadDataLv 11 onRefresh");
                refreshData();
            }
        });
        binding.switchVehicleView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                Logger.d(" vehicleMsgList.size " + vehicleMsgs.size());
                if (vehicleMsgs != null && vehicleMsgs.size() > 0) {
                    VehicleListDialog contentDialog = new VehicleListDialog(NetMainActivity.this, MainApplication.getInstance().getString(R.string.dialog_tips_12), vehicleMsgs, new VehicleAdapter.VehicleClickListener() {
                        @Override
                        public void onItemClick(View view, int position, VehicleMsg vehicleMsg) {
                            // Saves the chosen id and reloads the list; the vehicle list observer
                            // then selects that vehicle by car_id.
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_id", vehicleMsg.id);
                            viewModel.loadVehicles(null);
                        }
                    });
                    contentDialog.show();
                }
            }
        });

        // The dashboard and the car image both open OpenglActivity.
        binding.dashboardView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                startActivity(new Intent(NetMainActivity.this, OpenglActivity.class));
            }
        });
        binding.carImageView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                startActivity(new Intent(NetMainActivity.this, OpenglActivity.class));
            }
        });

        binding.buttonSettingView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                startActivity(new Intent(NetMainActivity.this, ButtonSettingActivity.class));
            }
        });
        binding.dockSettingView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                startActivity(new Intent(NetMainActivity.this, DockSettingActivity.class));
            }
        });

        binding.logoutView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                startActivity(new Intent(NetMainActivity.this, LogoutActivity.class));
            }
        });
    }

    /**
     * Starts the login-and-load flow through the view model only when a network is connected;
     * otherwise it shows a toast and loads nothing.
     */
    private void loadCloudData() {
        Logger.d("uiLoadDataLv 11 loadCloudData");
        if (isNetworkConnected(this)) {
            viewModel.ensureLoggedInAndLoad();
        } else {
            ToastUtils.showToast("当前网络未连接", this);
        }
    }

    /**
     * Maps a car_type to a model key by substring. Every check runs and a later match overwrites
     * an earlier one, so the last match in the order model3, modely, models, modelx wins; with no
     * match the result is an empty string.
     */
    private String getCarModel(String model) {
        String text = "";
        if (model.contains("model3")) {
            text = "model3";
        }
        if (model.contains("modely")) {
            text = "modely";
        }
        if (model.contains("models")) {
            text = "models";
        }
        if (model.contains("modelx")) {
            text = "modelx";
        }
        return text;
    }

    /**
     * Same last-match-wins substring mapping for the exterior colour: PearlWhite matches both
     * Pearl checks and gives white, RedMulticoat gives red, and an unknown colour gives an empty
     * string.
     */
    private String getColorName(String color) {
        String text = "";
        if (color.contains("Pearl")) {
            text = "white";
        }
        if (color.contains("PearlWhite")) {
            text = "white";
        }
        if (color.contains("RedMulticoat")) {
            text = "red";
        }
        if (color.contains("DeepBlue")) {
            text = "blue";
        }
        if (color.contains("MidnightSilver")) {
            text = "silver";
        }
        if (color.contains("SolidBlack")) {
            text = "black";
        }
        return text;
    }

    /**
     * Returns p when the string contains Performance and an empty string otherwise; loadCarImage
     * uses it to add p after the model.
     */
    private String getPerformanceSuffix(String value) {
        String text = "";
        if (value.contains("Performance")) {
            text = "p";
        }
        return text;
    }

    /**
     * Last match wins here too, so a value containing both 18 and 21 yields 21; no match gives an
     * empty string.
     */
    private String getWheelSize(String value) {
        String text = "";
        if (value.contains("18")) {
            text = "18";
        }
        if (value.contains("19")) {
            text = "19";
        }
        if (value.contains("20")) {
            text = "20";
        }
        if (value.contains("21")) {
            text = "21";
        }
        if (value.contains("22")) {
            text = "22";
        }
        return text;
    }

    /**
     * Copies on/off state from fetched vehicle state into the beans by alias and leaves other
     * aliases untouched, then redraws and saves the list. vehicle_state and climate_state are
     * dereferenced whenever a bean has one of the listed aliases.
     */
    final void syncButtonStates(VehicleStateData vehicleStateData) {
        // Returns when initRecyclerView has not built the list yet.
        if (netMainBeans == null) return;
        for (NetMainBean bean : netMainBeans) {
            switch (bean.alias) {
                case "sentry":
                    bean.state = vehicleStateData.vehicle_state.sentry_mode;
                    break;
                case "lock":
                    bean.state = vehicleStateData.vehicle_state.locked;
                    break;
                case "close_win":
                    // The close_win button counts as on (closed) when fd_window equals 0.
                    bean.state = vehicleStateData.vehicle_state.fd_window == 0;
                    break;
                case "bioweapon_on":
                    bean.state = vehicleStateData.climate_state.bioweapon_mode;
                    break;
                case "condition_on":
                    bean.state = vehicleStateData.climate_state.is_auto_conditioning_on;
                    break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The list is saved even when no adapter exists yet.
        AppStorage.getInstance().putString(SettingKeys.curNetMainDataFile, new Gson().toJson(netMainBeans));
    }

    private void observeViewModel() {
        // loadState carries three strings. load_data_loading shows a dialog that is created once
        // and reused; load_data_suss and load_data_fail dismiss it.
        viewModel.loadState.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String state) {
                Logger.d("uiLoadDataLv 11 " + state);
                if (state.equals("load_data_loading")) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(NetMainActivity.this, NetMainActivity.this.getString(R.string.toast_tips_33));
                    }
                    loadingDialog.show();
                }
                // The success toast appears only when a loading dialog was showing.
                if (state.equals("load_data_suss")) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        // Cleared so the next loading state builds a fresh dialog.
                        loadingDialog = null;
                        ToastUtils.showToast(NetMainActivity.this.getString(R.string.toast_tips_34), NetMainActivity.this);
                    }
                }
                if (state.equals("load_data_fail")) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }
        });

        viewModel.errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                ToastUtils.showToast(error, NetMainActivity.this);
            }
        });

        // Until network data arrives, the name, range and car image come from values the vehicle
        // state observer cached in preferences; - is shown when nothing is cached.
        String name = (String) PrefsUtils.getPref(MainApplication.getInstance(), "vehicle_name", "-");
        binding.vehicleNameText.setText(name);
        String range = (String) PrefsUtils.getPref(MainApplication.getInstance(), "battery_range", "-");
        binding.batteryRangeText.setText(String.format(MainApplication.getInstance().getString(R.string.net_main_text_3), range));
        String vehicleConfig = (String) PrefsUtils.getPref(this, "vehicle_config", "");
        if (!TextUtils.isEmpty(vehicleConfig)) {
            loadCarImage(new Gson().fromJson(vehicleConfig, VehicleConfig.class));
        }

        // Created before the observer is registered, so the switch-vehicle click and the refill
        // below always have a list.
        vehicleMsgs = new ArrayList<>();
        viewModel.vehicleList.observe(this, new Observer<BaseVehicles>() {
            @Override
            public void onChanged(BaseVehicles vehicleList) {
                vehicleMsgs.clear();
                vehicleMsgs.addAll(vehicleList.response);
                // The switch-vehicle control shows only when there is more than one vehicle.
                if (vehicleMsgs.size() > 1) {
                    binding.switchVehicleView.setVisibility(View.VISIBLE);
                } else {
                    binding.switchVehicleView.setVisibility(View.GONE);
                }

                // Restore last selected vehicle from preferences
                String id = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_id", "");

                binding.vehicleStateText.setVisibility(View.GONE);
                // curVehicleMsg is not reset here, so when the saved id matches no vehicle the
                // previous selection stays.
                if (!TextUtils.isEmpty(id) && vehicleMsgs.size() > 0) {
                    for (VehicleMsg vehicleMsgTemp : vehicleMsgs) {
                        if (vehicleMsgTemp.id.equals(id)) {
                            curVehicleMsg = vehicleMsgTemp;
                            break;
                        }
                    }
                    if (curVehicleMsg != null) {
                        Logger.d("########  curVehicleMsg: " + curVehicleMsg);
                        // Asleep and offline each show a status label and a toast, and the asleep
                        // case also clears a stored wb_login_flag. Any other state leaves the
                        // label hidden.
                        switch (curVehicleMsg.state) {
                            case "asleep":
                                String loginflag = (String) PrefsUtils.getPref(MainApplication.getInstance(), "wb_login_flag", "");
                                if (!TextUtils.isEmpty(loginflag)) {
                                    PrefsUtils.putPref(MainApplication.getInstance(), "wb_login_flag", "");
                                }
                                binding.vehicleStateText.setVisibility(View.VISIBLE);
                                binding.vehicleStateText.setText(R.string.toast_tips_37);
                                ToastUtils.showToast(getString(R.string.toast_tips_55), MainApplication.getInstance());
                                break;
                            case "offline":
                                binding.vehicleStateText.setVisibility(View.VISIBLE);
                                binding.vehicleStateText.setText(R.string.toast_tips_36);
                                ToastUtils.showToast(getString(R.string.toast_tips_36), MainApplication.getInstance());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });

        viewModel.vehicleState.observe(this, new Observer<VehicleStateData>() {
            @Override
            public void onChanged(VehicleStateData vehicleStateData) {
                // Stored first, so commands issued after this emission see the new state.
                NetMainActivity.this.vehicleStateData = vehicleStateData;
                Logger.d("########  vehicleStateData: " + vehicleStateData);
                // Saved before the image step below, which reads vehicle_config back from
                // preferences.
                PrefsUtils.putPref(MainApplication.getInstance(), "vehicle_config", new Gson().toJson(vehicleStateData.vehicle_config));
                // A non-empty paint_color_override is stored as car_color unchanged. Otherwise a
                // non-empty exterior_color is matched by substring against White, Black, Red, Blue
                // and Silver, in that order, to a preset string, and unmatched colours share the
                // Silver preset. An empty exterior_color leaves the stored car_color as it was.
                if (!TextUtils.isEmpty(vehicleStateData.vehicle_config.paint_color_override)) {
                    PrefsUtils.putPref(MainApplication.getInstance(), "car_color", vehicleStateData.vehicle_config.paint_color_override);
                } else {
                    if (!TextUtils.isEmpty(vehicleStateData.vehicle_config.exterior_color)) {
                        if (vehicleStateData.vehicle_config.exterior_color.contains("White")) {
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_color", "255,255,255,0.9,0.01");
                        } else if (vehicleStateData.vehicle_config.exterior_color.contains("Black")) {
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_color", "0,0,0,0.9,0.01");
                        } else if (vehicleStateData.vehicle_config.exterior_color.contains("Red")) {
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_color", "86,9,6,0.7,0.04");
                        } else if (vehicleStateData.vehicle_config.exterior_color.contains("Blue")) {
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_color", "1,1,142,0.7,0.04");
                        } else if (vehicleStateData.vehicle_config.exterior_color.contains("Silver")) {
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_color", "73,71,71,0.9,0.01");
                        } else {
                            PrefsUtils.putPref(MainApplication.getInstance(), "car_color", "73,71,71,0.9,0.01");
                        }
                    }
                }
                // Marks the matching car model as selected in the car settings.
                selectCarSetting(getCarModel(vehicleStateData.vehicle_config.car_type));
                // An empty name keeps the one already shown.
                if (!TextUtils.isEmpty(vehicleStateData.vehicle_state.vehicle_name)) {
                    PrefsUtils.putPref(MainApplication.getInstance(), "vehicle_name", vehicleStateData.vehicle_state.vehicle_name);
                    binding.vehicleNameText.setText(vehicleStateData.vehicle_state.vehicle_name);
                }

                if (vehicleStateData.charge_state.battery_range != null) {
                    // Range is reported in miles; shown in kilometres
                    DecimalFormat decimalFormat = new DecimalFormat("#0");
                    // Example: 250 miles times 1.609344 is 402.336, which the #0 pattern formats
                    // as 402.
                    String s = decimalFormat.format(vehicleStateData.charge_state.battery_range.multiply(BigDecimal.valueOf(1.609344)));
                    PrefsUtils.putPref(MainApplication.getInstance(), "battery_range", s);
                    binding.batteryRangeText.setText(String.format(MainApplication.getInstance().getString(R.string.net_main_text_3), s));
                }

                // Reads back the config saved above, so the image matches this emission.
                String vehicleConfig = (String) PrefsUtils.getPref(NetMainActivity.this, "vehicle_config", "");
                if (!TextUtils.isEmpty(vehicleConfig)) {
                    loadCarImage(new Gson().fromJson(vehicleConfig, VehicleConfig.class));
                }

                // Button states are synced last, after the field and the caches are updated.
                syncButtonStates(vehicleStateData);
            }
        });
    }

    /**
     * When quick_dashboard is 1, opens the dashboard at launch; this activity is still created
     * underneath it.
     */
    private void openDashboardIfQuick() {
        Integer quickDashboard = (Integer) PrefsUtils.getPref(this, "quick_dashboard", 0);
        if (quickDashboard != null && quickDashboard == 1) {
            startActivity(new Intent(this, OpenglActivity.class));
        }
    }

    /**
     * Clears every car setting's state, then marks the setting whose alias equals the model,
     * ignoring case; if several match, the last one wins. Only when there is a match is the list
     * saved and the alias stored under carModelKey.
     */
    private void selectCarSetting(String model) {
        List<SettingCarBean> carSettings = SettingsConfig.getCarSettings();
        SettingCarBean settingCarBean = null;
        for (SettingCarBean carSetting : carSettings) {
            carSetting.state = 0;
            if (carSetting.alias.equalsIgnoreCase(model)) {
                settingCarBean = carSetting;
            }
        }
        if (settingCarBean != null) {
            settingCarBean.state = 1;
            AppStorage.getInstance().putString(SettingKeys.carDataFile, new Gson().toJson(carSettings));

            // context is set in onCreate, before any vehicle state can arrive.
            PrefsUtils.putPref(context, SettingKeys.carModelKey, settingCarBean.alias);
        }
    }

    /**
     * Builds an image name from model, optional p, colour and wheel size. E.g. car_type containing
     * model3, a Performance package, RedMulticoat paint and wheel_type containing 19 give
     * model3p_red_19. ResourceLoader turns the name into a path that Glide loads centre-cropped
     * into the car image, and the placeholder is then hidden. A null config leaves the placeholder
     * showing.
     */
    private void loadCarImage(VehicleConfig vehicleConfig) {
        if (vehicleConfig == null) {
            return;
        }
        Logger.d("VehicleConfig : " + vehicleConfig);
        String ivName = "";
        if (getPerformanceSuffix(vehicleConfig.performance_package).contains("p")) {
            ivName = getCarModel(vehicleConfig.car_type) + "p_" + getColorName(vehicleConfig.exterior_color) + "_" + getWheelSize(vehicleConfig.wheel_type);
        } else {
            ivName = getCarModel(vehicleConfig.car_type) + "_" + getColorName(vehicleConfig.exterior_color) + "_" + getWheelSize(vehicleConfig.wheel_type);
        }
        Logger.d("VehicleConfig ivName: " + ivName);
        String url = ResourceLoader.getImagePath(ivName);
        Glide.with(this).load(url).centerCrop().into(binding.carImageView);
        binding.carPlaceholderView.setVisibility(View.GONE);
    }

    /**
     * Sends the wake request and ignores its outcome; wakeUpAndRefresh learns that the vehicle is
     * online by polling.
     */
    private void wakeUpVehicle() {
        viewModel.wakeUpVehicle(new ResultCallback<WakeUpBean>() {
            @Override
            public void onSuccess(WakeUpBean result) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Refresh path with no callback; the list is reloaded at once when the vehicle is not asleep,
     * or after a poll sees it online.
     */
    private void refreshData() {
        wakeUpAndRefresh(null, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the dashboard can open straight from launch.
        openDashboardIfQuick();
        context = this;
        // The binding must exist before the init steps below, which all use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_net_main);
        viewModel = ViewModelProviders.of(this).get(VehicleViewModel.class);
        initRecyclerView();
        initListeners();
        // Observers are registered before loadCloudData starts the load.
        observeViewModel();
        loadCloudData();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * ConnectivityManager or when no network is connected.
     */
    public boolean isNetworkConnected(Activity activity) {
        // 获取手机所有连接管理对象(包括对wi-fi,net等连接的管理)
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // 获取网络连接信息
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null && networkInfo.length > 0) {
            for (int i = 0; i < networkInfo.length; i++) {
                // Each network's state and type are printed to standard output during the scan.
                System.out.println(i + "状态" + networkInfo[i].getState());
                System.out.println(i + "类型" + networkInfo[i].getTypeName());
                // 判断当前网络状态是否为连接状态
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the device is offline on resume, any loading dialog is dismissed so it does not
        // stay up waiting for a load.
        if (!isNetworkConnected(this)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Calls resultCallback with end once the vehicle can take commands. For an asleep vehicle it
     * sends a wake and runs a countdown; otherwise it calls back at once and, when isRefresh is
     * true, reloads the vehicle list. ItemClickListener passes a CommandResultCallback with
     * isRefresh false, and refreshData passes null with true.
     */
    public void wakeUpAndRefresh(ResultCallback<String> resultCallback, boolean isRefresh) {
        // Reset so that an earlier finished countdown does not stop the new one at its first tick.
        cancel = false;
        if (curVehicleMsg != null && curVehicleMsg.state.equals("asleep")) { // asleep
            wakeUpVehicle();
            // show the wake-up countdown dialog
            if (wakeDialog != null) {
                wakeDialog.dismiss();
                wakeDialog = null;
            }
            String toastTips48 = getString(R.string.toast_tips_48);
            // Starts at 18 because the shown count is capped at 18 during the first ticks.
            wakeDialog = new LoadingDialog(NetMainActivity.this, String.format(toastTips48, "18"));
            wakeDialog.show();
            // tick once per second for up to 20 seconds
            if (subscribe != null) {
                subscribe.dispose();
                subscribe = null;
            }
            // interval emits 0, 1, 2 and so on, one per second with the first at once. take(21)
            // allows ticks 0 to 20, and takeWhile ends early once cancel is true. Remaining
            // seconds are 20 minus the tick, so 20 down to 0, shown as the smaller of that and 18:
            // ticks 0, 1 and 2 all show 18.
            subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(20 + 1)
                    .takeWhile(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) {
                            return !cancel;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            Logger.d("wakeUpAndRefresh aLong : " + (20 - aLong));
                            // Ticks that arrive after the wake has finished do nothing, because
                            // wakeDialog is null by then.
                            if (wakeDialog != null) {
                                // At tick 20 the countdown expires: the dialog closes and the
                                // callback runs even if the vehicle never reported online. If
                                // curVehicleMsg is still asleep, onItemCommand then stops at its
                                // asleep check.
                                if ((20 - aLong) <= 0) {
                                    wakeDialog.dismiss();
                                    wakeDialog = null;
                                    if (resultCallback != null) {
                                        resultCallback.onSuccess("end");
                                    }
                                    cancel = true;
                                } else {
                                    wakeDialog.setTips(String.format(getString(R.string.toast_tips_48), String.valueOf(((20 - aLong) > 18 ? 18 : (20 - aLong)))));
                                    // per 6 seconds check state
                                    if (aLong % 6 == 0) {
                                        // Ticks 0, 6, 12 and 18 poll the selected vehicle, four
                                        // checks in all, the first right away.
                                        viewModel.getSelectedVehicle(new ResultCallback<VehicleMsg>() {
                                            @Override
                                            public void onSuccess(VehicleMsg result) {
                                                // The poll result replaces the selection even when
                                                // the wake is already over.
                                                curVehicleMsg = result;
                                                // Requiring wakeDialog stops a poll that lands after
                                                // the countdown has ended from calling back a second
                                                // time.
                                                if (curVehicleMsg != null && wakeDialog != null) {
                                                    if (curVehicleMsg.state.equals("online")) {
                                                        wakeDialog.dismiss();
                                                        wakeDialog = null;
                                                        if (resultCallback != null) {
                                                            resultCallback.onSuccess("end");
                                                        }
                                                        cancel = true;
                                                        // Reloads the list so the vehicle list observer
                                                        // picks up the online vehicle.
                                                        viewModel.loadVehicles(null);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        });

                                    }
                                }
                            }
                        }
                    });
            addDisposable(subscribe);
        } else { // no vehicle selected, or not asleep
            // With no vehicle selected or a vehicle that is not asleep, the callback runs
            // synchronously, so after a tap the state fetch and the command follow without any
            // dialog.
            if (resultCallback != null) {
                resultCallback.onSuccess("end");
            }
            if (isRefresh) {
                viewModel.loadVehicles(null);
            }
        }
        // The pull-to-refresh spinner stops here on both paths, even while a countdown is still
        // running.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.setRefreshing(false);
        }
    }
}
