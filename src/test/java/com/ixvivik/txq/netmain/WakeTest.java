/*
 * Tests the wake path for a car that is not online. On an asleep car, a command or a
 * pull-to-refresh opens a countdown dialog and calls wake_up, and only after the car is online
 * does it send the command or reload. A car still asleep after 20 s gets no command, and an
 * offline car gets neither a wake nor a command. RxJava's computation scheduler is replaced by a
 * TestScheduler, so the countdown moves only when the test advances it, while the HTTP answers
 * still need waitFor.
 */
package com.ixvivik.txq.netmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvivik.txq.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** An asleep car is woken before a command or a refresh; a car that stays away gets no command. */
public class WakeTest extends NetMainBase {
    /**
     * The countdown's ticks run on this clock's virtual time, not on real time.
     */
    private final TestScheduler clock = new TestScheduler();
    private static final String WAKE = "POST /api/1/vehicles/1001/wake_up";

    @Before
    public void asleep() {
        // JUnit runs NetMainBase's @Before first, so fleet already exists here. Every computation
        // scheduler the app asks for becomes this clock until the base class's @After resets the
        // plugins.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        fleet.car("1001").state = "asleep";
    }

    /** Runs the countdown's first tick (its first poll) and waits for the wake_up call. */
    private Dialog clickAndWake(int position) throws InterruptedException {
        // Tile 1 is the horn.
        tile(grid(), position).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        waitFor("wake_up", () -> {
            // triggerActions runs the tasks due at the current virtual time without moving it
            // forward. It is repeated in the loop because the countdown may be scheduled only
            // after the click's work reaches the main looper.
            clock.triggerActions();
            return fleet.calls().contains(WAKE);
        });
        return countdown;
    }

    @Test
    public void aCommandWakesTheAsleepCarFirst() throws Exception {
        startScreen();
        // An asleep car shows the state label with toast_tips_37.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_vehicle_state).getVisibility());
        assertEquals(app.getString(R.string.toast_tips_37), text(R.id.tv_vehicle_state));
        Dialog countdown = clickAndWake(1);
        // 6 s of virtual time runs later polls; with wakeDelayMs at 0 the car is online by then,
        // so the horn follows.
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        waitFor("the horn", () -> fleet.car("1001").honks == 1);
        assertFalse(countdown.isShowing());
        int wake = fleet.calls().indexOf(WAKE);
        // The order in the call log shows that wake_up was sent before honk_horn.
        assertTrue(wake < fleet.calls().indexOf("POST /api/1/vehicles/1001/command/honk_horn"));
        // After the command the header is reloaded, and the now-online car's state label is
        // hidden.
        waitFor("the reloaded header", () -> text(R.id.tv_vehicle_name).equals("Snow"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_vehicle_state).getVisibility());
    }

    @Test
    public void aCarThatDoesNotWakeInTwentySecondsGetsNoCommand() throws Exception {
        // An hour's delay keeps the car asleep for the whole 20 s countdown.
        fleet.wakeDelayMs = TimeUnit.HOURS.toMillis(1);
        startScreen();
        Dialog countdown = clickAndWake(1);
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        waitFor("the countdown's end", () -> !countdown.isShowing());
        // settle leaves time for any late command to arrive before its absence is asserted.
        settle();
        assertEquals(0, fleet.car("1001").honks);
        assertFalse(fleet.calls().contains("POST /api/1/vehicles/1001/command/honk_horn"));
        // toast() may give null while no toast is shown; String.valueOf turns that into "null", so
        // the check just fails and the polling goes on.
        waitFor("the failure shown", () -> String.valueOf(toast()).startsWith(app.getString(R.string.toast_tips_8)));
    }

    @Test
    public void anOfflineCarIsShownOfflineAndRefusesCommands() throws Exception {
        // An offline car shows toast_tips_36. Tapping unlock then sends no command and no wake_up,
        // and the car stays locked.
        fleet.car("1001").state = "offline";
        startScreen();
        assertEquals(app.getString(R.string.toast_tips_36), text(R.id.tv_vehicle_state));
        tile(grid(), 0).performClick();
        settle();
        assertTrue(fleet.car("1001").locked);
        assertFalse(fleet.calls().toString().contains("/command/"));
        assertFalse(fleet.calls().contains(WAKE));
    }

    @Test
    public void pullToRefreshWakesTheCarThenReloadsTheList() throws Exception {
        startScreen();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);
        // mListener is a private field of SwipeRefreshLayout. Reading it by reflection lets
        // onRefresh be called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, so the assertion below shows that the handler clears it at
        // once, before the wake finishes.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertFalse(refresh.isRefreshing());
        waitFor("wake_up", () -> {
            clock.triggerActions();
            return fleet.calls().contains(WAKE);
        });
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        // Once the car is awake, the handler reloads the car's vehicle_data and the header fills
        // in again.
        waitFor("the car's data", () -> fleet.calls().contains("GET /api/1/vehicles/1001/vehicle_data"));
        waitFor("the header", () -> text(R.id.tv_vehicle_name).equals("Snow"));
    }
}
