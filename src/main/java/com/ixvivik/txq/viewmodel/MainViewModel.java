/*
 * Drives the main screen of a Bluetooth-connected box. It takes over BleManager's data listener,
 * parses each incoming frame on a single background thread, and dispatches the frame by its
 * two-character type code on the main thread. The handlers update the cached beans mainUi,
 * carDrive and settingUi in place and republish them through LiveData. It also sends control
 * commands, follows phone-power and Bluetooth-adapter broadcasts, and loads a model off the main
 * thread. Every subscription goes into disposables. releaseResources must be called once to
 * dispose them, hand the listener back and unregister both receivers.
 */
package com.ixvivik.txq.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ixvivik.txq.AuthConfig;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.MainUiBean;
import com.ixvivik.txq.bean.ModelObjBean;
import com.ixvivik.txq.bean.PackageEntity;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bean.SettingUiBean;
import com.ixvivik.txq.bluetooth.manager.BleDataListener;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bluetooth.manager.BleReconnector;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.command.CommandConstants;
import com.ixvivik.txq.command.CommandConstants.CommandCode;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.command.ReceiveDataFactory;
import com.ixvivik.txq.command.receive.ButtonBatteryData0x11;
import com.ixvivik.txq.command.receive.ButtonMsgData0x20;
import com.ixvivik.txq.command.receive.ButtonSettingData0x10;
import com.ixvivik.txq.command.receive.CarFunctionMsgData0x41;
import com.ixvivik.txq.command.receive.CarMsgData0x03;
import com.ixvivik.txq.command.receive.CarMsgData0x04;
import com.ixvivik.txq.command.receive.DynamicCodeData0x22;
import com.ixvivik.txq.command.receive.UniqueCodeData0x40;
import com.ixvivik.txq.command.receive.VersionMsgData0x30;
import com.ixvivik.txq.command.send.RequestCmdData0x90;
import com.ixvivik.txq.command.upgrade.UpgradeReData0x77;
import com.ixvivik.txq.config.ResourceLoader;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.net.cloud.CloudRepository;
import com.ixvivik.txq.observers.BeanObservers;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;
import com.ixvivik.txq.task.state.MainStateFlow;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.Md5Utils;
import com.ixvivik.txq.util.PackageCodec;
import com.ixvivik.txq.util.PowerUtils;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The logging tag comes from BaseViewModel. The broadcast receivers are registered on the
 * application context, so they outlive the screen until releaseResources removes them.
 */
public class MainViewModel extends BaseViewModel {

    // ================== LiveData 数据 ==================
    public MutableLiveData<BaseReceiveData> receiveData = new MutableLiveData<>();
    /**
     * Written with setValue by refreshSettingConfig, which the constructor also calls, so this
     * view model must be created on the main thread.
     */
    public MutableLiveData<SettingUiBean> settingUiData = new MutableLiveData<>();
    /**
     * Set to 1 by the 0x04 handler once the unique-code and uuid checks both pass.
     */
    public MutableLiveData<Integer> loadState = new MutableLiveData<>();
    /**
     * User-facing text, posted when a send is refused because nothing is connected.
     */
    public MutableLiveData<String> messageData = new MutableLiveData<>();
    /**
     * Gets "model_loading" when loadModel starts and "model_loaded" from its error path; a
     * successful load is reported through modelData instead.
     */
    public MutableLiveData<String> statusMessage = new MutableLiveData<>();
    public MutableLiveData<ModelObjBean> modelData = new MutableLiveData<>();
    /**
     * Always carries the same mainUi instance, so observers see one object that later frames keep
     * changing.
     */
    public MutableLiveData<MainUiBean> mainUiData = new MutableLiveData<>();
    public MutableLiveData<CarDriveUiBean> carDriveData = new MutableLiveData<>();
    public MutableLiveData<CarFunctionMsgData0x41> carFunctionData = new MutableLiveData<>();
    public MutableLiveData<UpgradeReData0x77> upgradeData = new MutableLiveData<>();
    public MutableLiveData<ButtonSettingData0x10> buttonSettingData = new MutableLiveData<>();
    public MutableLiveData<ButtonMsgData0x20> buttonMsgData = new MutableLiveData<>();
    public MutableLiveData<ButtonBatteryData0x11> buttonBatteryData = new MutableLiveData<>();
    /**
     * Hex text of every frame sent, posted from the listener's onDataSent on whatever thread calls
     * it.
     */
    public MutableLiveData<String> rawHexData = new MutableLiveData<>();

    // ================== 内部缓存 ==================
    private WeakHashMap<String, BaseReceiveData> receiveCache = new WeakHashMap<>();
    /**
     * Copy-on-write, so releaseResources can iterate while frames keep adding subscriptions
     * without a ConcurrentModificationException.
     */
    public List<Disposable> disposables = new CopyOnWriteArrayList<>();
    /**
     * Counts the 0x04 frames that sent a uuid command; the handler runs its connection check only
     * once this is above 1.
     */
    AtomicInteger requestCount = new AtomicInteger(0);

    // ================== UI 缓存 ==================
    private MainUiBean mainUi = new MainUiBean();
    /**
     * Filled only from 0x03 frames and reposted whole each time.
     */
    private CarDriveUiBean carDrive = new CarDriveUiBean();
    /**
     * Rebuilt in place by refreshSettingConfig on every call.
     */
    private SettingUiBean settingUi = new SettingUiBean();

    // ================== 蓝牙管理 ==================
    private BleManager bleManager;

    /** The listener this view model replaced; it gets the frames back on release. */
    private BleDataListener previousListener;
    /** The cloud's firmware check, run once for this screen at the box's first version answer. */
    private Disposable cloudCheck;
    /**
     * Set to null after unregistering, so a second releaseResources call skips it.
     */
    private BroadcastReceiver powerReceiver;
    private BroadcastReceiver bluetoothReceiver;

    /**
     * The order matters. Settings are published first. The receivers are then attached. BleManager
     * is initialised only when no connection exists yet, so an open connection is reused. The
     * state flow and bean bindings come next, and the data listener is taken last, once bleManager
     * is set.
     */
    public MainViewModel() {
        super();
        refreshSettingConfig("cache_setting_all");

        registerPowerReceiver();
        registerBluetoothReceiver();

        bleManager = BleManager.getInstance();
        if (!bleManager.isConnected()) {
            bleManager.init(this);
        }

        subscribeMainState();
        /*关联view model数据状态*/
        BeanObservers.observeCarDrive(carDrive, carDriveData);
        BeanObservers.observeMain(mainUi, mainUiData);

        registerDataListener();
    }

    private void subscribeMainState() {
        // The returned subscription is tracked so that releaseResources stops the flow.
        Disposable disposable = MainStateFlow.getInstance().start();
        disposables.add(disposable);
    }

    private void registerPowerReceiver() {
        powerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // TextUtils.equals also copes with a null action, which then matches neither
                // branch.
                if (TextUtils.equals(Intent.ACTION_POWER_CONNECTED, action)) {
                    Logger.log(tag, "数据线插入");
                    mainUi.phoneChargeState = 1;
                    // Receivers registered without a handler run on the main thread, so setValue
                    // is allowed here. Each 0x04 frame recomputes this flag anyway.
                    mainUiData.setValue(mainUi);
                } else if (TextUtils.equals(Intent.ACTION_POWER_DISCONNECTED, action)) {
                    Logger.log(tag, "数据线拔出");
                    mainUi.phoneChargeState = 0;
                    mainUiData.setValue(mainUi);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registered on the application context, so the registration survives the activity until
        // releaseResources.
        MainApplication.getInstance().registerReceiver(powerReceiver, filter);
    }

    private void registerBluetoothReceiver() {
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields 0, which matches no BluetoothAdapter state, so the
                // broadcast is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Only the adapter turning on (schedule a reconnect) and starting to turn off
                // (show a toast) are acted on; the other states fall through.
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        BleReconnector.scheduleReconnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        ToastUtils.showToast(context.getString(R.string.toask_tips_32), MainApplication.getInstance());
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        MainApplication.getInstance().registerReceiver(bluetoothReceiver, filter);
    }

    // ================== 模型加载 ==================
    public void loadModel(final String modelName) {
        // postValue may be called from any thread; the value reaches observers on the main thread.
        statusMessage.postValue("model_loading");
        // Loading runs on the io scheduler, and the result is delivered on the main thread. The
        // emitter never completes, so the subscription stays in disposables until release.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ObjInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ObjInfo>> emitter) {
                        // If loadModelData throws or returns null, RxJava routes the failure to
                        // the error consumer below instead of onNext.
                        emitter.onNext(ResourceLoader.loadModelData(modelName));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ObjInfo>>() {
                    @Override
                    public void accept(List<ObjInfo> objInfos) {
                        // A fresh bean per load, so an observer of an earlier model keeps its own
                        // object.
                        ModelObjBean modelObjBean = new ModelObjBean();
                        modelObjBean.modelName = modelName;
                        modelObjBean.objInfos = objInfos;
                        modelData.setValue(modelObjBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.log(tag, " throwable " + throwable.getMessage() + modelName);
                        statusMessage.postValue("model_loaded");
                    }
                });
        disposables.add(disposable);
    }

    // ================== 资源释放 ==================
    public void releaseResources() {
        // The previous listener is restored. Only when there was none, meaning this view model set
        // up the first listener, is the whole BleManager released. Nulling the field makes a
        // second call skip this block.
        if (bleManager != null) {
            bleManager.setDataListener(previousListener);
            if (previousListener == null) bleManager.release();
            bleManager = null;
        }

        // Disposes the state flow, any model load, the cloud check and pending frame parses.
        // Already finished ones are skipped.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        if (powerReceiver != null) {
            MainApplication.getInstance().unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }

        if (bluetoothReceiver != null) {
            MainApplication.getInstance().unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    // ================== 蓝牙操作 ==================
    public void sendPositionCommand(String positionCode) {
        // The check goes through the singleton, so it reflects the live connection whichever
        // instance holds it.
        if (!BleManager.getInstance().isConnected()) {
            messageData.postValue(MainApplication.getInstance().getString(R.string.toast_tips_5));
            return;
        }

        // A null or empty code does nothing. This guard also keeps the string switch below from
        // throwing NullPointerException on null.
        if (TextUtils.isEmpty(positionCode)) {
            return;
        }
        // A command of 0 marks a code with no mapping. An unknown position code therefore leaves 0
        // and returns without sending.
        int command = 0;
        // Every position uses the same action value; only the command differs.
        int action = CommandCode.code1A;

        switch (positionCode) {
            case "lf":
                command = CommandCode.code1B;
                break;
            case "lr":
                command = CommandCode.code3;
                break;
            case "rf":
                command = CommandCode.code2;
                break;
            case "rr":
                command = CommandCode.code4;
                break;
            default:
                break;
        }

        if (command == 0) {
            return;
        }

        bleManager.send(CommandFactory.createControlCmd(command, action), true);
    }

    public void sendQuickSettingCommand(SettingCommonBean bean) {
        if (!BleManager.getInstance().isConnected()) {
            messageData.postValue(MainApplication.getInstance().getString(R.string.toast_tips_5));
            return;
        }

        // The connection check comes first, so a null bean while disconnected yields the
        // connection message, not this one.
        if (bean == null) {
            messageData.postValue("bean is null");
            return;
        }

        Logger.log("onQuickBtnClick " + bean.toString());
        int item = 0;
        int action = CommandCode.code1A;

        // bean.alias must be non-null, because a string switch on null throws
        // NullPointerException.
        switch (bean.alias) {
            case "rearview_mirror_state":
                item = CommandCode.code17;
                // Each known alias replaces the default action with 0x01. An alias not listed
                // leaves item at 0 and returns without sending.
                action = 0x01;
                break;
            case "read_lamp_state":
                item = CommandCode.code9;
                action = 0x01;
                break;
            case "standard_switch":
                item = CommandCode.code10;
                action = 0x01;
                break;
            case "preheat_battery_state":
                item = CommandCode.code13;
                action = 0x01;
                break;
            case "track_switch":
                item = CommandCode.code11;
                action = 0x01;
                break;
            case "plaid_state":
                item = CommandCode.code21;
                action = 0x01;
                break;
            case "glove_box":
                item = CommandCode.code7;
                action = 0x01;
                break;
            default:
                break;
        }

        if (item == 0) {
            return;
        }

        bleManager.send(CommandFactory.createControlCmd(item, action), true);
    }

    /**
     * Each call builds its own subscription for one frame. Any exception from parsing, the ack
     * send, a cast or a handler reaches the error consumer and is logged, and later frames are
     * still processed.
     */
    public void handleReceivedData(final byte[] bytes) {
        Logger.log(tag, "收到数据 ：" + HexUtils.bytesToHex(bytes));
        Disposable disposable = Observable.create(new ObservableOnSubscribe<PackageEntity>() {
                    @Override
                    public void subscribe(ObservableEmitter<PackageEntity> emitter) {
                        // The frame is parsed before the footer is sent back. If parsePacket
                        // throws, no footer goes out and the frame is dropped.
                        PackageEntity packageEntity = PackageCodec.parsePacket(bytes);
                        // The footer ack is sent from the background thread before the frame is
                        // dispatched on the main thread.
                        bleManager.sendHex(CommandConstants.footerHex);
                        emitter.onNext(packageEntity);
                        emitter.onComplete();
                    }
                })
                // One thread, so the frames reach the main thread in the order the box sent them.
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PackageEntity>() {
                    @Override
                    public void accept(PackageEntity dataRawEntity) {
                        Logger.log(tag, "数据解析：" + new Gson().toJson(dataRawEntity));

                        // A null result or a type code that does not match the cast below ends in
                        // the error consumer.
                        BaseReceiveData baseReceiveData = ReceiveDataFactory.createReceiveData(dataRawEntity.getData());
                        receiveCache.put(baseReceiveData.getDataType(), baseReceiveData);
                        // Type codes not listed are ignored after caching.
                        switch (baseReceiveData.getDataType()) {
                            case "30":
                                VersionMsgData0x30 versionMsgData0x30 = (VersionMsgData0x30) baseReceiveData;
                                Logger.log("VersionMsgData0x30 " + versionMsgData0x30);
                                // The version is stored in mainUi but not posted here; observers
                                // see it with the next 0x04 frame's post.
                                mainUi.versionCode = versionMsgData0x30.versionCode;
                                mainUi.versionCodeName = versionMsgData0x30.versionCodeName;
                                PrefsUtils.putPref(MainApplication.getInstance(), "local_box_version", versionMsgData0x30.versionCode);
                                // The cloud check starts only on the first version frame of this
                                // instance. Later 0x30 frames only refresh the stored version.
                                if (cloudCheck == null) {
                                    cloudCheck = CloudRepository.getInstance().fetchBoxPackageVersion();
                                    disposables.add(cloudCheck);
                                }
                                break;
                            case "40":
                                UniqueCodeData0x40 uniqueCodeData0x40 = (UniqueCodeData0x40) baseReceiveData;
                                String localUniqueCode = (String) PrefsUtils.getPref(MainApplication.getInstance(), "unique_code", "");
                                Logger.log("uniqueCode" + uniqueCodeData0x40.uniqueCode);
                                Logger.log("localUniqueCode" + localUniqueCode);
                                mainUi.uniqueCode = uniqueCodeData0x40.uniqueCode;
                                mainUi.localUniqueCode = (localUniqueCode);
                                // The check fails only when a code was stored earlier and differs.
                                // With an empty stored code, the incoming code is saved and
                                // accepted. With stored "A" and incoming "B", uniqueCodeState
                                // becomes 0, failure is posted and BleManager is released.
                                if (!TextUtils.isEmpty(localUniqueCode) && !Objects.equals(localUniqueCode, uniqueCodeData0x40.uniqueCode)) {
                                    mainUi.uniqueCodeState = (0);
                                    EventBus.getInstance().post(new TextValue("blue_loaded_fail_time_out"));
                                    BleManager.getInstance().release();
                                    Logger.log("mMainUiBean.uniqueCodeState # " + mainUi.uniqueCodeState);
                                } else {
                                    PrefsUtils.putPref(MainApplication.getInstance(), "unique_code", uniqueCodeData0x40.uniqueCode);
                                    // The 0x04 handler reads this flag for its connection check.
                                    mainUi.uniqueCodeState = (1);
                                    Logger.log("mMainUiBean.uniqueCodeState ## " + mainUi.uniqueCodeState);
                                }
                                break;
                            case "03":
                                CarMsgData0x03 carMsgData0x03 = (CarMsgData0x03) baseReceiveData;

                                carDrive.carSpeed = carMsgData0x03.carSpeed;
                                carDrive.steeringWheelAngle = carMsgData0x03.steeringWheelAngle;
                                carDrive.recoveredEnergy = carMsgData0x03.recoveredEnergy;

                                // Each 0x03 frame reposts the same carDrive object with the three
                                // fields replaced.
                                carDriveData.postValue(carDrive);
                                break;
                            case "04":
                                CarMsgData0x04 carMsgData0x04 = (CarMsgData0x04) baseReceiveData;
                                CarMsgData0x04.DoorStateBits doorState = carMsgData0x04.getDoorStateBits();
                                mainUi.gloveBox = doorState.bit1;
                                mainUi.uuidState = (doorState.bit0);
                                mainUi.uuid = SettingsConfig.getEncryptKey();

                                // Trace of the counter. On the first 0x04 frame it goes from 0 to
                                // 1 and sends a uuid command, with no check yet. On the second it
                                // goes from 1 to 2, sends again, and the check runs. From the
                                // third frame on, no uuid command is sent and the check runs on
                                // every frame.
                                if (requestCount.intValue() <= 1) {
                                    requestCount.set(requestCount.intValue() + 1);
                                    bleManager.send(CommandFactory.createUuidCmd(), false);
                                }
                                if (requestCount.intValue() > 1) {
                                    // Both states must be 1. On success, loaded is posted,
                                    // loadState is set and a request command is sent; otherwise
                                    // failure is posted and the connection is released.
                                    if (mainUi.uuidState == 1 && mainUi.uniqueCodeState == 1) {
                                        EventBus.getInstance().post(new TextValue("blue_loaded_suss"));
                                        loadState.setValue(1);
                                        RequestCmdData0x90 requestCmdData0x90 = CommandFactory.createRequestCmd(48);
                                        BleManager.getInstance().sendData(requestCmdData0x90.toBytes(), false);
                                    } else {
                                        EventBus.getInstance().post(new TextValue("blue_loaded_fail_time_out"));
                                        BleManager.getInstance().release();
                                        Logger.log("mMainUiBean.uuidState " + mainUi.uuidState);
                                        Logger.log("mMainUiBean.uniqueCodeState " + mainUi.uniqueCodeState);
                                    }
                                }

                                // Charging is read fresh from the system on every frame,
                                // overriding whatever the power receiver last set.
                                mainUi.phoneChargeState = PowerUtils.isCharging(MainApplication.getInstance()) ? 1 : 0;

                                CarMsgData0x04.BigLampBits bigLampBits = carMsgData0x04.getBigLampBits();
                                mainUi.autoHold = bigLampBits.bit4;

                                CarMsgData0x04.GearBits gearBits1 = carMsgData0x04.getGearBits();
                                mainUi.accFlag = gearBits1.bit4;

                                // The checks run in order bit7, bit6, bit5, so a later set bit
                                // wins. With bit7 and bit5 both 1 the state is 3. Some branch
                                // always assigns bigLampState.
                                if (bigLampBits.bit7 == 0 && bigLampBits.bit6 == 0 && bigLampBits.bit5 == 0) {
                                    mainUi.bigLampState = 0;
                                }
                                if (bigLampBits.bit7 == 1) {
                                    mainUi.bigLampState = 1;
                                }
                                if (bigLampBits.bit6 == 1) {
                                    mainUi.bigLampState = 2;
                                }
                                if (bigLampBits.bit5 == 1) {
                                    mainUi.bigLampState = 3;
                                }

                                mainUi.brakeState = bigLampBits.bit3;

                                CarMsgData0x04.CarState2Bits carState2Bits = carMsgData0x04.getCarState2Bits();

                                mainUi.wiperState = carState2Bits.low;

                                mainUi.quickWiperFlag = carState2Bits.bit7;
                                // The quick-wiper bit is written to preferences on every 0x04
                                // frame, not only when it changes.
                                PrefsUtils.putPref(MainApplication.getInstance(), "quick_wiper_flag_switch", carState2Bits.bit7);

                                CarMsgData0x04.CarState1Bits carState1Bits2 = carMsgData0x04.getCarState1Bits();

                                mainUi.readLampState = carState1Bits2.bit7;
                                mainUi.rearviewMirrorState = carState1Bits2.bit6;
                                mainUi.preheatBatteryState = carState1Bits2.bit5;

                                mainUi.standardSwitch = carState1Bits2.bit1;
                                mainUi.trackSwitch = carState1Bits2.bit3;

                                mainUi.plaidState = (carMsgData0x04.getFollowingDistanceBits().bit7);
                                mainUi.carAccelerateFlag = carState1Bits2.bit1;

                                mainUi.powerPercent = carMsgData0x04.powerPercent;
                                mainUi.rangePercent = carMsgData0x04.range;
                                mainUi.outTemp = carMsgData0x04.outTemp;

                                CarMsgData0x04.GearBits gearBits = carMsgData0x04.getGearBits();

                                mainUi.gear = gearBits.low;

                                mainUi.doubleFlashState = gearBits.bit7;
                                mainUi.leftTurnSignalState = gearBits.bit6;
                                mainUi.rightTurnSignalState = gearBits.bit5;

                                // Posts the whole bean, including fields that 0x30, 0x40, 0x22 and
                                // 0x41 frames set without posting.
                                mainUiData.postValue(mainUi);
                                break;
                            case "22":
                                DynamicCodeData0x22 dynamicCodeData = (DynamicCodeData0x22) baseReceiveData;
                                String code1 = dynamicCodeData.dynamicCode;
                                Logger.log("dynamicCode", "dynamicCode : " + code1);
                                mainUi.dynamicCode = code1;

                                // The reply is the MD5 of the dynamic code followed by
                                // AuthConfig.pairingCode.
                                StringBuilder sb = new StringBuilder();
                                String code2 = AuthConfig.pairingCode;
                                sb.append(code1).append(code2);

                                String md5Result = Md5Utils.md5(sb.toString());
                                // A 32-character hex digest is cut to characters 8 through 23, 16
                                // in all. A result of 24 characters or fewer is sent whole.
                                if (md5Result.length() > 24) {
                                    md5Result = md5Result.substring(8, 24);
                                }
                                Logger.log("dynamicCode", "md5Result : " + md5Result);

                                bleManager.send(CommandFactory.createDynamicCodeCmd(md5Result), false);
                                break;
                            case "10":
                                ButtonSettingData0x10 buttonSettingData0x10 = (ButtonSettingData0x10) baseReceiveData;
                                buttonSettingData.postValue(buttonSettingData0x10);
                                break;
                            case "11":
                                ButtonBatteryData0x11 buttonBatteryData0x11 = (ButtonBatteryData0x11) baseReceiveData;
                                buttonBatteryData.postValue(buttonBatteryData0x11);
                                break;
                            case "20":
                                ButtonMsgData0x20 buttonMsgData0x20 = (ButtonMsgData0x20) baseReceiveData;
                                buttonMsgData.postValue(buttonMsgData0x20);
                                break;
                            case "41":
                                CarFunctionMsgData0x41 carFunctionMsgData0x41 = (CarFunctionMsgData0x41) baseReceiveData;
                                // These values go to mainUi and preferences. mainUi is not posted
                                // here, while the raw frame goes out through carFunctionData.
                                int doorUnlockRechargeTime = carFunctionMsgData0x41.lrDoorUnlockRechargeTime;
                                int doorOpenFrontCoverTime = carFunctionMsgData0x41.lfDoorOpenFrontCoverTime;

                                int apState = carFunctionMsgData0x41.apState;
                                int apSecond = carFunctionMsgData0x41.apSecond;
                                int apSpeed = carFunctionMsgData0x41.apSpeed;

                                mainUi.lrDoorUnlockRechargeTime = doorUnlockRechargeTime;
                                mainUi.lfDoorOpenFrontCoverTime = doorOpenFrontCoverTime;

                                PrefsUtils.putPref(MainApplication.getInstance(), "door_unlock_recharge_time", doorUnlockRechargeTime);
                                PrefsUtils.putPref(MainApplication.getInstance(), "door_open_front_cover_time", doorOpenFrontCoverTime);

                                PrefsUtils.putPref(MainApplication.getInstance(), "apState", apState);
                                PrefsUtils.putPref(MainApplication.getInstance(), "apSecond", apSecond);
                                PrefsUtils.putPref(MainApplication.getInstance(), "apSpeed", apSpeed);

                                carFunctionData.postValue(carFunctionMsgData0x41);
                                break;
                            case "77":
                                UpgradeReData0x77 upgradeReData0x77 = (UpgradeReData0x77) baseReceiveData;
                                upgradeData.postValue(upgradeReData0x77);
                                break;
                            default:
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.log(tag, " throwable " + throwable.getMessage());
                    }
                });
        // Subscriptions whose frame has already been handled report disposed and are pruned, so
        // the list does not grow with every frame.
        disposables.removeIf(Disposable::isDisposed);
        disposables.add(disposable);
    }

    // ================== 配置相关 ==================
    public void refreshSettingConfig(String alias) {
        // The cast requires getSettingsConfig to return an ArrayList, or it throws
        // ClassCastException.
        ArrayList<SettingCommonBean> list = (ArrayList<SettingCommonBean>) SettingsConfig.getSettingsConfig();
        HashMap<String, SettingCommonBean> hashMap = new HashMap<>();
        for (SettingCommonBean item : list) {
            // With duplicate aliases the last item wins in the map, while mData still keeps every
            // item.
            hashMap.put(item.alias, item);
        }

        settingUi.alias = alias;
        settingUi.cache = hashMap;
        // An alias not found in the config leaves bean null; the constructor's "cache_setting_all"
        // depends on the config containing it.
        settingUi.bean = hashMap.get(alias);
        settingUi.mData = list;

        // setValue must run on the main thread, so this method must not be called from a
        // background thread.
        settingUiData.setValue(settingUi);
        Logger.log("refreshSettingConfig", "hashMap size " + hashMap.size());
    }

    public void registerDataListener() {
        // The current listener is saved before being replaced, so releaseResources can give frames
        // back to it.
        previousListener = bleManager.getDataListener();
        bleManager.setDataListener(new BleDataListener() {
            @Override
            public void onDataSent(byte[] data) {
                rawHexData.postValue(HexUtils.bytesToHex(data));
            }

            @Override
            public void onDataReceived(byte[] data) {
                // Every received frame goes through handleReceivedData; nothing else in this class
                // parses incoming data.
                MainViewModel.this.handleReceivedData(data);
            }
        });
    }

    // ================== 发送数据 ==================
    public void sendCommand(BaseSendData baseSendData) {
        // No connection or null check here, unlike the other send methods; it uses this instance's
        // bleManager, which is null after releaseResources.
        bleManager.sendData(baseSendData.toBytes(), false);
    }
}
