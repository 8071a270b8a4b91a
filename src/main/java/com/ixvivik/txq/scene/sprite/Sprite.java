/*
 * Drives one road-side marker through three steps. load parses its OBJ asset into objInfos, and
 * animate moves the Z position of the renderer group registered under name. release stops the
 * movement and removes the group. That group must already exist in the renderer when animate is
 * called, or nothing moves.
 */
package com.ixvivik.txq.scene.sprite;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.opengl.frame.OpenGLGroup;
import com.ixvivik.txq.opengl.frame.OpenGLRenderer;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;
import com.ixvivik.txq.opengl.frame.base.ObjLoaderUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A road-side marker drawn as its own group of the renderer, under name. It moves along Z from
 * START_Z to END_Z at one speed and then loops, so markers started at different points stay evenly
 * spaced.
 */
public class Sprite {
    private static final float START_Z = -20f;
    /**
     * Together with START_Z, this gives a run of 28 units.
     */
    private static final float END_Z = 8f;
    /**
     * Time for one full run from START_Z to END_Z.
     */
    private static final long LOOP_DURATION = 6000L;

    public String name;
    public List<ObjInfo> objInfos = new ArrayList<>();
    private final OpenGLRenderer renderer;
    private final String objAssetName;
    private final float offsetX;
    private AnimatorSet animatorSet;

    protected Sprite(OpenGLRenderer renderer, String name, String objAssetName, float offsetX) {
        this.renderer = renderer;
        this.name = name;
        this.objAssetName = objAssetName;
        this.offsetX = offsetX;
    }

    public void load() {
        try {
            // On a read error, objInfos keeps its previous value, an empty list at first, and the
            // error is only printed.
            objInfos = ObjLoaderUtil.load(objAssetName, MainApplication.getInstance().getResources());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves from start to END_Z in duration ms, then runs the full loop forever.
     */
    public void animate(long duration, float start) {
        OpenGLGroup group = renderer.getSpriteGroup(name);
        if (group == null) {
            // If the renderer has no group under this name yet, nothing is animated and
            // animatorSet stays as it was.
            return;
        }
        // X is set once; only Z is animated.
        group.setSpriteTranslateX(offsetX);
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update writes the new Z and asks the renderer for a redraw so the move is
                // shown.
                group.setSpriteTranslateZ((float) animation.getAnimatedValue());
                renderer.requestRender();
            }
        };
        // The loop's speed is kept only when the duration is proportional to the distance left;
        // e.g. start -6 leaves 14 of 28 units, so 3000 ms.
        ValueAnimator first = ValueAnimator.ofFloat(start, END_Z);
        first.setDuration(duration);
        first.addUpdateListener(listener);
        ValueAnimator loop = ValueAnimator.ofFloat(START_Z, END_Z);
        loop.setDuration(LOOP_DURATION);
        // Each repeat restarts from START_Z, so the marker jumps back and runs again until release
        // cancels it.
        loop.setRepeatCount(ValueAnimator.INFINITE);
        loop.addUpdateListener(listener);
        animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet is given to both animators, so Z changes at a
        // constant rate instead of the default ease in and out.
        animatorSet.setInterpolator(new LinearInterpolator());
        // The first run ends at END_Z and the loop begins at START_Z, so the marker jumps back
        // once between them.
        animatorSet.playSequentially(first, loop);
        animatorSet.start();
    }

    /**
     * Stops the movement and takes the group off the renderer; safe to call twice.
     */
    public void release() {
        if (animatorSet != null) {
            animatorSet.cancel();
            // Clearing the field is what lets a second release skip the cancel.
            animatorSet = null;
        }
        renderer.removeSpriteWhenShowed(name);
    }
}
