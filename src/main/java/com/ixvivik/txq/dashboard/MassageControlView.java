/*
 * A slide-in control panel that sends button commands over the BLE connection and hides itself
 * when left untouched. The constructor inflates a fixed-size panel against the right edge and
 * slides it in. It also starts a once-per-second check of lastTouchTime and subscribes to
 * SettingCommonBean events so the theme is applied again. Four buttons send press and release
 * frames through CommandTouchListener, and button 49 sends one frame per click. Every touch or
 * click on the panel refreshes lastTouchTime. When more than 5000 ms pass without one, hide slides
 * the view out and removes it from the container.
 */
package com.ixvivik.txq.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.layout.LayoutMassageControllBinding;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MassageControlView extends BaseScreenView {
    private FragmentActivity activity;
    private LayoutMassageControllBinding binding;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Wall-clock millis of the last user interaction. Touch and click handlers write it, and the
     * auto-hide tick, also on the main thread, reads it.
     */
    private long lastTouchTime;


    private ViewGroup container;

    public MassageControlView(FragmentActivity activity, ViewGroup container) {
        super(activity);
        this.activity = activity;
        this.container = container;


        initView();
        // Runs after initView because it reads dimension resources and animates the already
        // inflated view; startAutoHideTimer then sets lastTouchTime before its first tick.
        showAnimation();
        startAutoHideTimer();

        observeSettings();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        // Clicks that reach this outer view rather than the panel hide it immediately.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        // The panel's own listener consumes taps on the panel, so they only refresh the timer and
        // never fall through to the outer hide listener.
        binding.massagePanel.setOnClickListener(view -> {
            resetHideTimer(view);
        });
        // Commands 34, 35, 32 and 33 each get their own listener instance that sends a press and
        // release pair for its value.
        binding.ivCmd34.setOnTouchListener(new CommandTouchListener(34));
        binding.ivCmd35.setOnTouchListener(new CommandTouchListener(35));
        binding.ivCmd32.setOnTouchListener(new CommandTouchListener(32));
        binding.ivCmd33.setOnTouchListener(new CommandTouchListener(33));
        // Command 49 uses a plain click instead: one frame with value 1, and no release frame.
        binding.ivCmd49.setOnClickListener(view -> {
            sendDefaultCommand(view);
        });

    }


    /**
     * Turns one button's touch gesture into BLE frames: value 1 on ACTION_DOWN and value 0 on
     * ACTION_UP or ACTION_CANCEL, both built with the same cmdValue.
     */
    public class CommandTouchListener implements OnTouchListener {
int cmdValue;
        public CommandTouchListener(int cmdValue) {
            this.cmdValue = cmdValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Refreshed before the connection check, so even a rejected touch keeps the panel from
            // auto-hiding.
            lastTouchTime = System.currentTimeMillis();

            // When disconnected, a toast is shown and returning false passes the event on to the
            // view's own touch handling instead of consuming it.
            if (!BleManager.getInstance().isConnected()) {
                ToastUtils.showToast(activity.getString(R.string.dialog_text_13), MainApplication.getInstance());
                return false;
            }


            // ACTION_MOVE and other actions send nothing, so a press produces frames only at the
            // gesture's start and end.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    Logger.log("boss", "\u6309\u4e0b cmdValue " + cmdValue);
                    // Both frames of the pair pass false to send, while sendDefaultCommand passes
                    // true.
                    BleManager.getInstance().send(CommandFactory.createBossButtonCmd(cmdValue, 1), false);
                    break;

                case MotionEvent.ACTION_UP:
                    Logger.log("boss", " \u653e\u5f00 ACTION_UP cmdValue " + cmdValue);
                    BleManager.getInstance().send(CommandFactory.createBossButtonCmd(cmdValue, 0), false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.log("boss", "\u653e\u5f00  ACTION_CANCEL cmdValue " + cmdValue);
                    // A cancelled gesture, such as one taken over by a parent, gets the same
                    // release frame as a normal lift.
                    BleManager.getInstance().send(CommandFactory.createBossButtonCmd(cmdValue, 0), false);
                    break;
            }

            // Returning true consumes the gesture, so no later listener sees these events. The
            // release counts as the click.
            if (event.getAction() == MotionEvent.ACTION_UP) v.performClick();
            return true;
        }
    }


    private void applyThemeFromSetting() {
        // The default of 3 lands in the default branch below; the Integer cast assumes the
        // preference was saved as an Integer.
        Integer showMode = (Integer) PrefsUtils.getPref(activity, "screen_show_mode", 3);

        if (showMode == null) {
            return;
        }

        // 1 forces dark and 2 forces light. Any other value, including the default 3, picks by
        // DayTimeUtils.isDaytime: light during the day, dark otherwise.
        switch (showMode) {
            case 1:
                applyDarkTheme();
                break;
            case 2:
                applyLightTheme();
                break;
            default:
                if (DayTimeUtils.isDaytime()) {
                    applyLightTheme();
                } else {
                    applyDarkTheme();
                }
                break;

        }
    }

    /**
     * Tints all five command icons the same, so a newly added button needs matching lines here and
     * in applyLightTheme.
     */
    private void applyDarkTheme() {
        binding.massagePanel.setBackgroundResource(R.drawable.shape_boss_massage_bg_dark);
        binding.ivCmd49.setColorFilter(Color.parseColor("#f8f8f8"));

        binding.ivCmd34.setColorFilter(Color.parseColor("#f8f8f8"));
        binding.ivCmd35.setColorFilter(Color.parseColor("#f8f8f8"));
        binding.ivCmd32.setColorFilter(Color.parseColor("#f8f8f8"));
        binding.ivCmd33.setColorFilter(Color.parseColor("#f8f8f8"));
    }

    private void applyLightTheme() {
        binding.massagePanel.setBackgroundResource(R.drawable.shape_boss_massage_bg_light);
        binding.ivCmd49.setColorFilter(Color.parseColor("#d7d7d7"));

        binding.ivCmd34.setColorFilter(Color.parseColor("#d7d7d7"));
        binding.ivCmd35.setColorFilter(Color.parseColor("#d7d7d7"));
        binding.ivCmd32.setColorFilter(Color.parseColor("#d7d7d7"));
        binding.ivCmd33.setColorFilter(Color.parseColor("#d7d7d7"));
    }

    private void observeSettings() {
        // Any SettingCommonBean event reapplies the theme from preferences, whatever setting it
        // carries. The event content is ignored, and the subscription is registered through
        // addDisposable like the timer.
        addDisposable(EventBus.getInstance().observe(SettingCommonBean.class)
                .subscribe(new Consumer<SettingCommonBean>() {
                    @Override
                    public void accept(SettingCommonBean o) {
                        applyThemeFromSetting();
                    }
                }));
    }


    private void showAnimation() {
        // Cancelling first keeps a second call from running two animators on translationX at once.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        // Moves translationX from the dp_300 size back to 0 over 300 ms, bringing the view from
        // off to the right into its laid-out position.
        showAnimator = createSlideAnimator(this, 300, getResources().getDimensionPixelSize(R.dimen.dp_300), 0, null);
    }


    public void hide() {
        hideWithCallback(null);
    }

    /**
     * The idle timer keeps calling hide every second, so each call cancels the running hide
     * animator and starts a new one from translationX 0.
     */
    public void hideWithCallback(ResultCallback<String> callback) {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        // Moves translationX from 0 to the dp_300 size over 300 ms. The view is removed from the
        // container only in the end listener.
        hideAnimator = createSlideAnimator(this, 300, 0, getResources().getDimensionPixelSize(R.dimen.dp_300), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // Android's Animator.cancel also calls onAnimationEnd, so cancelling this
                    // animator, on a repeated hide or on detach, still removes the view and runs
                    // the callback.
                    container.removeView(MassageControlView.this);

                    if (callback != null) {
                        // The callback only ever receives an empty string. If removeView throws,
                        // the exception is printed and the callback is not called.
                        callback.onSuccess("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void startAutoHideTimer() {
        // Reset here so the first idle window is counted from construction, not from some earlier
        // touch.
        lastTouchTime = System.currentTimeMillis();

        addDisposable(Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Ticks start 1000 ms after subscribing. Example: with the last touch at
                        // 0, the view hides on the first tick whose gap exceeds 5000, about 5 to 6
                        // seconds later.
                        long timeGap = System.currentTimeMillis() - lastTouchTime;

                        //如果没有触摸
                        if (timeGap > 5000) {
                            hide();
                        }
                    }
                }));

    }

    /**
     * The view argument is not used; only the timestamp matters.
     */
    private void resetHideTimer(View view) {
        lastTouchTime = System.currentTimeMillis();
    }


    private void sendDefaultCommand(View view) {
        lastTouchTime = System.currentTimeMillis();

        // The timestamp is set before this check, so a tap while disconnected still delays
        // auto-hide.
        if (!BleManager.getInstance().isConnected()) {
            ToastUtils.showToast(activity.getString(R.string.dialog_text_13), MainApplication.getInstance());
            return;
        }

        // Passes true as the send flag, unlike the false used by CommandTouchListener.
        BleManager.getInstance().send(CommandFactory.createBossButtonCmd(49, 1), true);
    }

    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_massage_controll, null, false);


        // The panel is a dp_150 square placed by the constraints below; the size of this outer
        // view is left to whoever adds it.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_150),
                getResources().getDimensionPixelSize(R.dimen.dp_150));


        // Top and bottom constraints together center the panel vertically, and the lone right
        // constraint with a dp_15 margin keeps it inset from the right edge.
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);


        addView(binding.getRoot(), lp);
        // Theme and listeners are applied only after the binding's children exist, since both
        // reach into binding.
        applyThemeFromSetting();
        setListeners();


    }


    /**
     * 通用的右侧滑进滑出动画方法
     *
     * @param view       要执行动画的View
     * @param duration   动画持续时间（ms）
     * @param startX     初始X位置
     * @param endX       结束X位置
     * @param listener   动画监听器（可为null）
     * @return ObjectAnimator
     */
    public ObjectAnimator createSlideAnimator(
            final View view,
            long duration,
            int startX,
            int endX,
            AnimatorListenerAdapter listener
    ) {
        // 创建ObjectAnimator
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_X,
                startX, // 初始位置
                endX
        ).setDuration(duration);

        // 设置标准插值器
        animator.setInterpolator(new LinearInterpolator());

        // 添加监听器（如果提供）
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();

        // Cancels this animator when the view leaves the window. Because cancel fires
        // onAnimationEnd, a hide animator cut short by detaching still runs its removal listener.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (animator != null) {
                    animator.cancel();
                }
            }
        });

        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the animators directly as well; for the hide animator this fires its end
        // listener, which removes the view and runs any callback.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
    }


}
