/*
 * Extends GLSurfaceView with a base touch listener that remembers the last raw pointer position,
 * so subclasses receive both drag deltas and the raw events.
 */
package com.ixvivik.txq.opengl.frame;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

/**
 * GLSurfaceView whose touch listener turns each drag move into the change of the raw x/y since the
 * previous event.
 */
public class OpenGLSurfaceView extends GLSurfaceView {

    public OpenGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * Hands on every event, and for each move also the distance dragged since the last event.
     */
    public abstract static class OnTouchEventListener implements View.OnTouchListener {
        private float lastX;
        private float lastY;

        public abstract void onTouchEvent(float rawX, float rawY);

        public abstract void onTouchEvent(MotionEvent motionEvent);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event, not only moves, updates the last position, so the first move measures
            // from the touch-down point; e.g. down at (100, 50) and a move to (110, 45) reports
            // (10, -5).
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                onTouchEvent(event.getRawX() - lastX, event.getRawY() - lastY);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            onTouchEvent(event);
            // Returning true consumes every event, including ACTION_DOWN, so the listener keeps
            // receiving the rest of the gesture.
            return true;
        }
    }
}
