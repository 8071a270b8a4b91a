/*
 * Starts OpenglActivity with the box from StandIns reporting status, and follows the box's gear
 * and speed into the car pose and the overlay in binding.container. The test observes the dialog's
 * view model and appends each decoded gear and speed to two lists. send changes the box fields,
 * makes the box send its status, and idles the main looper until both values appear beyond the
 * lists' earlier sizes. Only then does it settle and check the pose, so every assertion sees the
 * frame just sent.
 */
package com.ixvivik.txq.gl;

import static com.ixvivik.txq.gl.CarSceneTest.assertPose;
import static com.ixvivik.txq.gl.CarSceneTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.OpenglActivity;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.carmodel.CybertruckScene;
import com.ixvivik.txq.layout.ArrowBinding;
import com.ixvivik.txq.layout.LayoutPlaidSceneBinding;
import com.ixvivik.txq.opengl.frame.OpenGLGroup;
import com.ixvivik.txq.opengl.frame.OpenGLSurfaceView;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BoxStandIn;
import standin.StandIns;

/**
 * The dashboard with the box on the air: the chosen model is loaded into its scene, and the gears
 * and speed the box reports pose the car and switch the overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardSceneTest {
    /**
     * Every decoded gear and speed in arrival order; send reads only the entries added after its
     * own call began.
     */
    private final List<Integer> gears = new CopyOnWriteArrayList<>();
    private final List<Integer> speeds = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        Screens.close();
    }

    @Test
    public void boxGearsAndSpeedMoveTheCar() throws Exception {
        // Paused as in CarSceneTest, so animations only advance with settle and idleFor.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.putPref(app, SettingKeys.carModelKey, "cybertruck");
        PrefsUtils.putPref(app, SettingKeys.dashModeKey, "plaid_speed_mode");
        // Gear 0 is set before the activity starts, so the first status the dashboard receives
        // carries it.
        BoxStandIn box = StandIns.start(MainApplication.getInstance(), "");
        box.gear = 0;
        OpenglActivity activity = Screens.start(OpenglActivity.class, null);
        // Waits up to 100 rounds, each about 700 ms of looper time plus 50 ms of real sleep, for
        // carScene to exist and loadState to reach 1; the sleep gives off-thread work real time to
        // finish.
        for (int i = 0; i < 100 && (activity.carScene == null || !Integer.valueOf(1).equals(activity.bleMainDialog.viewModel.loadState.getValue())); i++) {
            settle();
            Thread.sleep(50);
        }
        assertTrue(activity.carScene instanceof CybertruckScene);
        OpenGLGroup car = activity.carScene.getRenderer().getSpriteGroup();
        // observeForever also delivers the current value at once; send only counts entries added
        // after its call, so that value never satisfies it.
        activity.bleMainDialog.viewModel.mainUiData.observeForever(ui -> gears.add(ui.gear));
        activity.bleMainDialog.viewModel.carDriveData.observeForever(drive -> speeds.add(drive.carSpeed));

        // Gears 1 and 3 both place an ArrowBinding overlay, pointing at 180 and 0 degrees.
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

        // Dropping to 30 in gear 3 leaves plaid: the overlay is an OpenGLSurfaceView again and the
        // pose is 78, 0.8, 0.
        send(box, 3, 30);
        assertPose(car, 78, 0.8f, 0);
        assertTrue(activity.binding.container.getChildAt(0) instanceof OpenGLSurfaceView);

        // Gear 0 returns the car to 90, 0, 0 and removes every overlay from container.
        send(box, 0, 0);
        assertPose(car, 90, 0, 0);
        assertEquals(0, activity.binding.container.getChildCount());
    }

    /**
     * Sends the box's status and waits, a frame at a time (a pending layout holds the link's
     * messages until a frame is drawn), until the dashboard's view model has decoded its gear and speed.
     */
    private void send(BoxStandIn box, int gear, int speed) throws InterruptedException {
        box.gear = gear;
        box.speed = speed;
        // Sizes taken before sending mark where this frame's decoded values begin.
        int g = gears.size();
        int s = speeds.size();
        box.sendStatus();
        // Both values must appear after those marks within 200 rounds of 16 ms looper time and 10
        // ms real sleep, or the test fails with "status decoded".
        for (int i = 0; !(gears.subList(g, gears.size()).contains(gear) && speeds.subList(s, speeds.size()).contains(speed)); i++) {
            assertTrue("status decoded", i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        // settle lets the pose animation started by the new values run to its end.
        settle();
    }

    private static ArrowBinding arrow(OpenglActivity activity) {
        return (ArrowBinding) activity.binding.container.getChildAt(0).getTag();
    }
}
