/*
 * Draws named OpenGLGroup objects on a GLSurfaceView and turns horizontal touch drags into
 * rotation of the main group. Groups sit in a map keyed by name; the constructors may seed it, and
 * addSprite and removeSpriteWhenShowed change it. onSurfaceCreated sets GL state, calls initObjs
 * on each group and keeps a start matrix in initStack for groups added later. onSurfaceChanged
 * builds the projection and camera in the shared MatrixState, and onDrawFrame clears the buffers
 * and hands that MatrixState to every group.
 */
package com.ixvivik.txq.opengl.frame;

import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.EYE_X;
import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.EYE_Y;
import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.EYE_Z;
import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.PROJECTION_FAR;
import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.PROJECTION_NEAR;
import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.VIEW_CENTER_X;
import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.VIEW_CENTER_Y;
import static com.ixvivik.txq.opengl.frame.base.LeGLConfig.VIEW_CENTER_Z;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.ixvivik.txq.scene.sprite.Sprite;
import com.ixvivik.txq.opengl.frame.base.CameraBean;
import com.ixvivik.txq.opengl.frame.base.MatrixState;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "OpenGLRenderer";

    /**
     * Clear color channels, read only by onSurfaceCreated; the no-argument constructor leaves all
     * four at 0, which clears to transparent black.
     */
    public static class ClearColor {
        float red;
        float green;
        float blue;
        float alpha;

        public ClearColor() {
        }

        public ClearColor(float red, float green, float blue, float alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }
    }

    public interface MyOnTouchEventListener {
        void onTouchEvent(float rawX, float rawY);
        void onTouchEvent(MotionEvent motionEvent);
    }

    public static final String mainSpriteName = "main_sprite";

    /**
     * A ConcurrentHashMap, so the draw loop's iteration does not throw
     * ConcurrentModificationException if a group is added or removed while it runs.
     */
    private Map<String, OpenGLGroup> mSpriteMap;

    private OpenGLSurfaceView mGLSurfaceView;
    MatrixState matrixState = new MatrixState();
    float ratio;
    /**
     * Start matrix taken from the last group set up in onSurfaceCreated; addSprite gives this same
     * array to each new group, and it is null until onSurfaceCreated has run.
     */
    float[] initStack;

    private CameraBean cameraBean;

    String rendererName;

    ClearColor clearColor;

    private MyOnTouchEventListener myOnTouchEventListener;

    OpenGLSurfaceView.OnTouchEventListener touchEventListener = new OpenGLSurfaceView.OnTouchEventListener() {
        @Override
        public void onTouchEvent(float rawX, float rawY) {
            if (myOnTouchEventListener != null) {
                myOnTouchEventListener.onTouchEvent(rawX, rawY);
            } else if (mSpriteMap.get(mainSpriteName) != null) {
                // Only a group under mainSpriteName turns, and the single-argument constructor puts
                // none there.
                mSpriteMap.get(mainSpriteName).setSpriteAngleY(mSpriteMap.get(mainSpriteName).getSpriteAngleY() + rawX * 0.5625F);
                mGLSurfaceView.requestRender();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            if (myOnTouchEventListener != null) {
                myOnTouchEventListener.onTouchEvent(motionEvent);
            }
        }
    };

    public OpenGLRenderer(OpenGLSurfaceView openGLSurfaceView) {
        this.mSpriteMap = new ConcurrentHashMap<>();
        this.mGLSurfaceView = openGLSurfaceView;
        this.clearColor = new ClearColor();
    }

    public OpenGLRenderer(OpenGLSurfaceView openGLSurfaceView, List<ObjInfo> objInfos) {
        this.mSpriteMap = new ConcurrentHashMap<>();
        this.clearColor = new ClearColor();
        this.mGLSurfaceView = openGLSurfaceView;
        this.mSpriteMap.put(mainSpriteName, new OpenGLGroup(mGLSurfaceView, objInfos));
    }

    /**
     * Relies on the delegated constructor having put the main group under mainSpriteName, so the
     * get here finds it.
     */
    public OpenGLRenderer(OpenGLSurfaceView openGLSurfaceView, List<ObjInfo> objInfos, int carColor) {
        this(openGLSurfaceView, objInfos);

        this.mSpriteMap.get(mainSpriteName).setCarColor(carColor);
    }


    /**
     * The group is initialized at once and given initStack, which is null before onSurfaceCreated;
     * a sprite whose name is already present replaces the earlier group.
     */
    public void addSprite(Sprite sprite){
        OpenGLGroup openGLGroup = new OpenGLGroup(mGLSurfaceView, sprite.objInfos);
        openGLGroup.initObjs();
        openGLGroup.setCurrMatrix(initStack);
        this.mSpriteMap.put(sprite.name, openGLGroup);
    }

    public String getRendererName() {
        return rendererName;
    }

    public OpenGLGroup getSpriteGroup() {
        return mSpriteMap.get(mainSpriteName);
    }

    public OpenGLGroup getSpriteGroup(String name) {
        return mSpriteMap.get(name);
    }

    public OpenGLSurfaceView.OnTouchEventListener getTouchEventListener() {
        return touchEventListener;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Draw order follows the map's hash order, not insertion order; the null check covers a
        // group removed between reading its key and fetching it.
        for(String key : mSpriteMap.keySet()){
            OpenGLGroup sprite = mSpriteMap.get(key);
            if (sprite != null){
                sprite.onDraw(matrixState);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // On a 1080 by 1920 surface the ratio is 0.5625, so the frustum spans x from -0.5625 to
        // 0.5625 against y from -1 to 1; a height of 0 gives an infinite ratio, not an exception.
        ratio = (float) width / height;
        matrixState.setProjectOrtho(-ratio, ratio, -1, 1, PROJECTION_NEAR, PROJECTION_FAR);
        matrixState.setProjectFrustum(-ratio, ratio, -1, 1, PROJECTION_NEAR, PROJECTION_FAR);
        // A CameraBean set later takes effect only on the next surface change; without one, the
        // LeGLConfig eye and center are used with Y up.
        if (cameraBean != null){
            matrixState.setCamera(cameraBean.cx, cameraBean.cy, cameraBean.cz,
                    cameraBean.tx, cameraBean.ty, cameraBean.tz,
                    cameraBean.upx, cameraBean.upy, cameraBean.upz);
        } else {
            matrixState.setCamera(EYE_X, EYE_Y, EYE_Z,
                    VIEW_CENTER_X, VIEW_CENTER_Y, VIEW_CENTER_Z,
                    0, 1, 0);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // clearColor is read only here, so calling setClearColor after the surface exists shows no
        // change until the surface is created again.
        GLES20.glClearColor(clearColor.red, clearColor.green, clearColor.blue, clearColor.alpha);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        matrixState.setLightLocation(1000, 1000, 1000);


        for(String key : mSpriteMap.keySet()){
            OpenGLGroup sprite = mSpriteMap.get(key);
            if (sprite != null){
                sprite.initObjs();
                // getInitStack also sets that group's current matrix, and each pass overwrites
                // initStack, so only the last group's array remains.
                initStack = sprite.getInitStack();
            }
        }
    }

    /**
     * Removing an absent name does nothing; a frame that is already iterating the map may still
     * draw the removed group.
     */
    public void removeSpriteWhenShowed(String name) {
        this.mSpriteMap.remove(name);
    }

    public void requestRender() {
        this.mGLSurfaceView.requestRender();
    }

    public void setCameraBean(CameraBean cameraBean) {
        this.cameraBean = cameraBean;
    }

    public void setClearColor(ClearColor clearColor) {
        this.clearColor = clearColor;
    }

    /**
     * 传入后将接管Renderer层的onTouch回调
     */
    public void setMyOnTouchEventListener(MyOnTouchEventListener myOnTouchEventListener) {
        this.myOnTouchEventListener = myOnTouchEventListener;
    }

    public void setRendererName(String rendererName) {
        this.rendererName = rendererName;
    }
}
