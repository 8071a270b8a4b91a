/*
 * Builds car scenes directly from CarSceneFactory on an inflated activity_opengl binding, choosing
 * the model and dash mode through preferences. It checks the sprite group's pose and the overlay
 * placed in binding.container. The choreographer is paused, so animation frames only run when
 * settle advances the main looper in 16 ms steps, and every pose check follows a settle. Gear and
 * drive calls (onGearDrive, subscribeCarDrive, onGearReverse) are made in the order the dashboard
 * makes them, and each effect is read after settling.
 */
package com.ixvivik.txq.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.carmodel.CarSceneFactory;
import com.ixvivik.txq.carmodel.CybertruckScene;
import com.ixvivik.txq.carmodel.Model3Scene;
import com.ixvivik.txq.carmodel.ModelSScene;
import com.ixvivik.txq.carmodel.ModelYScene;
import com.ixvivik.txq.carmodel.PlaidGauge;
import com.ixvivik.txq.config.ResourceLoader;
import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.layout.LayoutPlaidSceneBinding;
import com.ixvivik.txq.layout.RootOnlyBinding;
import com.ixvivik.txq.opengl.frame.OpenGLGroup;
import com.ixvivik.txq.opengl.frame.OpenGLRenderer;
import com.ixvivik.txq.opengl.frame.OpenGLSurfaceView;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The car scene per model and the poses and overlays per dash mode, driven through the scene API
 * the dashboard calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSceneTest {
    /**
     * Set fresh in setUp; scenes put their surface in glContainer and their overlays in container.
     */
    private Application app;
    private ActivityOpenglBinding binding;

    @Before
    public void setUp() {
        // Frames wait for the clock, so the endless arrow and square animations let idleFor end.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // The binding is never attached to an activity or window; scenes work on its views alone.
        binding = DataBindingUtil.inflate(LayoutInflater.from(app), R.layout.activity_opengl, null, false);
    }

    @After
    public void tearDown() throws Exception {
        Screens.close();
    }

    /**
     * Both preferences are written before createScene, and the scene is settled so its opening
     * animation has reached its end pose before it is returned.
     */
    private BaseCarScene scene(String model, String dashMode) {
        PrefsUtils.putPref(app, SettingKeys.carModelKey, model);
        PrefsUtils.putPref(app, SettingKeys.dashModeKey, dashMode);
        BaseCarScene scene = CarSceneFactory.createScene(app, binding, ResourceLoader.loadModelData(model));
        settle();
        return scene;
    }

    /** 700 ms in frame steps, so animations see every frame. */
    static void settle() {
        // 44 × 16 ms = 704 ms; one 700 ms jump would run only the frames due at its end.
        for (int i = 0; i < 44; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Compares the three pose values within 1e-3, which is loose enough for float end values of
     * animations.
     */
    static void assertPose(OpenGLGroup car, float angleX, float translateY, float translateZ) {
        assertEquals(angleX, car.getSpriteAngleX(), 1e-3);
        assertEquals(translateY, car.getSpriteTranslateY(), 1e-3);
        assertEquals(translateZ, car.getSpriteTranslateZ(), 1e-3);
    }

    /** Each model gets its scene on a GL surface and opens in its park pose. */
    @Test
    public void eachModelGetsItsSceneInParkPose() {
        // Each row gives the key, the expected scene class, and the park pose as angleX,
        // translateY, translateZ; the empty key falls back to the first row's scene and pose.
        Object[][] cases = {{"model3", Model3Scene.class, 180f, 0f, 0.2f}, {"modely", ModelYScene.class, 180f, 1f, 0.5f},
                {"models", ModelSScene.class, 0f, -0.5f, 0f}, {"cybertruck", CybertruckScene.class, 90f, 0f, 0f},
                {"semi", PlaidGauge.class, 180f, 0.5f, 0f}, {"", Model3Scene.class, 180f, 0f, 0.2f}};
        for (Object[] c : cases) {
            BaseCarScene scene = scene((String) c[0], "standard_mode");
            assertEquals(c[1], scene.getClass());
            assertTrue(binding.glContainer.getChildAt(0) instanceof OpenGLSurfaceView);
            assertPose(scene.getRenderer().getSpriteGroup(), (float) c[2], (float) c[3], (float) c[4]);
        }
    }

    /** In plaid_mode, D shows the plaid D layout and driving the plaid level with the squares. */
    @Test
    public void plaidModeDriveAndLevel() {
        // Runs for a car-sprite scene and for the key whose scene is PlaidGauge, because their
        // plaid level angles differ (178 against 170).
        for (String model : new String[]{"model3", "semi"}) {
            BaseCarScene scene = scene(model, "plaid_mode");
            // onGearDrive alone brings the plaid D layout, whose root tag is a RootOnlyBinding,
            // and tilts the car to 160.
            scene.onGearDrive();
            settle();
            assertTrue(binding.container.getChildAt(0).getTag() instanceof RootOnlyBinding);
            assertEquals(160f, scene.getRenderer().getSpriteGroup().getSpriteAngleX(), 1e-3);
            // subscribeCarDrive then swaps in the LayoutPlaidSceneBinding overlay and moves to the
            // plaid level angle.
            scene.subscribeCarDrive();
            settle();
            assertTrue(binding.container.getChildAt(0).getTag() instanceof LayoutPlaidSceneBinding);
            assertEquals(model.equals("semi") ? 170f : 178f, scene.getRenderer().getSpriteGroup().getSpriteAngleX(), 1e-3);
            // both squares pulse until R replaces the plaid scene
            LayoutPlaidSceneBinding squares = (LayoutPlaidSceneBinding) binding.container.getChildAt(0).getTag();
            // Each pulsing call settles once, so checking both squares moves time on by two
            // settles.
            assertTrue(pulsing(squares.leftImage) && pulsing(squares.rightImage));
            scene.onGearReverse();
            // After onGearReverse neither scale changes over a settle, so reverse has stopped both
            // square animations.
            assertFalse(pulsing(squares.leftImage) || pulsing(squares.rightImage));
        }
    }

    /** Driving in standard_mode: road-side markers, normal level, and the heading follows the wheel. */
    @Test
    public void standardDriveFollowsSteering() {
        BaseCarScene scene = scene("model3", "standard_mode");
        // Only after subscribeCarDrive does a CarDriveUiBean posted on the EventBus reach the
        // scene.
        scene.subscribeCarDrive();
        CarDriveUiBean drive = new CarDriveUiBean();
        drive.carSpeed = 30;
        drive.steeringWheelAngle = 100;
        EventBus.getInstance().post(drive);
        settle();
        // In standard_mode the overlay in container is itself an OpenGLSurfaceView, the one
        // holding the road-side markers.
        assertTrue(binding.container.getChildAt(0) instanceof OpenGLSurfaceView);
        OpenGLGroup car = scene.getRenderer().getSpriteGroup();
        assertPose(car, 190, 0.5f, 0.5f);
        // The heading is only checked after the same bean has been posted a second time and
        // settled again.
        EventBus.getInstance().post(drive);
        settle();
        assertEquals(17 - 2f, car.getSpriteAngleY(), 1e-3);
    }

    /** Without a scene's own listener, a drag turns the car by 0.5625 degrees per pixel moved. */
    @Test
    public void dragTurnsTheCar() {
        // The renderer is built and wired by hand, so its own touch listener is the only one on
        // the view.
        OpenGLSurfaceView view = new OpenGLSurfaceView(app);
        OpenGLRenderer renderer = new OpenGLRenderer(view, ResourceLoader.loadModelData("model3"));
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        view.setOnTouchListener(renderer.getTouchEventListener());
        long t = SystemClock.uptimeMillis();
        // The 64 px move in x gives 64 × 0.5625 = 36 degrees of angleY; the following 30 px move
        // in y leaves angleY unchanged.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 164, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 164, 80, 0));
        assertEquals(36f, renderer.getSpriteGroup().getSpriteAngleY(), 1e-3);
        // a renderer without a car, as the standard overlay builds, has nothing to turn
        view.setOnTouchListener(new OpenGLRenderer(view).getTouchEventListener());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 80, 0));
    }

    /**
     * Compares scaleX before and after one settle, so an animation that comes back to the same
     * scale after 704 ms would read as not pulsing.
     */
    private static boolean pulsing(View view) {
        float scale = view.getScaleX();
        settle();
        return scale != view.getScaleX();
    }
}
