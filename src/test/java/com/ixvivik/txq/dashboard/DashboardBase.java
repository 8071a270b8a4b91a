package com.ixvivik.txq.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.BoxRadio;
import standin.BoxStandIn;

/** Starts the dashboard with the box stand-in on the air and waits until the box is bound and the link up. */
@RunWith(RobolectricTestRunner.class)
public abstract class DashboardBase {
    protected BoxStandIn box;
    protected ActivityController<OpenglActivity> controller;
    protected OpenglActivity activity;
    protected BleMainDialog dialog;
    protected MainPanelBaseBinding panel;
    private final TestScheduler clock = new TestScheduler();
    private final Map<Integer, Integer> read = new HashMap<>();

    protected void start(Intent intent) throws InterruptedException {
        box = BoxRadio.start();
        controller = Screens.open(OpenglActivity.class, intent);
        activity = controller.get();
        dialog = activity.bleMainDialog;
        panel = dialog.binding;
        for (int i = 0; i < 100 && !(box.isBound() && Integer.valueOf(1).equals(dialog.viewModel.loadState.getValue())); i++) {
            settle();
            Thread.sleep(30);
        }
        assertTrue(box.isBound());
        settle();
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        Screens.close();
    }

    protected static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Rx timers run on a clock the test moves from here on. */
    protected void useClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    protected void advance(long seconds) throws InterruptedException {
        Thread.sleep(200);
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        settle();
    }

    /** Sends the box's status and lets its decoding, which runs off the main thread, land. */
    protected void status() throws InterruptedException {
        box.sendStatus();
        for (int i = 0; i < 3; i++) {
            settle();
            Thread.sleep(50);
        }
        settle();
    }

    /**
     * Payload bytes (after type and length) of the newest frame of a type the app wrote, waiting
     * for one newer than the last read, since writes land off the main thread.
     */
    protected int[] last(int type) throws InterruptedException {
        int seen = read.containsKey(type) ? read.get(type) : 0;
        for (int i = 0; i < 50 && box.received(type).size() <= seen; i++) {
            Thread.sleep(20);
            settle();
        }
        List<byte[]> frames = box.received(type);
        read.put(type, frames.size());
        byte[] f = frames.get(frames.size() - 1);
        return new int[]{f[3] & 0xFF, f[4] & 0xFF};
    }

    protected static <T extends View> T child(ViewGroup group, Class<T> type) {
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
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() <= position; i++) {
            Thread.sleep(20);
            settle();
        }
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
        return -1;
    }
}
