/*
 * Checks the charging state once from the system's sticky battery intent; no receiver stays
 * registered.
 */
package com.ixvivik.txq.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class PowerUtils {

    /**
     * Reads the sticky battery broadcast: charging or full counts as charging.
     */
    public static boolean isCharging(Context context) {
        // A null receiver only returns the current sticky intent; with no intent, status -1 counts
        // as not charging.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
