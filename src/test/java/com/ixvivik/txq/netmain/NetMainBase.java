/*
 * Shared Robolectric base for the car-screen tests. Before each test it starts StandIns (local
 * server, two fleet cars, box), removes the wake delay and stores an encrypted access token; after
 * each test it closes the screens, resets the RxJava hooks and stops the server. Server answers
 * come back on other threads and are handled only when the main looper is idled, so the helpers
 * poll by idling and sleeping. tile and label lay out a RecyclerView first, so that its rows exist
 * before they are clicked or read.
 */
package com.ixvivik.txq.netmain;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.NetMainActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import standin.FleetStandIn;
import standin.StandIns;

/** The stand-ins up with StandIns' two cars and a stored token; helpers to drive the car screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class NetMainBase {
    protected final Context app = MainApplication.getInstance();
    protected FleetStandIn fleet;
    protected NetMainActivity activity;

    @Before
    public void startStandIns() {
        // An empty token makes StandIns store none, so "at-stored", stored below, is the only
        // token; TokenRefreshTest checks that this exact value reaches the fleet.
        StandIns.start(app, "");
        fleet = StandIns.fleet;
        // With no delay a woken car answers at once; WakeTest raises this to an hour for the car
        // that never wakes.
        fleet.wakeDelayMs = 0;
        PrefsUtils.putPref(app, "access_token", AesCipher.encrypt("at-stored"));
    }

    @After
    public void stopStandIns() throws Exception {
        Screens.close();
        // This undoes the computation-scheduler handler that WakeTest installs, so its
        // TestScheduler does not carry into later tests.
        RxJavaPlugins.reset();
        StandIns.server.stop();
    }

    /** Starts the car screen and waits until the list (and, for an online car, its data) is in. */
    protected NetMainActivity startScreen() throws InterruptedException {
        activity = Screens.start(NetMainActivity.class, null);
        // The list request is recorded by fleet.calls(); settle then gives the follow-up vehicle
        // data time to land.
        waitFor("the vehicle list", () -> fleet.calls().contains("GET /api/1/vehicles"));
        settle();
        return activity;
    }

    /**
     * Up to 200 rounds 25 ms apart, about 5 s plus idle time. The looper is idled before every
     * check so that posted results have run, and the test fails with the given description.
     */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets answers in flight land on the main thread. */
    protected static void settle() throws InterruptedException {
        // 12 rounds of idle plus 25 ms, about 300 ms, with no condition; used where nothing
        // visible marks the end.
        for (int i = 0; i < 12; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    protected static View tile(RecyclerView grid, int position) {
        // A RecyclerView creates view holders only after a measure and layout, so the list is laid
        // out at 1080×1920 first. For a position that still has no holder,
        // findViewHolderForAdapterPosition gives null and this throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String label(RecyclerView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.tv_text)).getText().toString();
    }

    protected RecyclerView grid() {
        return activity.findViewById(R.id.rv_net_main);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // 200 ms of looper time lets a toast posted by an answer appear first. When no toast has
        // been shown, ShadowToast gives null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return ShadowToast.getTextOfLatestToast();
    }
}
