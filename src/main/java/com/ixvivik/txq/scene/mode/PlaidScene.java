/*
 * Shows a left and a right square that each pulse by scaling up from normal size. Their gray or
 * plain images are chosen from the screen_show_mode preference and the time of day. inflate adds
 * the layout, starts one pulse per square through startPulse, which reuses the pulseSet field, and
 * then sets the images. The two resulting AnimatorSets are held in leftPulseSet and pulseSet and
 * are cancelled together on detach or dispose.
 */
package com.ixvivik.txq.scene.mode;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.R;
import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.layout.LayoutPlaidSceneBinding;
import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.PrefsUtils;

public class PlaidScene extends SceneBase {
    ImageView leftView;
    ImageView rightView;
    /**
     * Hold the most recently built scale animators; after inflate they belong to the right square.
     */
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    private AnimatorSet pulseSet;
    /**
     * The left square's pulse, kept aside so that starting the right square's does not cancel it.
     */
    private AnimatorSet leftPulseSet;

    private void showSquares() {
        leftView.setImageResource(R.mipmap.square);
        rightView.setImageResource(R.mipmap.square);
    }

    private void showGraySquares() {
        leftView.setImageResource(R.mipmap.square_gray);
        rightView.setImageResource(R.mipmap.square_gray);
    }

    private void inflate(Context context, ActivityOpenglBinding binding) {
        LayoutPlaidSceneBinding sceneBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_plaid_scene, null, false);
        binding.container.addView(sceneBinding.getRoot(), MATCH_PARENT, MATCH_PARENT);

        leftView = sceneBinding.leftImage;
        rightView = sceneBinding.rightImage;
        startPulse(leftView);
        // After this swap and the second startPulse call, leftPulseSet drives the left square and
        // pulseSet drives the right one.
        leftPulseSet = pulseSet;
        pulseSet = null;
        startPulse(rightView);
        updateImages();

        sceneBinding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the pulses when the overlay leaves the window.
                if (leftPulseSet != null) leftPulseSet.cancel();
                if (pulseSet != null) pulseSet.cancel();
            }
        });

    }

    /**
     * Builds and starts a set that scales the given view from 1x to 16x on both axes at once. Any
     * set still in pulseSet is cancelled first, so only the latest call keeps running unless the
     * caller has moved the earlier set aside.
     */
    private void startPulse(ImageView view) {
        if (pulseSet != null) pulseSet.cancel();
        scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 16f);
        scaleXAnimator.setInterpolator(new OvershootInterpolator());
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 16f);
        scaleYAnimator.setInterpolator(new OvershootInterpolator());
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);

        pulseSet = new AnimatorSet();
        pulseSet.setInterpolator(new LinearInterpolator());
        // setDuration on an AnimatorSet applies to each child, so both axes run for 500 ms per
        // pass.
        pulseSet.setDuration(500);

        pulseSet.play(scaleXAnimator).with(scaleYAnimator);
        pulseSet.start();
        // Restarts the pulse set whenever it ends by itself; a cancel ends it for good.
        pulseSet.addListener(new AnimatorListenerAdapter() {
            // Per-set flag: once a cancel has been seen, the end callback that follows it does not
            // restart the set.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) animation.start();
            }
        });
    }

    private void updateImages() {
        // Mode 1 uses the plain squares and mode 2 the gray ones. Mode 3, the default, or any
        // other value uses gray by day and plain at night.
        int colorType = (int) PrefsUtils.getPref(context, "screen_show_mode", 3);
        switch (colorType) {
            case 1:
                showSquares();
                break;
            case 2:
                showGraySquares();
                break;
            case 3:
            default:
                if (DayTimeUtils.isDaytime()) {
                    showGraySquares();
                } else {
                    showSquares();
                }
                break;
        }
    }

    @Override
    public void attach(Context context, ActivityOpenglBinding binding, BaseCarScene carScene) {
        super.attach(context, binding, carScene);

        // super.attach must come first: it clears the container and sets context, which
        // updateImages reads.
        inflate(context, binding);
    }

    @Override
    public void dispose() {
        // Disposes subscriptions first, then cancels the pulses.
        super.dispose();
        if (leftPulseSet != null) leftPulseSet.cancel();
        if (pulseSet != null) pulseSet.cancel();
    }


}
