/*
 * Shows a title bar that slides down when built and slides back up after three seconds, then
 * removes itself from the given container. The bar is dp_50 high, and the same height is the slide
 * distance, so it starts and ends fully above its place. Tapping the bar dismisses it. The close
 * button slides it out in 100 ms and then finishes the host activity, and the settings button
 * swaps it for a SettingPanelView in the same container.
 */
package com.ixvivik.txq.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixvivik.txq.R;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.layout.LayoutMainTitleBinding;
import com.ixvivik.txq.listener.ClickCallback;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Custom view for the Screen title status bar
 */
public class TitleBarView extends BaseScreenView {

    private FragmentActivity hostActivity;
    private LayoutMainTitleBinding binding;
    private ViewGroup container;
    /**
     * Duration of the slide in and of the automatic slide out.
     */
    private long slideDuration = 300L;
    private ObjectAnimator exitAnimator;
    ObjectAnimator slideAnimator;


    /**
     * Inflates, slides in and schedules the auto-hide at once, so the three seconds count from
     * construction.
     */
    public TitleBarView(FragmentActivity context, ViewGroup container) {
        super(context);
        this.hostActivity = context;
        this.container = container;
        initView();
        slideIn();
        scheduleAutoHide(3_000L);
    }

    private void scheduleAutoHide(long delay) {
        // The timer runs on a background scheduler but delivers on the main thread, because
        // dismiss starts an animation and removes a view.
        addDisposable(Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        dismiss();
                    }
                }));
    }

    private void slideIn() {
        int height = getResources().getDimensionPixelSize(R.dimen.dp_50);
        animateTranslationY(this, slideDuration, -height, 0, null);
    }

    private void bindClickListeners() {
        // 点击空白区域关闭当前悬浮框
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBarView.this.dismiss();
            }
        });
        binding.closeView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                TitleBarView.this.slideOut(100L, new ResultCallback<String>() {
                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        hostActivity.finish();
                    }
                });
            }
        });
        binding.settingView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                SettingPanelView settingPanelView = new SettingPanelView(hostActivity, container);
                container.addView(settingPanelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Removed at once without sliding out; the new panel takes its place at full size.
                container.removeView(TitleBarView.this);
            }
        });
    }

    /**
     * 悬浮框向上滑出屏幕，动画结束后从容器中移除自身
     *
     * @param duration 滑动持续时间
     */
    public void slideOut(long duration, ResultCallback<String> callback) {
        // Cancelling an Android animator runs its onAnimationEnd, so a slide out still in progress
        // removes the bar and calls its callback here.
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        int height = getResources().getDimensionPixelSize(R.dimen.dp_50);
        exitAnimator = animateTranslationY(this, duration, 0, -height, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后从容器中移除视图
                try {
                    container.removeView(TitleBarView.this);
                    if (callback != null) callback.onSuccess("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Initialize view
     */
    public void initView() {
        // 使用 LayoutMainTitleBinding 绑定视图
        binding = DataBindingUtil.inflate(LayoutInflater.from(hostActivity), R.layout.layout_main_title, null, false);
        // 将绑定的视图添加到当前自定义View
        View titleRoot = binding.getRoot();
        this.addView(titleRoot, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_50));
        bindClickListeners();
    }

    /**
     * Cancels the previous slide before starting a new one, so slide in and slide out never run
     * together. The returned animator is also stored in slideAnimator.
     */
    public ObjectAnimator animateTranslationY(View view, long duration, int startY, int endY, AnimatorListenerAdapter animatorListenerAdapter) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        slideAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, endY);
        slideAnimator.setDuration(duration); // 设置动画持续时间
        slideAnimator.setInterpolator(new LinearInterpolator()); // 设置插值器
        if (animatorListenerAdapter != null) {
            slideAnimator.addListener(animatorListenerAdapter);
        }
        slideAnimator.start(); // 启动动画
        // Stops the slide if the view leaves the window mid-animation.
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                }
            }
        });
        return slideAnimator; // 返回 ObjectAnimator 实例
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }
    /**
     * 移除自身
     */
    public void dismiss() {
       // Uses the default duration and no callback, so the host activity stays open.
       slideOut(slideDuration,null);
    }

}
