/*
 * Exercises the dashboard's controls end to end through the DashboardBase helpers. Each test may
 * switch common settings on and save them before start, so the dashboard reads them as it opens.
 * The test then clicks or touches views and checks the payload of the frame the box received, the
 * stored preference, or the visible result. Tests that rely on timed behaviour call useClock after
 * start and move time with advance.
 */
package com.ixvivik.txq.dashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.carmodel.ModelYScene;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.SettingCommonViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The dashboard's controls: doors, shortcuts, the boss panel, the title bar and the settings. */
public class DashboardPanelsTest extends DashboardBase {

    /**
     * Sets state 1 on every row whose alias is listed and saves the list; unknown aliases are
     * ignored. This must run before start to affect the opening screen.
     */
    private static void switchOn(String... aliases) {
        List<SettingCommonBean> list = SettingsConfig.getCommonSettings();
        for (SettingCommonBean bean : list) {
            for (String alias : aliases) {
                if (bean.alias.equals(alias)) {
                    bean.state = 1;
                }
            }
        }
        SettingsConfig.saveCommonSettings(list);
    }

    private ImageView shortcut(String alias) {
        for (ImageView image : new ImageView[]{panel.settingOneImage, panel.settingTwoImage}) {
            // Shortcut images carry their SettingCommonBean as the tag; null is returned if
            // neither image shows the alias.
            if (image.getTag() != null && ((SettingCommonBean) image.getTag()).alias.equals(alias)) {
                return image;
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        // Builds a single event at (1, 1) with no meta state; down and up are sent as separate
        // calls.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void doorsShortcutsAndBossPanelSendTheirFrames() throws Exception {
        switchOn("gentle_mam_btn_state", "read_lamp_state", "boss_button");
        start(null);
        box.speed = 0;
        // With speed 0 in the status, the door images are visible; after speed 30 and a new
        // status, they are expected to be gone.
        status();
        assertEquals(View.VISIBLE, panel.doorLeftFrontImage.getVisibility());
        // Each door click sends 0x82 with its own code and 1: left front 1, right rear 4.
        assertArrayEquals(new int[]{1, 1}, sent(0x82, panel.doorLeftFrontImage::performClick));
        assertArrayEquals(new int[]{4, 1}, sent(0x82, panel.doorRightRearImage::performClick));

        assertArrayEquals(new int[]{9, 1}, sent(0x82, shortcut("read_lamp_state")::performClick));

        shortcut("boss_button").performClick();
        MassageControlView boss = child(panel.rootGroupLayout, MassageControlView.class);
        // Touch down and touch up on iv_cmd_32 send 0x98 with 1 and then 0, while a plain click on
        // iv_cmd_49 sends 1.
        assertArrayEquals(new int[]{32, 1}, sent(0x98, () -> touch(boss.findViewById(R.id.iv_cmd_32), MotionEvent.ACTION_DOWN)));
        assertArrayEquals(new int[]{32, 0}, sent(0x98, () -> touch(boss.findViewById(R.id.iv_cmd_32), MotionEvent.ACTION_UP)));
        assertArrayEquals(new int[]{49, 1}, sent(0x98, boss.findViewById(R.id.iv_cmd_49)::performClick));

        box.speed = 30;
        status();
        assertEquals(View.GONE, panel.doorLeftFrontImage.getVisibility());
    }

    @Test
    public void titleBarAndSettingsPanelSaveAndSendEachSetting() throws Exception {
        start(null);
        // Installed after start, so startup ran on the real schedulers and only later timers wait
        // for advance.
        useClock();
        panel.titleBgLayout.performClick();
        TitleBarView bar = child(panel.rootGroupLayout, TitleBarView.class);
        advance(3);
        // After 3 s on the test clock, the title bar has removed itself from the root layout.
        assertEquals(-1, panel.rootGroupLayout.indexOfChild(bar));

        // Opening the settings sends a 0x90 frame whose first payload byte is 0x30.
        assertEquals(0x30, sent(0x90, () -> openSettings(0))[0]);
        // however many panel views are built, their base class registers one density callback
        assertTrue(callbacks(BaseScreenView.class) <= 1);
        SettingPanelView settings = child(panel.rootGroupLayout, SettingPanelView.class);
        row(child(settings.findViewById(R.id.vp_setting), SettingDashboardView.class), 2).performClick();
        settle();
        assertEquals("plaid_speed_mode", PrefsUtils.getPref(activity, SettingKeys.dashModeKey, ""));
        // Choosing row 2 on the dashboard page stores plaid_speed_mode and closes the settings
        // panel.
        assertNull(child(panel.rootGroupLayout, SettingPanelView.class));

        settings = openSettings(1);
        row(child(settings.findViewById(R.id.vp_setting), SettingCarView.class), 1).performClick();
        settle();
        advance(1);
        // The car scene switches after the clock step and is polled up to 50 times at 30 ms
        // intervals.
        for (int i = 0; i < 50 && !(activity.carScene instanceof ModelYScene); i++) {
            Thread.sleep(30);
            settle();
        }
        assertEquals("modely", PrefsUtils.getPref(activity, SettingKeys.carModelKey, ""));
        assertTrue(activity.carScene instanceof ModelYScene);

        settings = openSettings(2);
        SettingCommonView common = child(settings.findViewById(R.id.vp_setting), SettingCommonView.class);
        View add = row(common, position("handle_unlocking_charging_port")).findViewById(R.id.tv_add);
        // Clicking tv_add raises the charging-port value to 3, saves it, and sends 19 with 3.
        assertArrayEquals(new int[]{19, 3}, sent(0x82, add::performClick));
        assertEquals(3, SettingsConfig.getCommonSettingMap().get("handle_unlocking_charging_port").valueI);
        row(common, position("screen_show_mode")).findViewById(R.id.tv_color_2).performClick();
        settle();
        assertEquals(2, PrefsUtils.getPref(activity, "screen_show_mode", 3));
        // Colour option 2 is saved under screen_show_mode and turns the actual-speed text white.
        assertEquals(ContextCompat.getColor(activity, R.color.tv_actual_speed_white), panel.actualSpeedText.getCurrentTextColor());

        settings.findViewById(R.id.iv_up).performClick();
        panel.titleBgLayout.performClick();
        child(panel.rootGroupLayout, TitleBarView.class).findViewById(R.id.tv_close).performClick();
        settle();
        // Closing from a freshly opened title bar finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void atMostTwoShortcutsMayBeOn() throws Exception {
        switchOn("read_lamp_state", "glove_box");
        start(null);
        SettingCommonView common = child(openSettings(2).findViewById(R.id.vp_setting), SettingCommonView.class);
        row(common, position("track_switch")).findViewById(R.id.stb_ios).performClick();
        settle();
        // Two shortcuts are already on, so a third is refused with toast_tips_19 and stays off.
        assertEquals(activity.getString(R.string.toast_tips_19), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SettingsConfig.getCommonSettingMap().get("track_switch").state);
        // Turning glove_box off frees a place, so track_switch can then be turned on and gets a
        // shortcut image.
        row(common, position("glove_box")).findViewById(R.id.stb_ios).performClick();
        row(common, position("track_switch")).findViewById(R.id.stb_ios).performClick();
        settle();
        assertEquals(1, SettingsConfig.getCommonSettingMap().get("track_switch").state);
        assertTrue(shortcut("track_switch") != null);

        // A new list with every row off shows every switch off.
        List<SettingCommonBean> off = SettingsConfig.getCommonSettings();
        for (SettingCommonBean bean : off) {
            bean.state = 0;
        }
        // Pushing a fresh all-off list through the view model must uncheck the switches already
        // shown.
        ViewModelProviders.of(activity).get(SettingCommonViewModel.class).settingCommons.setValue(off);
        assertFalse(((Checkable) row(common, position("read_lamp_state")).findViewById(R.id.stb_ios)).isChecked());
    }

    @Test
    public void apDialogSendsItsCodesAndUnbindClosesTheScreen() throws Exception {
        start(null);
        useClock();
        SettingCommonView common = child(openSettings(2).findViewById(R.id.vp_setting), SettingCommonView.class);
        row(common, position("ap_button")).findViewById(R.id.btn_click).performClick();
        Dialog ap = ShadowDialog.getLatestDialog();
        // Each AP dialog control sends its own 0x82 code and value: 22 with 1, 23 with 4, 24 with
        // 40.
        assertArrayEquals(new int[]{22, 1}, sent(0x82, ap.findViewById(R.id.sb_ap)::performClick));
        assertArrayEquals(new int[]{23, 4}, sent(0x82, ap.findViewById(R.id.tv_add_second)::performClick));
        assertArrayEquals(new int[]{24, 40}, sent(0x82, ap.findViewById(R.id.tv_add_speed)::performClick));
        ap.findViewById(R.id.tv_sure).performClick();
        assertFalse(ap.isShowing());

        // A stored code gives unbind something to clear.
        PrefsUtils.putPref(MainApplication.getInstance(), "unique_code", "BOX7A31C");
        row(common, position("unbind_commander")).findViewById(R.id.btn_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The default "x" tells a cleared empty string apart from a missing key.
        assertEquals("", PrefsUtils.getPref(activity, "unique_code", "x"));
        advance(2);
        // After unbind, the activity finishes after 2 s on the test clock, and the dialog is
        // hidden one second later.
        assertTrue(activity.isFinishing());
        advance(1);
        assertFalse(dialog.isShowing());
    }
}
