/*
 * Base layout for full-screen panels that does two jobs. When built, it rescales the display
 * density of both the application and the host activity so layouts are sized against a 360dp
 * shorter side. When it leaves the window, it disposes the Rx subscriptions registered with it.
 * Subclasses pass a FragmentActivity context, register subscriptions through addDisposable and
 * rely on onDetachedFromWindow for cleanup.
 */
package com.ixvivik.txq.dashboard;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.util.NoOpUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class BaseScreenView extends ConstraintLayout {
    String tag = this.getClass().getSimpleName();
    public FragmentActivity activity;
    private List<Disposable> disposables = new ArrayList<>();
    public BaseScreenView(Context context) {
        super(context);
        // The context must be a FragmentActivity; any other context fails this cast with a
        // ClassCastException.
        activity = (FragmentActivity) context;
        // Density is adapted in the base constructor, before subclass constructors inflate their
        // layouts, so their dp values resolve against the new metrics.
        adaptDensity(activity, MainApplication.getInstance());
        NoOpUtils.doNothing();
    }




    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every subscription a subclass added is disposed here; null entries are skipped.
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }





    /**
     * Shared by all views. The first view built records the density before any view adapts it.
     */
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;
    // Rescales the display metrics so that the shorter screen side spans 360dp.
    public static void adaptDensity(Activity activity, Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // The first call records the density and registers the one callback with the
        // application; being static, the callback holds no view or activity.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Any configuration change with a positive font scale re-reads the scaled
                    // density from the application's metrics, so the font ratio below follows the
                    // user's font size setting.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });

        }
        // Worked example: a 1080x1920 screen gives min 1080 / 360 = 3.0, so one dp becomes three
        // pixels and densityDpi becomes 160 * 3.0 = 480.
        float targetDensity = (float) Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels) / 360f;
        // The ratio of the recorded scaled density to the recorded density keeps the user's font
        // scale. With 2.75 and 3.3 recorded (ratio 1.2), a target density of 3.0 gives a scaled
        // density of 3.6.
        float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        // Both the application's and the activity's metrics are overwritten, because resources may
        // be resolved through either context.
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;

        // Logs the inputs and results of every adaptation at error level.
        Log.e("jdoe", "widthPixels " + appDisplayMetrics.widthPixels);
        Log.e("jdoe", "sNoncompatDensity " + sNoncompatDensity);
        Log.e("jdoe", "sNoncompatScaledDensity " + sNoncompatScaledDensity);
        Log.e("jdoe", "targetDensity " + targetDensity);
        Log.e("jdoe", "targetScaledDensity " + targetScaledDensity);
        Log.e("jdoe", "targetDensityDpi " + targetDensityDpi);

    }


}
