/*
 * Singleton that drives one BLE link: init configures the BLE core and a name-based scan rule,
 * startScan looks for a device with either configured name, connect opens it and starts
 * notifications, and sendBytes writes through the write characteristic. Incoming notify chunks are
 * hex-encoded and reassembled by parseReceived, which buffers partial packets in receiveQueue and
 * hands each complete packet to the data listener. init must run first because it creates
 * receiveQueue and stores the view model used for messages and load state. The state and data
 * listeners are single slots, so setting one replaces the previous one.
 */
package com.ixvivik.txq.bluetooth.manager;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.TeslaAuth;
import com.ixvivik.txq.bean.PackageEntity;
import com.ixvivik.txq.ble.data.BleScanResult;
import com.ixvivik.txq.ble.exception.BleException;
import com.ixvivik.txq.bluetooth.BleCore;
import com.ixvivik.txq.bluetooth.callback.BleGattCallback;
import com.ixvivik.txq.bluetooth.callback.BleNotifyCallback;
import com.ixvivik.txq.bluetooth.callback.BleScanCallback;
import com.ixvivik.txq.bluetooth.callback.BleWriteCallback;
import com.ixvivik.txq.bluetooth.scan.BleScanRuleConfig;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.command.CommandConstants;
import com.ixvivik.txq.util.AppVersionUtils;
import com.ixvivik.txq.util.DebugLog;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;
import com.ixvivik.txq.viewmodel.MainViewModel;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @Description: bluetooth manager
 */
public class BleManager {
    String tag = BleManager.class.getSimpleName();

    private String deviceName = "Testars";
    private String shortDeviceName = "T";

    private MainViewModel ui;
    BleScanResult device;
    BleDataListener dataListener;
    BleStateListener stateListener;
    boolean connecting = false;
    int maxRetries = 50;

    /**
     * Holds unparsed leftover hex between notifications: parseReceived polls the head and offers
     * the whole unparsed buffer back.
     */
    private Queue<String> receiveQueue;
    private static volatile BleManager instance;

    private BleManager() {}

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before scanning or sending; calling it again replaces the queue and drops any
     * buffered partial packet.
     */
    public void init(MainViewModel ui) {
        this.receiveQueue = new LinkedBlockingQueue<>(10000);
        this.ui= ui;

        BleCore.getInstance().init(MainApplication.getInstance());
        BleCore.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000L)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000L)
                .setOperateTimeout(5000);
        // Filters scans to the two names above; the auto-connect flag is passed through to the
        // core's scan rule.
        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                .setDeviceName(true, deviceName, shortDeviceName)
                .setAutoConnect(true)
                .setScanTimeOut(10000L)
                .build();
        BleCore.getInstance().initScanRule(scanRule);
        BleCore.getInstance().setMaxConnectCount(1);
        BleCore.getInstance().enableLog(false);
    }

    /**
     * Disconnects before destroying the core, so the disconnect is issued while the core is still
     * set up.
     */
    public void release() {
        disconnect();
        BleCore.getInstance().destroy();
    }

    public void send(BaseSendData data, boolean showToast) {
        sendData(data.toBytes(), showToast);
    }

    public void sendHex(String data) {
        sendData(HexUtils.hexToBytes(data), false);
    }

    public void sendData(byte[] data, boolean showToast) {
        sendBytes(data, showToast);
    }

    //搜索设备
    public void startScan() {

        // Fires before the support checks, so a failing scan reports start followed by failed; the
        // reconnector relies on this pairing to block overlapping scans.
        if (stateListener != null) stateListener.onScanStart();

        if (!BleCore.getInstance().isSupportBle()) {

            ui.messageData.postValue(MainApplication.getInstance().getString(R.string.toast_tips_21));

            EventBus.getInstance().post(new TextValue("blue_loaded_fail_no_support"));
            if (stateListener != null) stateListener.onScanFailed();
            return;
        }

        // open bluetooth
        if (!BleCore.getInstance().isBluetoothEnabled()) {

            ui.messageData.postValue(MainApplication.getInstance().getString(R.string.toast_tips_22));

            EventBus.getInstance().post(new TextValue("blue_loaded_fail_no_open"));
            // The user is asked to enable Bluetooth, but this scan still ends as failed, so a
            // later scan has to be started once it is on.
            BleCore.getInstance().enableBluetooth();
            if (stateListener != null) stateListener.onScanFailed();
            return;
        }

        BleCore.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Logger.print("=====onScanStarted== " + success);
            }

            @Override
            public void onDeviceFound(BleScanResult bleDevice) {
                Logger.print("=====bleDevice== " + bleDevice.getName());
                // An exact name match stops the scan and connects at once, without waiting for the
                // scan to finish.
                if (bleDevice.getName().equals(deviceName) || bleDevice.getName().equals(shortDeviceName)) {
                    // find, do stop scan
                    stopScan();
                    connect(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleScanResult> list) {
                // Reports a timeout only when no device in the result list has either name;
                // otherwise nothing happens here, since connecting is started from onDeviceFound.
                Logger.print("=====onScanFinished== ");
                boolean hasTesla = false;
                if (list != null) {
                    for (BleScanResult bleDevice : list) {
                        if (bleDevice.getName().equals(deviceName) || bleDevice.getName().equals(shortDeviceName)) {
                            hasTesla = true;
                        }
                    }
                }

                if (!hasTesla) {
                    EventBus.getInstance().post(new TextValue("blue_loaded_fail_time_out"));
                    if (stateListener != null) stateListener.onScanFailed();
                }
            }
        });
    }

    //连接设备
    public void connect(final BleScanResult device) {
        connecting = false;
        // Every connection event is forwarded to the state listener, and success and disconnect
        // are also posted to the event bus as plain strings.
        BleCore.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onConnectFail(BleScanResult bleDevice, BleException exception) {
                Logger.debug(tag, "---onConnectFail" + exception.toString());

                // 错误码 102 时不提示连接失败
                if (exception.getCode() != 102) {
                    ui.messageData.postValue(MainApplication.getInstance().getString(R.string.toast_tips_6) + exception.getDescription());
                    EventBus.getInstance().post(new TextValue("blue_loaded_fail"));
                }

                if (stateListener != null) stateListener.onConnectFail();

            }

            @Override
            public void onStartConnect() {
                Logger.debug(tag, "---onStartConnect");
                if (stateListener != null) stateListener.onStartConnect();
            }

            @Override
            public void onConnectSuccess(BleScanResult bleDevice, BluetoothGatt gatt, int status) {
                // The device must be stored before startNotify, which subscribes using this field;
                // isConnected, sendBytes and disconnect read it as well.
                BleManager.this.device = bleDevice;
                // start notify
                startNotify();
                if (stateListener != null) stateListener.onConnected();
                EventBus.getInstance().post("onConnectSuccess");
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleScanResult bleDevice, BluetoothGatt gatt, int status) {
                Logger.debug(tag, "---断开连接 onDisConnected");
                // LiveData.setValue must run on the main thread, unlike the postValue calls
                // elsewhere in this class.
                ui.loadState.setValue(0);
                EventBus.getInstance().post("onDisConnected");
                if (stateListener != null) stateListener.onDisconnected();
                // While the app is active, reconnection goes straight to connect on the same
                // device, without a new scan.
                if (AppVersionUtils.isActive()) {
                    connect(bleDevice);
                }

                // A half-received packet from the old link is dropped, so it cannot be joined to
                // data from the next connection.
                if (BleManager.this.receiveQueue != null) {
                    BleManager.this.receiveQueue.clear();
                }

            }
        });

    }

    //停止扫描
    public void stopScan() {
        BleCore.getInstance().cancelScan();
    }

    //断开连接
    public void disconnect() {
        // Reopens the BleReconnector gate so a later scheduleReconnect can run; the stored device
        // is kept, so isConnected still asks the core about it.
        BleReconnector.enabled = true;
        if (device != null) {
            BleCore.getInstance().disconnect(device);
        }
    }

    /**
     * Each notification is hex-encoded and passed to parseReceived, whose return value is ignored
     * here.
     */
    public void startNotify() {
        BleCore.getInstance().notifyCharacteristic(device, TeslaAuth.serviceUuid, TeslaAuth.notifyCharUuid, new BleNotifyCallback() {

            @Override
            public void onNotifySuccess() {
                Logger.debug(tag, "---onNotifySuccess");
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Logger.debug(tag, "---onNotifyFailure");
            }

            @Override
            public void onNotifyData(byte[] data) {
                Logger.debug(tag, "---- 收到数据 ："+ HexUtils.bytesToHex(data));

                parseReceived(HexUtils.bytesToHex(data));

            }
        });
    }


    /**
     * Reassembles packets from notify chunks that can split one packet or carry several. The
     * leftover from a previous call is joined with the new chunk. The result is then queued again,
     * discarded, or cut into complete packets that go to the data listener.
     */
    private String parseReceived(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) return "";

        DebugLog.logIfDebug("onReceiveCheck", "==================================================");
        DebugLog.logIfDebug("onReceiveCheck", "bleDataQueue  :" + receiveQueue.toString());

        // 1.从队列中获取过往残留数据
        StringBuilder sbHex = new StringBuilder();
        String queueHex = receiveQueue.poll();
        if (queueHex != null) {
            // 有残留数据
            DebugLog.logIfDebug("onReceiveCheck", "queueHex  ：" + queueHex);
            sbHex.append(queueHex);
        }

        DebugLog.logIfDebug("onReceiveCheck", " pkgHex ：" + hexStr);
        sbHex.append(hexStr);

        String sbHexStr = sbHex.toString();

        DebugLog.logIfDebug("onReceiveCheck", " sbHexStr ：" + sbHexStr);


        // 2.寻找头部的索引
        // 第一个包头的索引
        int startIndex = sbHexStr.indexOf(CommandConstants.headerHex);
        DebugLog.logIfDebug("onReceiveCheck", "startIndex " + startIndex);

        // Checked before the shortness tests, so a buffer that keeps growing without a complete
        // packet is dropped once it passes 128 hex chars (64 bytes); the polled queue entry is not
        // put back.
        if (sbHexStr.length() > 128) {
            // 过长的数据直接丢弃
            return "";
        }

        if (sbHexStr.length() < 8) {
            // 没有解析的数据还不足以形成一个包
            DebugLog.logIfDebug("onReceiveCheck", "< 8 加入对列 ");
            receiveQueue.offer(sbHexStr);
            return "";
        }

        // The first header and its length byte, which ends 6 hex chars after the header start,
        // must both be present before the length can be read.
        if (startIndex == -1 || sbHexStr.length() < startIndex + 6) {
            // 头信息不完整
            DebugLog.logIfDebug("onReceiveCheck", " 不满足条件 加入对列 ");
            receiveQueue.offer(sbHexStr);
            return "";
        }

        // 根据头信息取得数据域长度
        String lenHex = sbHexStr.substring(startIndex + 4, startIndex + 6);
        DebugLog.logIfDebug("onReceiveCheck", "lenHex " + lenHex);

        int dataLen = HexUtils.hexToBytes(lenHex)[0] & 0xFF;
        DebugLog.logIfDebug("onReceiveCheck", "len " + dataLen);

        // 尾部的索引
        int endIndex = startIndex + 2 + 2 + 2 + dataLen * 2 + 2;
        DebugLog.logIfDebug("onReceiveCheck", "endIndex " + endIndex);

        if (startIndex == -1 || endIndex == -1 || sbHexStr.length() < endIndex) {
            // 不足以截取一整个数据


            DebugLog.logIfDebug("onReceiveCheck", " 不满足条件 加入对列 ");
            receiveQueue.offer(sbHexStr);
        } else {
            // 可以截取一个完整数据
            // 输出数据
            String outputHex = sbHexStr.substring(startIndex, endIndex);

            DebugLog.logIfDebug("onReceiveCheck", "截取数据 ：" + outputHex);

            // The parsed entity only drives a success log; listeners receive the raw packet bytes
            // whether or not its code is 0.
            PackageEntity packageEntity = PackageCodec.parsePacket(HexUtils.hexToBytes(outputHex));
            if(dataListener != null){
                dataListener.onDataReceived(HexUtils.hexToBytes(outputHex));
                Logger.info(tag, "---- 接收蓝牙数据 "+outputHex);
            }
            if (packageEntity.getCode() == 0) {
                DebugLog.logIfDebug("onReceiveCheck", "截取数据解析成功 ：" + outputHex);
            }

            // 去除输出数据后，剩下的数据
            String lastStr = sbHexStr.substring(endIndex);
            DebugLog.logIfDebug("onReceiveCheck", "递归剩下的数据 ：" + lastStr);

            // 递归校验最后剩下的数据
            String lastStrHex = parseReceived(lastStr);
            if (!TextUtils.isEmpty(lastStrHex)) {
                return lastStrHex;
            }
        }

        return "";
    }

    /**
     * Notifies the data listener before the write is issued, so onDataSent fires even when the
     * write fails; the target is the device stored on the last successful connection.
     */
    private void sendBytes(byte[] dataByte, boolean showToast) {

        Logger.info(tag, "---- 发送蓝牙数据 "+HexUtils.bytesToHex(dataByte));
        if (dataListener != null){
            dataListener.onDataSent(dataByte);
        }
        BleCore.getInstance().write(device, TeslaAuth.serviceUuid, TeslaAuth.writeCharUuid, dataByte, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.info(tag, "---onWriteSuccess " + HexUtils.bytesToHex(justWrite));

                // With showToast set, each onWriteSuccess call posts a success message and a
                // failure posts a failure message.
                if (showToast) {
                    Logger.info(tag, "---onWriteSuccess---" + HexUtils.bytesToHex(justWrite));
                    ui.messageData.postValue(MainApplication.getInstance().getString(R.string.toast_tips_7));
                }

            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.info(tag, "---onWriteFailure "+ exception.toString());
                if (showToast) {
                    ui.messageData.postValue(MainApplication.getInstance().getString(R.string.toast_tips_8));
                }
            }
        });
    }

    /**
     * Without a stored device the core is not asked and the result is false.
     */
    public boolean isConnected() {
        if (device != null)
            return BleCore.getInstance().isConnected(device);
        else return false;
    }

    public void setStateListener(BleStateListener ls) {
        this.stateListener = ls;
    }

    public BleDataListener getDataListener() {
        return dataListener;
    }

    public void setDataListener(BleDataListener listener){
        this.dataListener = listener;
    }
}
