/*
 * Static helpers that start or stop the BLE link depending on AppVersionUtils.isActive.
 * checkReconnect schedules a delayed scan when the app is active, Bluetooth is on and no link
 * exists, and checkDisconnected drops the link when the app is inactive. The enabled flag guards
 * scheduleReconnect and is flipped by the state listener that each scheduled task installs. As a
 * result, no new attempt is scheduled while a scan or connection is in progress or established;
 * BleManager.disconnect reopens it.
 */
package com.ixvivik.txq.bluetooth.manager;

import android.os.Handler;

import com.ixvivik.txq.bluetooth.BleCore;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.util.AppVersionUtils;
import com.ixvivik.txq.util.Logger;

public class BleReconnector {
    /**
     * Handler() binds to the Looper of the thread that first loads this class, so that thread must
     * have one.
     */
    static Handler handler = new Handler();
    static Runnable reconnectTask;
    public static boolean enabled = true;

    public static void checkReconnect() {

        if (AppVersionUtils.isActive() && !BleManager.getInstance().isConnected()
                && BleCore.getInstance().isBluetoothEnabled()) {
            Logger.print("***********reConnect********");
            scheduleReconnect();
        }
    }

    public static void checkDisconnected() {

        if (!AppVersionUtils.isActive() && BleManager.getInstance().isConnected()) {
            Logger.print("***********disConnect********");
            BleManager.getInstance().disconnect();
        }

    }

    public static void scheduleReconnect() {

        if (!enabled) return;

        EventBus.getInstance().post(new TextValue("blue_loading"));

        // Only one task is pending at a time; a repeat call cancels it and restarts the 1000 ms
        // delay.
        if (reconnectTask != null) {
            handler.removeCallbacks(reconnectTask);
            reconnectTask = null;
        }
        reconnectTask = new Runnable() {
            @Override
            public void run() {
                // Replaces any state listener on BleManager: scanning, connecting and connected
                // close the gate, while a failure or a disconnect reopens it.
                BleManager.getInstance().setStateListener(new BleStateListener() {
                    @Override
                    public void onScanStart() {
                        enabled = false;
                    }

                    @Override
                    public void onDisconnected() {
                        enabled = true;
                    }

                    @Override
                    public void onStartConnect() {
                        enabled = false;
                    }

                    @Override
                    public void onConnectFail() {
                        enabled = true;
                    }

                    @Override
                    public void onScanFailed() {
                        enabled = true;
                    }

                    @Override
                    public void onConnected() {
                        enabled = false;
                    }
                });
                BleManager.getInstance().startScan();
            }
        };
        handler.postDelayed(reconnectTask, 1000);


    }
}
