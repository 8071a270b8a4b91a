package com.ixvivik.txq.gl;

import static com.ixvivik.txq.gl.CarSceneTest.assertPose;
import static com.ixvivik.txq.gl.CarSceneTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvivik.txq.OpenglActivity;
import com.ixvivik.txq.carmodel.CybertruckScene;
import com.ixvivik.txq.layout.ArrowBinding;
import com.ixvivik.txq.layout.LayoutPlaidSceneBinding;
import com.ixvivik.txq.opengl.frame.OpenGLGroup;
import com.ixvivik.txq.opengl.frame.OpenGLSurfaceView;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import standin.BoxRadio;
import standin.BoxStandIn;

/**
 * The dashboard with the box on the air: the chosen model is loaded into its scene, and the gears
 * and speed the box reports pose the car and switch the overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardSceneTest {

    @Test
    public void boxGearsAndSpeedMoveTheCar() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.putPref(app, SettingKeys.carModelKey, "cybertruck");
        PrefsUtils.putPref(app, SettingKeys.dashModeKey, "plaid_speed_mode");
        BoxStandIn box = BoxRadio.start();
        box.gear = 0;
        OpenglActivity activity = Robolectric.buildActivity(OpenglActivity.class).setup().get();
        for (int i = 0; i < 100 && (activity.carScene == null || !box.isAuthorised()); i++) {
            settle();
            Thread.sleep(50);
        }
        assertTrue(activity.carScene instanceof CybertruckScene);
        OpenGLGroup car = activity.carScene.getRenderer().getSpriteGroup();

        send(box, 1, 0);
        assertPose(car, 55, 2f, -2.5f);
        assertEquals(180f, arrow(activity).imageView.getRotation(), 0);

        send(box, 3, 0);
        assertPose(car, 0, -2.2f, -3);
        assertEquals(0f, arrow(activity).imageView.getRotation(), 0);

        // The first moving frame starts the drive; the next one past plaid_open_speed (60) is plaid.
        send(box, 3, 80);
        send(box, 3, 80);
        assertPose(car, 100, 6f, 2.5f);
        assertTrue(activity.binding.container.getChildAt(0).getTag() instanceof LayoutPlaidSceneBinding);

        send(box, 3, 30);
        assertPose(car, 78, 0.8f, 0);
        assertTrue(activity.binding.container.getChildAt(0) instanceof OpenGLSurfaceView);

        send(box, 0, 0);
        assertPose(car, 90, 0, 0);
        assertEquals(0, activity.binding.container.getChildCount());
    }

    private static void send(BoxStandIn box, int gear, int speed) {
        box.gear = gear;
        box.speed = speed;
        box.sendStatus();
        settle();
    }

    private static ArrowBinding arrow(OpenglActivity activity) {
        return (ArrowBinding) activity.binding.container.getChildAt(0).getTag();
    }
}
