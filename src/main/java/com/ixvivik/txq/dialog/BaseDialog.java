/*
 * Gives the app's dialogs a shared setup. The constructor rescales display density so that layouts
 * are sized against a 360dp short screen edge, optionally hides the system bars, and makes the
 * window transparent. Gravity, cancel-on-outside-touch and the window animation come from
 * overridable hooks. These hooks run inside the superclass constructor, before subclass fields are
 * set, so overrides must not depend on those fields. Subclasses supply their root view through
 * getContentView, and show() adds a listener to it that dismisses after a burst of quick taps.
 * RxJava Disposables passed to addDisposable are disposed when the dialog is dismissed.
 */
package com.ixvivik.txq.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends Dialog {
    /**
     * Static, so one recorded baseline is shared by every dialog in the process.
     */
    private static float baseScaledDensity;
    private static float baseDensity;
    public FragmentActivity activity;
    private List<Disposable> disposables = new ArrayList<>();
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    private void initWindow(Context context) {
        // Throws ClassCastException if the dialog is built with a context that is not a
        // FragmentActivity.
        activity = (FragmentActivity) context;
        adjustDensity(activity, MainApplication.getInstance());
        if (shouldHideSystemUi()) {
            hideSystemUi();
        }
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The cutout mode field exists only from API 28. Short-edges mode lets the window extend
        // into a display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setGravity(getGravity());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        window.setAttributes(attributes);
        if (hasWindowAnimation()) {
            window.setWindowAnimations(R.style.dialog_in_out_anim);
        }
    }

    /**
     * The list is never cleared, so a dialog that is dismissed twice disposes the same entries
     * again.
     */
    public void addDisposable(Disposable disposable){
        disposables.add(disposable);
    }

    public abstract View getContentView();

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    protected void hideSystemUi() {
        // Immersive sticky keeps the bars hidden, and a swipe shows them only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Reapplies the same flags whenever the system changes bar visibility, so the bars hide
        // again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
    }

    public boolean hasWindowAnimation() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean shouldHideSystemUi() {
        return false;
    }

    //按屏幕短边 360dp 重新计算应用和 Activity 的显示密度
    public static void adjustDensity(Activity activity, Application application) {
        // These metrics are changed in place on the application's Resources, so the new density
        // applies app-wide.
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // A zero baseDensity marks the first call in the process, which records the metrics before
        // any adjustment and registers the one callback. Only the ratio
        // baseScaledDensity / baseDensity (the font scale) is used.
        if (baseDensity == 0) {
            baseDensity = dm.density;
            baseScaledDensity = dm.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Refreshes the numerator of the font-scale ratio after a configuration
                        // change.
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        //以屏宽的最小边作为参考
        int shortSize = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: on a 1080×2340 screen, shortSize is 1080, so targetDensity is 3.0 and
        // densityDpi is 160 × 3 = 480. With a font scale of 1.15, targetScaledDensity is 1.15 ×
        // 3.0 = 3.45.
        float targetDensity = shortSize / 360f;
        float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        dm.density = targetDensity;
        dm.scaledDensity = targetScaledDensity;
        dm.densityDpi = targetDensityDpi;

        // The activity's Resources can hold their own DisplayMetrics, so the same values are
        // written there too.
        final DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }
    //在内容区域快速连续点击多次后关闭
    int clickCount = 4;
    long lastClickTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void show() {
        // An exception from showing, for example when the activity window is gone, is only logged.
        // The caller carries on as if show had returned.
        try {
            super.show();
            // Read after super.show, because that call runs onCreate, where subclasses inflate
            // their view.
            View contentView = getContentView();
            if (contentView != null) {
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTimeMillis = System.currentTimeMillis();
                        clickCount = currentTimeMillis - lastClickTime < 500 ? clickCount - 1 : 3;
                        lastClickTime = System.currentTimeMillis();
                        if (clickCount < 0) {
                            dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
