/*
 * Shows a bobbing arrow overlay for the drive gear. attach first lets SceneBase bind the context
 * and clear the container. inflate then adds the arrow layout, starts an endless up-and-down
 * animation and picks the arrow image from the screen_show_mode preference and the time of day.
 * The animation is stopped when the arrow leaves the window or when dispose is called, whichever
 * comes first.
 */
package com.ixvivik.txq.scene.mode;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.R;
import com.ixvivik.txq.layout.ImageBaseBinding;
import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.PrefsUtils;

import io.reactivex.disposables.Disposable;

public class GearDScene extends SceneBase {
    ImageView arrowView;
    private ObjectAnimator arrowAnimator;

    private Disposable subscription;

    private void inflate(Context context, ActivityOpenglBinding binding) {
        ImageBaseBinding imgBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_gear_scene, null, false);
        arrowView = imgBinding.imageView;
        // The margin is set on the params the inflated view already holds, so it takes effect when
        // the root is added and laid out just after.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
        param.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_50);
        binding.container.addView(imgBinding.getRoot(), MATCH_PARENT, MATCH_PARENT);

        // Moves the arrow from 0 to 40 pixels down and back. With repeat -1 (infinite) and
        // REVERSE, each 400 ms leg alternates direction, so a full cycle takes 800 ms at constant
        // speed.
        arrowAnimator = ObjectAnimator.ofFloat(arrowView, View.TRANSLATION_Y, 0, 40);
        arrowAnimator.setRepeatCount(-1);
        arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator.setDuration(400);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.start();

        updateArrow();

        // Cancels the animator as soon as the arrow is detached, so a container cleared by another
        // scene's attach (SceneBase.bind removes all views) does not leave it running.
        arrowView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (arrowAnimator != null) arrowAnimator.cancel();
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
        });

    }

    private void updateArrow() {
        // Mode 1 forces the white arrow and mode 2 the gray one. Mode 3, an unset preference
        // (default 3) or any other value picks gray by day and white otherwise.
        int colorType = (int) PrefsUtils.getPref(context, "screen_show_mode", 3);
        switch (colorType) {
            case 1:
                showWhiteArrow();
                break;
            case 2:
                showGrayArrow();
                break;
            case 3:
            default:
                if (DayTimeUtils.isDaytime()) {
                    showGrayArrow();
                } else {
                    showWhiteArrow();
                }
                break;
        }
    }

    private void showWhiteArrow() {
        arrowView.setImageResource(R.mipmap.white_arrow);
    }

    private void showGrayArrow() {
        arrowView.setImageResource(R.mipmap.gray_arrow);
    }

    @Override
    public void attach(Context context, ActivityOpenglBinding binding, BaseCarScene carScene) {
        super.attach(context, binding, carScene);

        // Order matters: super.attach stores context, which updateArrow reads through PrefsUtils.
        inflate(context, binding);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (arrowAnimator != null) arrowAnimator.cancel();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
