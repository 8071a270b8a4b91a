/*
 * Provides a shared base for dashboard tests: it starts OpenglActivity, reaches its BleMainDialog
 * and panel binding, and waits for the box link. start must run first, because every other helper
 * relies on box, dialog and panel. Timing works in two ways: settle runs the main looper on fake
 * time, and after useClock, Rx computation timers move only through advance. The io and decoded
 * counters let helpers wait for work that runs off the main thread. The sent and status helpers
 * take a count before acting and then poll until something newer arrives.
 */
package com.ixvivik.txq.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.OpenglActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.dialog.BleMainDialog;
import com.ixvivik.txq.layout.MainPanelBaseBinding;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.BoxStandIn;
import standin.StandIns;

/** Starts the dashboard with the box stand-in on the air and waits until the box is bound and the link up. */
@RunWith(RobolectricTestRunner.class)
public abstract class DashboardBase {
    protected BoxStandIn box;
    protected ActivityController<OpenglActivity> controller;
    protected OpenglActivity activity;
    protected BleMainDialog dialog;
    protected MainPanelBaseBinding panel;
    /**
     * This clock drives Rx computation timers only once useClock has installed it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * io counts io tasks queued but not yet finished; decoded counts every mainUiData post seen
     * since start.
     */
    private final AtomicInteger io = new AtomicInteger(), decoded = new AtomicInteger();

    protected void start(Intent intent) throws InterruptedException {
        box = StandIns.start(MainApplication.getInstance(), "");
        controller = Screens.open(OpenglActivity.class, intent);
        activity = controller.get();
        dialog = activity.bleMainDialog;
        panel = dialog.binding;
        // loadState 1 is taken as the link being up; helpers below assume this state.
        await(() -> box.isBound() && Integer.valueOf(1).equals(dialog.viewModel.loadState.getValue()));
        // Registered after the link is up, so decoded counts only posts that come later.
        dialog.viewModel.mainUiData.observeForever(ui -> decoded.incrementAndGet());
        settle();
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        Screens.close();
    }

    protected static void settle() {
        // Runs every main looper task due within the next 700 ms of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Rx timers run on a clock the test moves from here on; advance waits for the io work started so far. */
    protected void useClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // io work still runs on the real io scheduler s, but each task is counted from queueing
        // until its run returns, so advance can wait for it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(r -> {
            io.incrementAndGet();
            s.scheduleDirect(() -> { r.run(); io.decrementAndGet(); });
        }));
    }

    protected void advance(long seconds) throws InterruptedException {
        // Waits for queued io work first, so any timers that work schedules exist before the clock
        // jumps.
        await(() -> io.get() == 0);
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        settle();
    }

    /** Sends the box's status and waits until the view model, decoding off the main thread, has posted it. */
    protected void status() throws InterruptedException {
        // The count is taken before sending, so only a post after this status satisfies the wait.
        int seen = decoded.get();
        box.sendStatus();
        await(() -> decoded.get() > seen);
        settle();
    }

    /** Payload bytes (after type and length) of the newest frame of a type the app wrote after the action. */
    protected int[] sent(int type, Runnable action) throws InterruptedException {
        // The frame count is taken before the action, so a frame sent earlier can never satisfy
        // the wait.
        int seen = box.received(type).size();
        action.run();
        await(() -> box.received(type).size() > seen);
        List<byte[]> frames = box.received(type);
        byte[] f = frames.get(frames.size() - 1);
        // Bytes are masked to unsigned, so a raw byte of -1 reads as 255.
        return new int[]{f[3] & 0xFF, f[4] & 0xFF};
    }

    /** Settles the main looper until the condition holds, for up to 5 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times, sleeping 20 ms and settling each time; if the condition still
        // fails, the assert ends the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static <T extends View> T child(ViewGroup group, Class<T> type) {
        // Scans from the last child, so the most recently added view of the type wins; null if
        // none is present.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /** Opens the settings panel from the title area and shows its page. */
    protected SettingPanelView openSettings(int page) {
        panel.titleBgLayout.performClick();
        // The TitleBarView with tv_setting exists only after the title area has been tapped.
        child(panel.rootGroupLayout, TitleBarView.class).findViewById(R.id.tv_setting).performClick();
        settle();
        SettingPanelView settings = child(panel.rootGroupLayout, SettingPanelView.class);
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.vp_setting)).setCurrentItem(page, false);
        settle();
        return settings;
    }

    /** The laid-out row at a position of a settings page's list. */
    protected static View row(BaseScreenView page, int position) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rc_list);
        // Waits until the adapter holds the position, then scrolls so its view holder is laid out;
        // otherwise findViewHolderForAdapterPosition would return null.
        await(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int position(String alias) {
        List<SettingCommonBean> list = SettingsConfig.getCommonSettings();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).alias.equals(alias)) {
                return i;
            }
        }
        // -1 for an unknown alias; row would then time out waiting for that position.
        return -1;
    }

    /** The density callbacks that owner's instances registered with the application. */
    protected static long callbacks(Class<?> owner) {
        // Reads the application's private callback list by reflection.
        List<?> list = ReflectionHelpers.getField(ReflectionHelpers.getField(MainApplication.getInstance(), "mCallbacksController"), "mComponentCallbacks");
        // Counts only classes named owner$..., that is inner or anonymous classes declared in
        // owner; a missing list counts as 0.
        return list == null ? 0 : list.stream().filter(c -> c.getClass().getName().startsWith(owner.getName() + "$")).count();
    }
}
