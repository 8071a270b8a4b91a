/*
 * Drives an OpenGL car model view: attachToLayout builds a fresh surface view and renderer inside
 * the binding's gl container, then the gear callbacks (P, R, N, D) and subscribeCarDrive move the
 * model's sprite group through animated poses. gearState records the last handled state so
 * repeated calls return early, and every gear callback first disposes the driving-event
 * subscription. While subscribed, each CarDriveUiBean event turns the model by the steering angle
 * and switches between the plaid (sceneMode 2) and normal (sceneMode 1) levels, whose poses come
 * from subclass overrides. attachToLayout must run before the other methods, since they use the
 * renderer, handler and binding it sets.
 */
package com.ixvivik.txq.carmodel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.OpenGLGroup;
import com.ixvivik.txq.opengl.frame.OpenGLRenderer;
import com.ixvivik.txq.opengl.frame.OpenGLSurfaceView;
import com.ixvivik.txq.opengl.frame.base.GLGroup;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;
import com.ixvivik.txq.scene.mode.SceneFactory;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.DayTimeUtils;
import com.ixvivik.txq.util.PrefsUtils;

import java.util.List;
import java.util.Objects;

/**
 * Subclasses supply per-model poses by overriding getBaseAngleOffset, the level setters and the
 * gear callbacks, calling super first so gearState, gearMode and sceneMode are updated before
 * their own pose animation starts.
 */
public class BaseCarScene {
    private String tag = getClass().getSimpleName();
    protected OpenGLRenderer renderer;
    /**
     * Milliseconds for every pose animation started by animateSpritePose and
     * animateSpritePoseScale.
     */
    private final long defaultDuration = 500;
    /**
     * Only the latest pose animator is kept here, so detaching the surface view or calling release
     * cancels that one.
     */
    private ValueAnimator poseAnimator;
    private ActivityOpenglBinding viewBinding;
    private Context context;
    private OpenGLSurfaceView surfaceView;
    private View.OnAttachStateChangeListener attachListener;

    /**
     * 1 for the normal level, 2 for plaid; the driving-event handler compares against it so a
     * level setter is not re-run while that level is already in effect.
     */
    int sceneMode;
    /**
     * Driving-event subscription from subscribeCarDrive; disposed by every gear callback and by
     * release.
     */
    io.reactivex.disposables.Disposable subscription;
    /**
     * Non-null from the moment a steering update is queued until its turn animation ends, which
     * throttles animateSpriteAngleY.
     */
    Runnable pendingUpdate;
    /**
     * Steering turn animation; cancelled before each new one starts.
     */
    AnimatorSet animatorSet;
    private Handler handler;

    /**
     * Last handled state: -1 before any, 0 P, 1 R, 2 N, 3 D, 1000 while following driving events.
     */
    private int gearState = -1;
    /**
     * Mode read from preferences under dashModeKey; refreshed by onGearDrive, subscribeCarDrive
     * and each driving event, and read by subclasses when choosing poses.
     */
    protected String gearMode = "standard_mode";

    /**
     * Yaw added to the steering-derived angle in animateSpriteAngleY; zero here and overridden per
     * model.
     */
    public float getBaseAngleOffset() {
        return 0;
    }

    public OpenGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public OpenGLRenderer getRenderer() {
        return renderer;
    }

    /**
     * Clears both containers and replaces any previous surface view and renderer, so calling it
     * again rebuilds the view; the sceneMode argument only names the renderer and does not touch
     * the int sceneMode field.
     */
    public void attachToLayout(Context context, ActivityOpenglBinding viewBinding, String sceneMode, List<ObjInfo> objects) {
        this.context = context;
        this.viewBinding = viewBinding;
        viewBinding.container.removeAllViews();
        viewBinding.glContainer.removeAllViews();
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // thread that has one.
        handler = new Handler();
        surfaceView = new OpenGLSurfaceView(context);
        viewBinding.glContainer.addView(surfaceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // car_color holds comma-separated numbers; when it is non-empty the renderer gets a color
        // argument, otherwise the plain constructor is used.
        String carColor = (String) PrefsUtils.getPref(MainApplication.getInstance(), "car_color", "");
        Logger.log("===============  carColor:" + carColor);
        if (!TextUtils.isEmpty(carColor)) {
            String[] split = carColor.split(",");
            int colorInt = -1;
            // The color is parsed only with at least five parts, of which the first four are used;
            // with fewer, colorInt stays -1 and is still passed to the renderer.
            if (split.length > 4) {
                float r = Float.parseFloat(split[0]);
                float g = Float.parseFloat(split[1]);
                float b = Float.parseFloat(split[2]);
                float a = Float.parseFloat(split[3]);
                Logger.log("===============  a:" + a + "r:" + r + "g:" + g + "b" + b);
                // Color.argb with float arguments takes components in 0..1, so r, g and b are
                // scaled from 0..255 while alpha is used as stored; "255,128,0,1,0" gives r 1, g
                // about 0.502, b 0, a 1.
                colorInt = Color.argb(a, r / 255, g / 255, b / 255);
            }
            renderer = new OpenGLRenderer(surfaceView, objects, colorInt);
        } else {
            renderer = new OpenGLRenderer(surfaceView, objects);
        }
        renderer.setRendererName(sceneMode);
        // GLSurfaceView needs the client version and config chooser set before setRenderer and the
        // render mode set after it, so this order must be kept.
        surfaceView.setEGLContextClientVersion(2);
        // 8-bit RGBA with a 16-bit depth buffer and no stencil; the alpha channel, drawing on top
        // and the transparent surface format let views behind show where the cleared color is
        // transparent.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Uses the renderer, so it must follow renderer creation.
        applyScreenMode();
        surfaceView.setRenderer(renderer);
        // Frames are drawn only on requestRender, which is why every pose and steering update
        // calls it.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.setOnTouchListener(renderer.getTouchEventListener());
        // Cancels the current pose animator when the view leaves the window, so it stops writing
        // to the sprite group.
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 视图取消附加到窗口时，取消动画
                if (poseAnimator != null) {
                    poseAnimator.cancel();
                }
            }
        };
        surfaceView.addOnAttachStateChangeListener(attachListener);

        registerTouchListener();
    }


    /**
     * screen_show_mode 1 uses the default clear, 2 the transparent one, and any other value (3
     * when unset) picks transparent in the daytime and default otherwise, as DayTimeUtils reports.
     */
    private void applyScreenMode() {
        int screenMode = (int) PrefsUtils.getPref(context, "screen_show_mode", 3);
        if (screenMode == 1) {
            clearBackgroundDefault();
        } else if (screenMode == 2) {
            clearBackgroundTransparent();
        } else {
            if (DayTimeUtils.isDaytime()) {
                clearBackgroundTransparent();
            } else {
                clearBackgroundDefault();
            }
        }
    }

    private void clearBackgroundDefault() {
        renderer.setClearColor(new OpenGLRenderer.ClearColor(0.0f, 0.0f, 0.0f, 0.0f));
    }

    private void clearBackgroundTransparent() {
        renderer.setClearColor(new OpenGLRenderer.ClearColor(0.f, 0.f, 0.f, 0.f));
    }

    /**
     * Each step is null-guarded, so calling this twice, or before attach, does nothing extra. The
     * surfaceView is touched only when attachListener exists, and that is set after surfaceView.
     * A pending steering update is posted through handler, so it exists only after attach.
     */
    public void release() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
            pendingUpdate = null;
        }
        if (attachListener != null) {
            surfaceView.removeOnAttachStateChangeListener(attachListener);
        }
        if (poseAnimator != null) {
            poseAnimator.cancel();
            poseAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Only sets sceneMode here; subclasses override it to also animate their plaid pose.
     */
    public void setPlaidLevel() {
        sceneMode = 2;
    }

    public void setNormalLevel() {
        sceneMode = 1;
    }

    /**
     * Starts plaid_speed_mode at the normal level; the driving-event handler switches to plaid
     * once speed reaches the threshold.
     */
    private void setSpeedLevel() {
        setNormalLevel();
    }

    /**
     * Replaces the renderer's touch callback with one whose handlers do nothing; the
     * getSpriteGroup result is not used.
     */
    public void registerTouchListener() {
        renderer.getSpriteGroup();
        renderer.setMyOnTouchEventListener(new OpenGLRenderer.MyOnTouchEventListener() {
            @Override
            public void onTouchEvent(float touchX, float touchY) {
            }

            @Override
            public void onTouchEvent(MotionEvent event) {

            }
        });
    }


    /**
     * 响应方向盘角度变化
     */
    private void animateSpriteAngleY(final float steeringAngle) {
        // Drops steering values that arrive while an update is queued or animating; with a 200 ms
        // delay plus a 200 ms animation, about one update per 400 ms is applied, using the angle
        // seen when it was queued.
        if (pendingUpdate != null) {
            return; // 已有待执行的更新时跳过
        }

        pendingUpdate = new Runnable() {
            @Override
            public void run() {
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }

                OpenGLGroup group = renderer.getSpriteGroup();
                // The wheel angle is divided by 50 and negated; 100 degrees gives -2, so with
                // Model3Scene in standard mode the target is 17 - 2 = 15.
                float newAngleY = -(steeringAngle / 50);
                float startAngleY = group.getSpriteAngleY();
                float targetAngleY = getBaseAngleOffset() + newAngleY;

                // Runs 0 to 1 linearly over 200 ms and blends from the angle captured when the
                // runnable ran to the target.
                ValueAnimator angleTranslateAnimator = ValueAnimator.ofFloat(0f, 1f);
                angleTranslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        group.setSpriteAngleY(startAngleY + (targetAngleY - startAngleY) * fraction);
                        renderer.requestRender();
                    }
                });
                angleTranslateAnimator.setInterpolator(new LinearInterpolator());
                angleTranslateAnimator.setDuration(200);

                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(angleTranslateAnimator);
                animatorSet.start();
                // Cancelling the set also delivers onAnimationEnd, so a finished or cancelled turn
                // both clear pendingUpdate and let the next update queue.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        pendingUpdate = null; // 动画结束后再允许下一次更新
                    }
                });
            }
        };
        // Runs on the handler's looper after 200 ms; release removes it if it has not run yet.
        handler.postDelayed(pendingUpdate, 200);
    }


    /**
     * Moves rotation and translation toward the targets over defaultDuration. Each frame closes
     * the given fraction of the remaining gap instead of blending from a fixed start, so it moves
     * quickly early and still lands on target at fraction 1: going 0 to 100, fraction 0.1 gives
     * 10, then fraction 0.2 gives 10 + 90 * 0.2 = 28.
     */
    public void animateSpritePose(float angleX, float angleY, float angleZ, float translateX, float translateY, float translateZ) {
        OpenGLGroup group = renderer.getSpriteGroup();
        poseAnimator = ValueAnimator.ofFloat(0f, 1f);
        poseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                // 平滑过渡到目标角度 X, Y, Z
                float currentX = group.getSpriteAngleX();
                float deltaX = angleX - currentX;
                group.setSpriteAngleX(currentX + deltaX * fraction);

                float currentY = group.getSpriteAngleY();
                float deltaY = angleY - currentY;
                group.setSpriteAngleY(currentY + deltaY * fraction);

                float currentZ = group.getSpriteAngleZ();
                float deltaZ = angleZ - currentZ;
                group.setSpriteAngleZ(currentZ + deltaZ * fraction);

                // 平滑过渡到目标平移距离 X, Y, Z
                float currentTranslateX = group.getSpriteTranslateX();
                float deltaTranslateX = translateX - currentTranslateX;
                group.setSpriteTranslateX(currentTranslateX + deltaTranslateX * fraction);

                float currentTranslateY = group.getSpriteTranslateY();
                float deltaTranslateY = translateY - currentTranslateY;
                group.setSpriteTranslateY(currentTranslateY + deltaTranslateY * fraction);

                float currentTranslateZ = group.getSpriteTranslateZ();
                float deltaTranslateZ = translateZ - currentTranslateZ;
                group.setSpriteTranslateZ(currentTranslateZ + deltaTranslateZ * fraction);

                renderer.requestRender();
            }
        });
        poseAnimator.setDuration(defaultDuration);
        poseAnimator.start();
    }

    /**
     * Same gap-closing animation as animateSpritePose, with the sprite scale moved toward
     * spriteScale as well.
     */
    public void animateSpritePoseScale(float spriteScale, float angleX, float angleY, float angleZ, float translateX, float translateY, float translateZ) {
        OpenGLGroup group = renderer.getSpriteGroup();
        poseAnimator = ValueAnimator.ofFloat(0f, 1f);
        poseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                // 平滑过渡到目标角度 X, Y, Z
                float currentX = group.getSpriteAngleX();
                float deltaX = angleX - currentX;
                group.setSpriteAngleX(currentX + deltaX * fraction);

                float currentY = group.getSpriteAngleY();
                float deltaY = angleY - currentY;
                group.setSpriteAngleY(currentY + deltaY * fraction);

                float currentZ = group.getSpriteAngleZ();
                float deltaZ = angleZ - currentZ;
                group.setSpriteAngleZ(currentZ + deltaZ * fraction);

                // 平滑过渡到目标平移距离 X, Y, Z
                float currentTranslateX = group.getSpriteTranslateX();
                float deltaTranslateX = translateX - currentTranslateX;
                group.setSpriteTranslateX(currentTranslateX + deltaTranslateX * fraction);

                float currentTranslateY = group.getSpriteTranslateY();
                float deltaTranslateY = translateY - currentTranslateY;
                group.setSpriteTranslateY(currentTranslateY + deltaTranslateY * fraction);

                float currentTranslateZ = group.getSpriteTranslateZ();
                float deltaTranslateZ = translateZ - currentTranslateZ;
                group.setSpriteTranslateZ(currentTranslateZ + deltaTranslateZ * fraction);

                float scale = group.getSpriteScale();
                float deltaScale = spriteScale - scale;
                group.setSpriteScale(scale + deltaScale * fraction);


                renderer.requestRender();
            }
        });
        poseAnimator.setDuration(defaultDuration);
        poseAnimator.start();
    }

    /**
     * Sets scale, rotation and translation at once with no animation and requests one frame; the
     * subclasses use it to fix the starting pose right after attach.
     */
    public void setSpritePose(float spriteScale, float angleX, float angleY, float angleZ, float translateX, float translateY, float translateZ) {
        GLGroup group = renderer.getSpriteGroup();
        group.setSpriteAngleX(angleX);
        group.setSpriteAngleY(angleY);
        group.setSpriteAngleZ(angleZ);
        group.setSpriteScale(spriteScale);
        group.setSpriteTranslateX(translateX);
        group.setSpriteTranslateY(translateY);
        group.setSpriteTranslateZ(translateZ);
        renderer.requestRender();
    }

    /**
     * The subscription is disposed before the duplicate check, so entering D again still stops
     * following driving events but does not rebuild the overlay.
     */
    public void onGearDrive() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (gearState == 3) return;
        gearState = 3;
        Log.e(tag, "carState " + gearState);
        Log.e(tag, "shiftGearStateD ");
        // 切换 D 挡场景
        gearMode = (String) PrefsUtils.getPref(context, SettingKeys.dashModeKey, "standard_mode");
        if (gearMode.equals("plaid_mode")) {
            SceneFactory.create(context, viewBinding, "gear_plaid_d_scene", this);
        } else {
            SceneFactory.create(context, viewBinding, "gear_d_scene", this);
        }
    }

    /**
     * 响应 N 挡
     */
    public void onGearNeutral() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (gearState == 2) return;
        gearState = 2;
        Log.e(tag, "shiftGearStateN ");
        // N and P only clear the overlay container instead of creating a scene.
        viewBinding.container.removeAllViews();
    }

    /**
     * Subclasses call this from attachToLayout; a fresh instance has gearState -1 and clears the
     * container, while a cached scene already parked returns early here though the subclass still
     * animates its park pose.
     */
    public void onGearPark() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (gearState == 0) return;
        Log.e(tag, "shiftGearStateP ");
        gearState = 0;
        viewBinding.container.removeAllViews();
    }

    public void onGearReverse() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (gearState == 1) return;
        gearState = 1;
        // 切换 R 挡场景
        Log.e(tag, "shiftGearStateR ");
        // Builds the reverse overlay through SceneFactory, passing this scene.
        SceneFactory.create(context, viewBinding, "gear_r_scene", this);
    }


    /**
     * 监听车辆行驶状态变化，动态切换车模姿态
     */
    public void subscribeCarDrive() {
        // Repeated calls while already following driving events do nothing, not even re-read the
        // mode.
        if (gearState == 1000) return;
        gearState = 1000;
        viewBinding.container.removeAllViews();
        gearMode = (String) PrefsUtils.getPref(context, SettingKeys.dashModeKey, "standard_mode");
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        // Sets the starting level; plaid_speed_mode starts normal and the handler below switches
        // it by speed.
        switch (gearMode) {
            case "plaid_mode":
                setPlaidLevel();
                break;
            case "plaid_speed_mode":
                setSpeedLevel();
                break;
            default:
                setNormalLevel();
                break;
        }
        // Every CarDriveUiBean posted on the bus runs this consumer until a gear callback or
        // release disposes it.
        subscription = EventBus.getInstance().observe(CarDriveUiBean.class)
                .subscribe(new io.reactivex.functions.Consumer<CarDriveUiBean>() {
                    @Override
                    public void accept(CarDriveUiBean bean) {
                        // 响应方向盘角度变化
                        animateSpriteAngleY(bean.steeringWheelAngle);

                        // Re-read on each event so a settings change applies without subscribing
                        // again.
                        gearMode = (String) PrefsUtils.getPref(context, SettingKeys.dashModeKey, "standard_mode");
                        if (Objects.equals(gearMode, "plaid_speed_mode")) {
                            // The threshold is the plaid_open_speed setting's integer value, or 60
                            // when that entry is missing; with 60, speed 72 goes plaid and 59 goes
                            // normal.
                            SettingCommonBean plaid_speed_bean = SettingsConfig.getCommonSettingMap().get("plaid_open_speed");
                            int plaid_open_speed = 60;
                            if (plaid_speed_bean != null) {
                                plaid_open_speed = plaid_speed_bean.valueI;
                            }
                            if (bean.carSpeed >= plaid_open_speed) {
                                // These sceneMode checks keep the level pose from restarting on
                                // every event; only a change of level calls a setter.
                                if (sceneMode == 2) {
                                    return;
                                }
                                Logger.logTagged("setPlaidSpeedMode", "22222222222 ");
                                setPlaidLevel();
                            } else {
                                if (sceneMode == 1) {
                                    return;
                                }
                                Logger.logTagged("setPlaidSpeedMode", "1111111111 ");
                                setNormalLevel();
                            }
                            return;
                        }
                        if (Objects.equals(gearMode, "plaid_mode")) {
                            if (sceneMode == 2) {
                                return;
                            }
                            setPlaidLevel();
                            return;
                        }
                        // Any other mode falls back to the normal level.
                        if (sceneMode == 1) {
                            return;
                        }
                        setNormalLevel();

                    }
                });
        // Built after subscribing, always with the overlay named plaid_speed_mode whatever
        // gearMode is.
        SceneFactory.create(context, viewBinding, "plaid_speed_mode", this);

    }
}
