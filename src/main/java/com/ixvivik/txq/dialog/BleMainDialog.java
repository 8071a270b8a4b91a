/*
 * Full-screen transparent dialog that serves as the main driving panel. onCreate builds two
 * horizontal lists (status icons and gear letters) and binds a MainViewModel taken from activity.
 * It then attaches a MainScreenAgent and a TitleBarView, wires clicks, and subscribes to event-bus
 * types and view-model LiveData. Incoming data either updates views, shows or closes one of two
 * loading spinners, goes to carView, or is re-posted on the bus. The order in onCreate matters:
 * observeEvents uses binding, gearAdapter and carView, so they are created first.
 */
package com.ixvivik.txq.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.core.content.ContextCompat;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.adapter.MainGearAdapter;
import com.ixvivik.txq.adapter.MainTopAdapter;
import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.MainGearBean;
import com.ixvivik.txq.bean.MainTopBean;
import com.ixvivik.txq.bean.MainUiBean;
import com.ixvivik.txq.bean.ModelLoadBean;
import com.ixvivik.txq.bean.ModelObjBean;
import com.ixvivik.txq.bean.SettingBean;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bean.SettingUiBean;
import com.ixvivik.txq.bluetooth.manager.BleReconnector;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.MainPanelReady;
import com.ixvivik.txq.bus.event.NamedValue;
import com.ixvivik.txq.bus.event.BoxUnbound;
import com.ixvivik.txq.bus.event.MainPanelClosed;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.command.upgrade.UpgradeReData0x77;
import com.ixvivik.txq.dashboard.LogView;
import com.ixvivik.txq.dashboard.MainScreenAgent;
import com.ixvivik.txq.dashboard.MassageControlView;
import com.ixvivik.txq.dashboard.TitleBarView;
import com.ixvivik.txq.layout.MainPanelBaseBinding;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.screen.ScreenKeeper;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.viewmodel.MainViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BleMainDialog extends BaseDialog {

    String tag = BleMainDialog.class.getSimpleName();
    private View rootView;
    public MainPanelBaseBinding binding;
    public MainViewModel viewModel;
    /**
     * Created the first time an upgrade reply carries 0xFFFD and never reset in this class, so
     * later replies with that value open nothing new.
     */
    private UpgradeDialog upgradeDialog;
    private Context context;
    /**
     * Spinner driven by viewModel.statusMessage; it is null whenever no model spinner exists, and
     * that null check decides whether a new one is built.
     */
    private LoadingDialog modelLoadingDialog;
    /**
     * Spinner driven by TextValue bus events, with the same null-means-absent rule as
     * modelLoadingDialog.
     */
    private LoadingDialog bleLoadingDialog;
    /**
     * Receives main UI, drive and setting data. dismiss sets it to null, which is why the
     * mainUiData and carDriveData observers check it before use.
     */
    public MainScreenAgent carView;

    /**
     * Pending auto-off countdown from ScreenKeeper. While it is non-null, a mode 1 update with the
     * car off does not start a second countdown.
     */
    Disposable autoOffTimer;
    public BleMainDialog(Context context) {
        super(context, R.style.dialogTransparentFull);
    }

    /**
     * Order is fixed: index 0 is the Bluetooth entry whose icon loadState changes, so inserting an
     * item before it would recolor the wrong icon.
     */
    public List<MainTopBean> topItems;
    public MainTopAdapter topAdapter;

    public List<MainGearBean> gearItems;
    public MainGearAdapter gearAdapter;

    int count = 0;

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public boolean hasWindowAnimation() {
        return false;
    }

    @Override
    public boolean shouldHideSystemUi() {
        return true;
    }


    /**
     * super.dismiss runs first, then each owned resource is released and its field set to null. A
     * second call therefore skips them, and null-checking callers such as the carView users stop
     * forwarding data.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (viewModel != null) {
            viewModel.releaseResources();
            viewModel = null;
        }
        if (autoOffTimer != null) {
            autoOffTimer.dispose();
            autoOffTimer = null;
        }

        if (carView != null) {
            carView.release();
            carView = null;
        }
        if (modelLoadingDialog != null) {
            modelLoadingDialog.dismiss();
            modelLoadingDialog = null;
        }
        if (bleLoadingDialog != null) {
            bleLoadingDialog.dismiss();
            bleLoadingDialog = null;
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because the observers and theme helpers read preferences, strings and colors
        // through it long after onCreate returns.
        context = getContext();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT for both sides, so the dialog fills the screen.
        params.height = MATCH_PARENT;
        params.width = MATCH_PARENT;
        getWindow().setAttributes(params);

        // Inflated without a parent; the same root is passed to setContentView and returned by
        // getContentView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_ble_main, null, false);
        rootView = binding.getRoot();

        setContentView(rootView);

        // Both lists are horizontal and have fixed size, so adapter changes redraw items without
        // resizing the RecyclerView itself.
        binding.topListView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        binding.topListView.setHasFixedSize(true);
        binding.topListView.setItemAnimator(new DefaultItemAnimator());

        topItems = new ArrayList<>();
        // Every status entry starts with the gray or default icon and state 0. This class later
        // changes only the Bluetooth entry.
        topItems.add(new MainTopBean(R.mipmap.blue_tooth_gray, " ble", 0));
        topItems.add(new MainTopBean(R.mipmap.gray_flash, " phone_charging_state", 0));
        topItems.add(new MainTopBean(R.mipmap.low_beam_gray, "beam_state", 0));
        topItems.add(new MainTopBean(R.mipmap.wiper_gray, "wiper_state", 0));
        topItems.add(new MainTopBean(R.mipmap.standard_default, "standard_switch", 0));

        topAdapter = new MainTopAdapter(topItems);
        binding.topListView.setAdapter(topAdapter);

        binding.gearListView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        binding.gearListView.setHasFixedSize(true);
        binding.gearListView.setItemAnimator(new DefaultItemAnimator());

        gearItems = new ArrayList<>();
        // P starts with flag 1 and the other three with 0. This class does not change these flags
        // afterwards.
        gearItems.add(new MainGearBean("P", 1));
        gearItems.add(new MainGearBean("R", 0));
        gearItems.add(new MainGearBean("N", 0));
        gearItems.add(new MainGearBean("D", 0));
        gearAdapter = new MainGearAdapter(gearItems, context);
        binding.gearListView.setAdapter(gearAdapter);

        // Scoped to activity, so any other user of the same activity shares this instance,
        // including the releaseResources call made in dismiss.
        viewModel = ViewModelProviders.of(activity).get(MainViewModel.class);
        binding.setViewModel(viewModel);
        // The two flash-light images are turned a quarter turn in opposite directions.
        binding.leftFlashLightImage.setRotation(-90);
        binding.rightFlashLightImage.setRotation(90);

        // Must exist before observeEvents, because the settingUiData observer calls it without a
        // null check.
        carView = new MainScreenAgent();
        carView.bind(this);

        showBossPanel();
        setClickListeners();

        observeEvents();

        observeModel();

        scheduleReconnect();

        // Posted last, once every subscription and observer above is registered.
        EventBus.getInstance().post(new MainPanelReady());
    }

    /**
     * Loads the model named in preferences (default "model3") and re-posts each ModelObjBean the
     * view model emits, so other bus subscribers get model data without holding the view model.
     */
    private void observeModel() {
        String model = (String) PrefsUtils.getPref(context, SettingKeys.carModelKey, "model3");
        viewModel.loadModel(model);

        viewModel.modelData.observe(activity, new Observer<ModelObjBean>() {
            @Override
            public void onChanged(ModelObjBean modelObjBean) {
                EventBus.getInstance().post(modelObjBean);
            }
        });
    }

    /**
     * Each call adds another TitleBarView that fills the root group. The title background click
     * calls this again and adds one more on top.
     */
    private void showBossPanel() {
        TitleBarView titleBarView = new TitleBarView(activity, binding.rootGroupLayout);
        binding.rootGroupLayout.addView(titleBarView, MATCH_PARENT, MATCH_PARENT);
    }

    private void scheduleReconnect() {
        BleReconnector.scheduleReconnect();
    }

    /**
     * Bus subscriptions go through addDisposable and LiveData observers are tied to activity.
     * updateTheme runs first so the colors match the saved mode before any event arrives.
     */
    private void observeEvents() {
        updateTheme();

        addDisposable(
                EventBus.getInstance()
                        .observe(BoxUnbound.class)
                        .subscribe(new Consumer<BoxUnbound>() {
                            @Override
                            public void accept(BoxUnbound t) {
                                // The panel hides at once. After 5 ms MainPanelClosed is posted and the
                                // dialog dismisses, and the timer is registered through
                                // addDisposable like the bus subscriptions.
                                binding.rootLayout.setVisibility(View.GONE);
                                Disposable disposable = Observable.timer(5L, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) {
                                                EventBus.getInstance().post(new MainPanelClosed());
                                                dismiss();
                                            }
                                        });

                                addDisposable(disposable);
                            }
                        })

        );

        // Any SettingCommonBean post reapplies the theme, so a new screen_show_mode value shows at
        // once.
        addDisposable(
                EventBus.getInstance()
                        .observe(SettingCommonBean.class)
                        .subscribe(new Consumer<SettingCommonBean>() {
                            @Override
                            public void accept(SettingCommonBean setting) {
                                updateTheme();
                            }
                        })
        );

        viewModel.messageData.observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                ToastUtils.showToast(text, context);
            }
        });

        // Turns a ModelLoadBean post into the status "model_loaded"; postValue delivers it to the
        // statusMessage observer below, which closes the model spinner.
        addDisposable(
                EventBus.getInstance()
                        .observe(ModelLoadBean.class)
                        .subscribe(new Consumer<ModelLoadBean>() {
                            @Override
                            public void accept(ModelLoadBean modelLoadBean) {
                                viewModel.statusMessage.postValue("model_loaded");
                            }
                        })
        );
        // Matching is by substring. A status containing "loaded" closes the spinner; one
        // containing "loading" shows it, creating it on first use. Example: "model_loaded" closes
        // it, and a status containing both words would close it and then open a fresh one.
        viewModel.statusMessage.observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Logger.debug("uiModelLoadingLv", "s : " + s);
                if (s.contains("loaded") && modelLoadingDialog != null) {
                    modelLoadingDialog.dismiss();
                    modelLoadingDialog = null;
                }
                if (s.contains("loading")) {
                    if (modelLoadingDialog == null) {
                        modelLoadingDialog = new LoadingDialog(activity, context.getString(R.string.loading_tips_1));
                    }
                    modelLoadingDialog.show();
                }
            }
        });

        // Switched to the main thread because the handler creates, shows and dismisses dialogs.
        // The "loaded"/"loading" substring scheme matches the model spinner.
        addDisposable(
                EventBus.getInstance()
                        .observe(TextValue.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextValue>() {
                            @Override
                            public void accept(TextValue textValue) {
                                String s = textValue.text;
                                Logger.debug("uiBleLoadingLv", "s : " + s);
                                if (s.contains("loaded") && bleLoadingDialog != null) {
                                    bleLoadingDialog.dismiss();
                                    bleLoadingDialog = null;
                                    // The two exact values toast only when a spinner was open. For
                                    // example, "blue_loaded_suss" arriving with no spinner showing
                                    // does nothing.
                                    if (s.equals("blue_loaded_suss")) {
                                        ToastUtils.showToast(context.getString(R.string.toast_tips_9), MainApplication.getInstance());
                                    }
                                    if (s.equals("blue_loaded_fail_time_out")) {
                                        ToastUtils.showToast(context.getString(R.string.toast_tips_10), MainApplication.getInstance());
                                    }
                                }

                                if (s.contains("loading")) {
                                    if (bleLoadingDialog == null) {
                                        bleLoadingDialog = new LoadingDialog(activity, context.getString(R.string.toast_tips_11));
                                    }
                                    bleLoadingDialog.show();
                                }
                            }
                        })
        );

        viewModel.receiveData.observe(activity, new Observer<BaseReceiveData>() {
            @Override
            public void onChanged(BaseReceiveData baseReceiveData) {

            }
        });

        // Only the value of a NamedValue is passed on; its name is not used here.
        addDisposable(
                EventBus.getInstance()
                        .observe(NamedValue.class)
                        .subscribe(new Consumer<NamedValue>() {
                            @Override
                            public void accept(NamedValue namedValue) {
                                viewModel.refreshSettingConfig(namedValue.value);
                            }
                        })
        );

        viewModel.settingUiData.observe(activity, new Observer<SettingUiBean>() {
            @Override
            public void onChanged(SettingUiBean data) {
                carView.onSettingChanged(data);
            }
        });

        // Each SettingBean post reloads the model from preferences 200 ms later on the main
        // thread. Every post starts its own timer, so three quick posts cause three reloads.
        addDisposable(
                EventBus.getInstance()
                        .observe(SettingBean.class)
                        .subscribe(new Consumer<SettingBean>() {
                            @Override
                            public void accept(SettingBean settingBean) {
                                Disposable disposable = Observable.timer(200, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) {
                                                String model = (String) PrefsUtils.getPref(context, SettingKeys.carModelKey, "model3");
                                                viewModel.loadModel(model);

                                            }
                                        });
                                addDisposable(disposable);
                            }
                        })
        );

        // A loadState of 1 makes the Bluetooth icon blue and any other value makes it gray. The
        // whole top list is then redrawn.
        viewModel.loadState.observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 1) {
                    topItems.get(0).icon = R.mipmap.blue_tooth_blue;
                } else {
                    topItems.get(0).icon = R.mipmap.blue_tooth_gray;
                }
                topAdapter.notifyDataSetChanged();
            }
        });

        // Drive data is re-posted on the bus first and then pushed to carView if the dialog has
        // not been dismissed.
        viewModel.carDriveData.observe(activity, new Observer<CarDriveUiBean>() {
            @Override
            public void onChanged(CarDriveUiBean data) {
                EventBus.getInstance().post(data);
                if (carView != null) {
                    carView.sendCarDrive(data);
                }
            }
        });

        viewModel.mainUiData.observe(activity, new Observer<MainUiBean>() {
            @Override
            public void onChanged(MainUiBean mainUi) {
                if (carView != null) {
                    carView.sendMainUi(mainUi);
                }
                // Read on every main UI update, so a changed preference applies at the next
                // update. The default 0 keeps the screen on.
                Integer screenMode = (Integer) PrefsUtils.getPref(MainApplication.getInstance(), "Off_car_rest_screen_mode", 0);
                // keep the screen on unless the car is off and an auto-off mode is selected
                if (screenMode == 0 || mainUi.accFlag != 0) {
                    if (autoOffTimer != null) {
                        autoOffTimer.dispose();
                        autoOffTimer = null;
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    // Mode 1 with accFlag 0 schedules one delayed close of the app, which also
                    // releases the keep-on flag. The disposable is also tracked in
                    // viewModel.disposables.
                    if (screenMode == 1 && autoOffTimer == null) {
                        autoOffTimer = ScreenKeeper.clearKeepScreenAfterDelay(60, activity);
                        viewModel.disposables.add(autoOffTimer);
                    } else if (screenMode != 1) {
                        if (autoOffTimer != null) {
                            autoOffTimer.dispose();
                            autoOffTimer = null;
                        }
                    }
                }
            }
        });

        viewModel.carDriveData.observe(activity, new Observer<CarDriveUiBean>() {
            @Override
            public void onChanged(CarDriveUiBean data) {

            }
        });

        // Every upgrade reply is re-posted on the bus. Only the value 0xFFFD also opens the
        // upgrade dialog, and only while none has been created yet.
        viewModel.upgradeData.observe(activity, new Observer<UpgradeReData0x77>() {
            @Override
            public void onChanged(UpgradeReData0x77 data) {

                EventBus.getInstance().post(data);

                if (data.lsbAndMsb == 0xFFFD) {
                    if (upgradeDialog == null) {
                        upgradeDialog = new UpgradeDialog(activity, context.getString(R.string.dialog_text_11), context.getString(R.string.dialog_text_12));
                        upgradeDialog.show();
                        upgradeDialog.setButtonListener(new com.ixvivik.txq.dialog.ButtonClickListener() {
                            @Override
                            public void onConfirm(View view) {

                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        });
                    }
                }

            }
        });

    }

    /**
     * The four door images send the position codes lf, lr, rf and rr. The two setting images hand
     * their view to onItemClick, which reads the command from the view's tag.
     */
    private void setClickListeners() {
        binding.titleBgLayout.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                showBossPanel();
            }
        });

        binding.doorLeftFrontImage.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                viewModel.sendPositionCommand("lf");

            }
        });

        binding.doorLeftRearImage.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                viewModel.sendPositionCommand("lr");

            }
        });

        binding.doorRightFrontImage.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                viewModel.sendPositionCommand("rf");

            }
        });

        binding.doorRightRearImage.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                viewModel.sendPositionCommand("rr");

            }
        });

        binding.settingOneImage.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                onItemClick(view);
            }
        });

        binding.settingTwoImage.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                onItemClick(view);
            }
        });

        // Long-press toggles a LogView overlay: it adds one if logLayout is empty and otherwise
        // removes all children. Returning false leaves the long press unconsumed.
        binding.batteryView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (binding.logLayout.getChildCount() > 0) {
                    binding.logLayout.removeAllViews();
                } else {
                    LogView logView = new LogView(activity, binding.logLayout);
                    binding.logLayout.addView(logView, MATCH_PARENT, MATCH_PARENT);
                }
                return false;
            }
        });

        binding.outTempText.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
            }
        });


    }

    /**
     * The tag must hold a SettingCommonBean with a non-null alias, or the alias comparison throws.
     * "boss_button" opens a MassageControlView over the root group; any other alias becomes a
     * quick-setting command.
     */
    private void onItemClick(View view) {
        SettingCommonBean data = (SettingCommonBean) view.getTag();
        if (data.alias.equals("boss_button")) {
            MassageControlView massageView = new MassageControlView(activity, binding.rootGroupLayout);
            binding.rootGroupLayout.addView(massageView, MATCH_PARENT, MATCH_PARENT);
        } else {
            viewModel.sendQuickSettingCommand(data);
        }
    }

    /**
     * Mode 1 forces the normal palette and mode 2 the white one. Any other value, including the
     * default 3, uses white by day and normal otherwise. The gear list is redrawn first in every
     * case.
     */
    private void updateTheme() {
        Integer mode = (Integer) PrefsUtils.getPref(context, "screen_show_mode", 3);
        gearAdapter.notifyDataSetChanged();
        if (mode == 1) {
            applyNormalTheme();
        } else if (mode == 2) {
            applyWhiteTheme();
        } else if (DayTimeUtils.isDaytime()) {
            applyWhiteTheme();
        } else {
            applyNormalTheme();
        }
    }

    /**
     * Normal palette: the base color resources with a white battery line.
     */
    private void applyNormalTheme() {
        binding.actualSpeedText.setTextColor(ContextCompat.getColor(context, R.color.tv_actual_speed));
        binding.actualSpeedTipsText.setTextColor(ContextCompat.getColor(context, R.color.tv_actual_speed_tips));
        binding.batteryText.setTextColor(ContextCompat.getColor(context, R.color.tv_battery));
        binding.outTempText.setTextColor(ContextCompat.getColor(context, R.color.tv_out_temp));
        binding.timeText.setTextColor(ContextCompat.getColor(context, R.color.tv_time));
        binding.batteryView.setLineColor(Color.WHITE);
    }

    /**
     * White palette: the _white color resources with a gray battery line.
     */
    private void applyWhiteTheme() {
        binding.actualSpeedText.setTextColor(ContextCompat.getColor(context, R.color.tv_actual_speed_white));
        binding.actualSpeedTipsText.setTextColor(ContextCompat.getColor(context, R.color.tv_actual_speed_tips_white));
        binding.batteryText.setTextColor(ContextCompat.getColor(context, R.color.tv_battery_white));
        binding.outTempText.setTextColor(ContextCompat.getColor(context, R.color.tv_out_temp_white));
        binding.timeText.setTextColor(ContextCompat.getColor(context, R.color.tv_time_white));
        binding.batteryView.setLineColor(Color.GRAY);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Releases the view model, timer and agent as dismiss does, but leaves the fields set.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewModel != null) {
            viewModel.releaseResources();
        }
        if (autoOffTimer != null) {
            autoOffTimer.dispose();
        }

        if (carView != null) {
            carView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog and also calls finish on activity.
        super.onBackPressed();
        activity.finish();
    }

    /**
     * Stopping the dialog hands off to BleReconnector's disconnect check.
     */
    @Override
    public void onStop() {
        BleReconnector.checkDisconnected();
    }

    /**
     * Public entry that lets code holding the dialog trigger BleReconnector's reconnect check.
     */
    public void checkReconnect() {
        BleReconnector.checkReconnect();
    }

}
