/*
 * Static registry that BaseActivity feeds from its lifecycle callbacks. Each created screen is
 * added and is removed on destroy, and started minus stopped screens gives the count of screens
 * currently started. Nothing synchronizes the list or the counter; the shown callers are lifecycle
 * methods, which Android runs on the main thread.
 */
package com.ixvivik.txq;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, in the order they were created, and how many of them are started.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Raised in onStart and lowered in onStop by BaseActivity; zero means no screen is started.
     */
    private static int startedCount;

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void onStarted() {
        startedCount++;
    }

    public static void onStopped() {
        startedCount--;
    }

    public static int getStartedCount() {
        return startedCount;
    }

    /** Finishes every open screen. */
    public static void finishAll() {
        // A copy is iterated, so the live list may change while the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so each screen's later onDestroy finds nothing left to remove.
        activities.clear();
    }
}
