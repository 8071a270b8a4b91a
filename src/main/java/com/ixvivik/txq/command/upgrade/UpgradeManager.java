/*
 * Sends a file to the device over BLE as an exchange driven by the device's replies. startUpdate
 * loads the file named by the cloud_box_version preference, subscribes to UpgradeReData0x77 events
 * and sends a start packet. Each reply code then picks the next step: 0xFFFE asks for the file
 * size, 0xFFFF ends with success, 0xFFFD reports failure, and any other value is the index of the
 * 32-byte chunk to send next. Each chunk gets one timed resend, which runs only if no later chunk
 * was requested in the meantime. The one singleton shares fileData, sendIndex, the subscription
 * and the listener between the reply handler and the public methods.
 */
package com.ixvivik.txq.command.upgrade;

import android.os.Handler;
import android.text.TextUtils;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.config.ResourceLoader;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

/**
 * 文件升级
 */
public class UpgradeManager {

    private final String tag = UpgradeManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static UpgradeManager instance;

    private UpgradeListener listener;

    /**
     * The whole file, read by startUpdate. Every chunk is cut from it, and the send methods return
     * early while it is null.
     */
    private byte[] fileData;

    /**
     * The active reply subscription. isUpgrading is true while it exists and has not been
     * disposed.
     */
    Disposable subscription;

    /**
     * Index of the most recently sent chunk. A pending resend compares against it to tell whether
     * it has become stale.
     */
    int sendIndex;
    Runnable resendTask;
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so resends run
     * on that thread.
     */
    Handler handler = new Handler();

    /**
     * Records index as the current chunk and posts a one-shot resend 500 ms later. If another
     * chunk was requested by then, sendIndex no longer matches and the task does nothing;
     * otherwise the same bytes go out again. resendTask holds only the latest task, so older
     * posted tasks depend on this index check alone.
     */
    private void scheduleResend(final int index, final byte[] packet) {
        sendIndex = index;
        resendTask = new Runnable() {
            @Override
            public void run() {
                if (sendIndex == index) {
                    Logger.log(tag, "超过1000毫秒重发");
                    BleManager.getInstance().sendData(packet, false);
                }
            }
        };
        handler.postDelayed(resendTask, 500);
    }

    private UpgradeManager() {
    }

    public interface UpgradeListener {
        void onFileSizeSent(int length);

        void onUpgradeSuccess();

        void onUpgradeFailed();

        void onProgress(float progress);
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    private void subscribeReceive() {
        // The subscription is replaced on each startUpdate, which disposes the old one first, and
        // is disposed again on success.
        subscription = EventBus.getInstance().observe(UpgradeReData0x77.class).subscribe(new Consumer<UpgradeReData0x77>() {
            @Override
            public void accept(UpgradeReData0x77 reData) {
                int resCode = reData.lsbAndMsb;
                if (resCode == 0xFFFF) {//完成
                    // On completion, the reply subscription and the latest pending resend are
                    // removed before success is reported.
                    cancelSubscription();
                    handler.removeCallbacks(resendTask);
                    ToastUtils.showToast(MainApplication.getInstance().getString(R.string.toast_tips_2), MainApplication.getInstance());
                    if (listener != null) {
                        listener.onUpgradeSuccess();
                    }
                } else if (resCode == 0xFFFE) {//发送文件大小
                    // The size packet is sent first, and then the listener is told the byte count.
                    sendFileSize();
                    if (listener != null && fileData != null) {
                        listener.onFileSizeSent(fileData.length);
                    }
                } else if (resCode == 0xFFFD) {//失败
                    // A failure reply only shows a toast and notifies the listener. The
                    // subscription and any pending resend are left as they are.
                    ToastUtils.showToast(MainApplication.getInstance().getString(R.string.toast_tips_3), MainApplication.getInstance());
                    if (listener != null) {
                        listener.onUpgradeFailed();
                    }
                } else {
                    //发送数据
                    sendDataPacket((short) resCode);
                    if (listener != null) {
                        // Progress is the share of the file before the requested chunk. For
                        // example, index 2 of a 100-byte file gives 2*32/100 = 0.64.
                        float progress = reData.lsbAndMsb * 32 / (float) fileData.length;
                        listener.onProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * 发送数据
     *
     * @param index
     */
    public void sendDataPacket(short index) {
        if (fileData == null) {
            Logger.log(tag, "sendFileSize  文件读取失败");
            return;
        }
        Logger.log(tag, "发送数据  索引 " + index);
        // The index selects a 32-byte window, and the last chunk may be shorter. For example, a
        // 100-byte file with index 3 copies bytes 96 up to 100, which is 4 bytes.
        int start = index * 32;
        int end = 32 + start;
        byte[] result;
        if (fileData.length >= end) {
            result = Arrays.copyOfRange(fileData, start, end);
        } else {
            result = Arrays.copyOfRange(fileData, start, fileData.length);
        }
        // An index that starts exactly at the end of the file yields an empty chunk, which is
        // neither sent nor scheduled for resend.
        if (result.length == 0) {
            return;
        }

        UpgradeSeData0xAA command = new UpgradeSeData0xAA((byte) 0x02, index, result);
        byte[] sendPacketBytes = command.toBytes();
        Logger.log(tag, "发送数据  发送指令 " + HexUtils.bytesToHex(sendPacketBytes));
        BleManager.getInstance().sendData(sendPacketBytes, false);
        // Armed after each chunk send, so a lost packet gets one retry unless the device moves on
        // first.
        scheduleResend(index, sendPacketBytes);
    }

    /**
     * 发送文件大小
     */
    public void sendFileSize() {
        if (fileData == null) {
            Logger.log(tag, "sendFileSize  文件读取失败");
            return;
        }
        Logger.log(tag, "文件大小  文件长度 " + fileData.length);
        // The file length goes out as a 16-bit value under request code 0x01.
        UpgradeSeData0xAA command = new UpgradeSeData0xAA((byte) 0x01, (short) fileData.length);
        byte[] sendPacketBytes = command.buildSizePacket();
        Logger.log(tag, "文件大小  发送指令 " + HexUtils.bytesToHex(sendPacketBytes));
        BleManager.getInstance().sendData(sendPacketBytes, false);
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * 开始升级
     */
    public boolean startUpdate() {
        // Drops any reply subscription left from an earlier run before the new one is created.
        cancelSubscription();
        String version = (String) PrefsUtils.getPref(MainApplication.getInstance(), "cloud_box_version", "");
        // With no stored version there is no file name, so the method returns false without
        // sending anything.
        if (TextUtils.isEmpty(version)) {
            Logger.log(tag, "没有版本可升级");
            ToastUtils.showToast(MainApplication.getInstance().getString(R.string.toast_tips_40), MainApplication.getInstance());
            return false;
        }
        // The file is loaded as the version string plus ".bin" through ResourceLoader, and null
        // means it could not be read.
        fileData = ResourceLoader.readBytes(version + ".bin");
        if (fileData == null) {
            Logger.log(tag, "startUpdate  文件读取失败");
            ToastUtils.showToast(MainApplication.getInstance().getString(R.string.toast_tips_41), MainApplication.getInstance());
            return false;
        }
        // Subscribing before the start packet goes out ensures the first reply is already being
        // listened for.
        subscribeReceive();
        ToastUtils.showToast(MainApplication.getInstance().getString(R.string.toast_tips_4), MainApplication.getInstance());
        UpgradeSeData0xAA command = new UpgradeSeData0xAA((byte) 0x00);
        byte[] sendPacketBytes = command.buildStartPacket();
        Logger.print("开始升级 startUpdate " + HexUtils.bytesToHex(sendPacketBytes));
        BleManager.getInstance().sendData(sendPacketBytes, false);

        // True only means the start packet was handed to BleManager. The result arrives later
        // through the listener.
        return true;
    }

    /**
     * 取消订阅
     */
    public void cancelSubscription() {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * True while a started upgrade still listens for the box's replies.
     */
    public boolean isUpgrading() {
        return subscription != null && !subscription.isDisposed();
    }
}
