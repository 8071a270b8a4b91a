/*
 * Shows a loading indicator: a tip text beside an image that rotates without end. It cannot be
 * cancelled by touching outside, hides the system bars and has no window animation. setTips works
 * both before and after onCreate, and dismiss stops the rotation.
 */
package com.ixvivik.txq.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivik.txq.R;

public class LoadingDialog extends BaseDialog implements View.OnClickListener {
    private ObjectAnimator rotateAnimator;

    /**
     * Stored so that a tip set before onCreate is applied when the view is built.
     */
    private String tips;
    private TextView tipsView;

    public LoadingDialog(Context context, String tips) {
        super(context, R.style.dialogTransparent);
        this.tips = tips;
    }

    private View rootView;

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before onCreate has created the animator.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public boolean shouldHideSystemUi() {
        return true;
    }

    @Override
    public boolean hasWindowAnimation() {
        return false;
    }

    public void setTips(String text) {
        tips = text;
        // tipsView is null until onCreate. In that case only the stored tip changes.
        if (tipsView != null) {
            tipsView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.dialog_ble_loading, null);
        // BaseDialog.show later replaces this empty listener with its rapid-tap dismiss listener
        // on the same view.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tipsView = rootView.findViewById(R.id.tv_loading_tips);
        tipsView.setText(tips);
        ImageView loading = rootView.findViewById(R.id.iv_loading);
        // Rotates the image from 0 to 360 degrees at a linear pace, restarting at 0 after each
        // turn.
        rotateAnimator = ObjectAnimator.ofFloat(loading, View.ROTATION, new float[]{0, 360});
        // Each full turn takes 2000 ms.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        setContentView(rootView);
    }
}
