/*
 * Shows toasts from any thread by posting to a Handler bound to the main looper. Each call removes
 * the still-pending post of the previous call and posts a new one 100 ms later, so a burst of
 * calls within that window shows only the last message. When the post runs, any toast already
 * showing is cancelled first, and the new one is shown centered using the application context.
 */
package com.ixvivik.txq.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 适用于在主线程和非主线程中的吐司
 * 避免出现RuntimeException: Can't create handler inside thread that has not called Looper.prepare()
 */
public class ToastUtils {

    private static Toast toast;

    static Handler mainHandler;

    static Runnable pendingRunnable = null;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void showToast(String message, Context context) {
        showToastWithDuration(message, context, Toast.LENGTH_SHORT);
    }

    /**
     * 延迟显示，先取消上一次的吐司
     */
    public static void showToastWithDuration(String message, Context context, int duration) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(context.getApplicationContext(), message, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        mainHandler.postDelayed(pendingRunnable, 100);
    }
}
