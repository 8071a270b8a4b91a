/*
 * Reads this app's own version name and code from PackageManager, falling back to "" and 0 if the
 * package is not found, and reports whether the app is in the foreground.
 */
package com.ixvivik.txq.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixvivik.txq.ActivityStack;

public class AppVersionUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // getLongVersionCode holds versionCodeMajor in its upper 32 bits; the int cast keeps
            // only the lower versionCode.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** True while one of the app's screens is started, i.e. the app is in the foreground. */
    public static boolean isActive() {
        return ActivityStack.getStartedCount() > 0;
    }
}
