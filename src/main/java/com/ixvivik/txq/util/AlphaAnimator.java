/*
 * Starts an endless alpha animation on a view that fades from 0 to 1 over 1000 ms and back, on an
 * overshoot curve. The caller must cancel the returned animator to stop it.
 */
package com.ixvivik.txq.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AlphaAnimator {

    public static ObjectAnimator startAlphaLoop(View viewToAnimate) {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 0, 1);
        alphaAnimation.setRepeatCount(ObjectAnimator.INFINITE);//不断重复
        alphaAnimation.setRepeatMode(ObjectAnimator.REVERSE);//往返执行
        alphaAnimation.setDuration(1000);//动画时间
        alphaAnimation.setInterpolator(new OvershootInterpolator());
        alphaAnimation.start();
        return alphaAnimation;
    }
}
