/*
 * Static wrappers that write to the Android log under the tag Ble.
 */
package com.ixvivik.txq.ble.utils;

import android.util.Log;

public final class BleLog {

    /**
     * Global switch shared by all callers; when it is false, or the message is null, nothing is
     * logged.
     */
    public static boolean enabled = true;

    public static void info(String info) {
        if (enabled && info != null) {
            Log.i("Ble", info);
        }
    }

    public static void error(String error) {
        if (enabled && error != null) {
            Log.e("Ble", error);
        }
    }

    public static void warn(String warn) {
        if (enabled && warn != null) {
            Log.w("Ble", warn);
        }
    }

}
