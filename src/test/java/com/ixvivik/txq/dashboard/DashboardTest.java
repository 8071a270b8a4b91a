/*
 * Drives the dashboard dialog shown by OpenglActivity through helpers inherited from
 * DashboardBase, and checks what the screen shows. Each test calls start to bring up the activity
 * and its dialog. It then sets fields on box and calls status, after which the panel views and the
 * dialog's item lists reflect those fields. Preferences written with PrefsUtils only take effect
 * when written before start or before a SettingCommonBean is posted, so the order of put, post and
 * status matters. useClock and advance let the auto-off be timed without waiting.
 */
package com.ixvivik.txq.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivik.txq.LoginActivity;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.OpenglActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.dialog.BaseDialog;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandIns;

/** The dashboard screen: opening it, its live values, the debug overlay and the auto-off. */
public class DashboardTest extends DashboardBase {

    @Test
    public void trialOpensTheDashboardAndBackClosesBoth() throws Exception {
        // StandIns.server is started here and stopped once the next intent has been captured,
        // before the dashboard itself is opened with start(next).
        StandIns.start(MainApplication.getInstance(), "");
        LoginActivity login = Screens.start(LoginActivity.class, null);
        login.findViewById(R.id.tv_trial).performClick();
        // The trial chooser is the latest dialog; clicking its dashboard row records an
        // OpenglActivity intent on the login activity instead of launching it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dashboard).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        StandIns.server.stop();
        assertEquals(OpenglActivity.class.getName(), next.getComponent().getClassName());

        // start is given the captured intent, so the dashboard opens with exactly what the login
        // screen passed.
        start(next);
        // however many dialogs are built, their base class registers one density callback
        assertTrue(callbacks(BaseDialog.class) <= 1);
        assertTrue(dialog.isShowing());
        // FLAG_KEEP_SCREEN_ON must be set while the dashboard shows; the auto-off test checks that
        // it is cleared again.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(R.mipmap.blue_tooth_blue, dialog.topItems.get(0).icon);

        // Back on the dialog both dismisses it and finishes the activity behind it.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * Native graphics lets batteryView and the window decors really draw into bitmaps, and the
     * 640x360dp landscape size gives the layout a real width, so rightBarView can get a positive
     * width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w640dp-h360dp-land")
    public void statusFramesShowOnTheDashboard() throws Exception {
        start(null);
        box.speed = 42;
        box.gear = 3;
        box.battery = 55;
        box.range = 250;
        box.temperature = 18;
        box.leftSignal = true;
        box.bigLamp = 3;
        box.recoveredEnergy = 100;
        status();
        assertEquals("42", panel.actualSpeedText.getText().toString());
        assertEquals("KM/H", panel.actualSpeedTipsText.getText().toString());
        assertEquals("250 km", panel.batteryText.getText().toString());
        assertEquals("18 ℃", panel.outTempText.getText().toString());
        assertTrue(panel.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        // Gear 3 sets gearItems index 3 to state 1 and leaves index 0 at 0, so the gear value
        // indexes the list directly.
        assertEquals(1, dialog.gearItems.get(3).state);
        assertEquals(0, dialog.gearItems.get(0).state);
        assertEquals(View.VISIBLE, panel.leftFlashLightImage.getVisibility());
        assertEquals(View.INVISIBLE, panel.rightFlashLightImage.getVisibility());
        assertEquals(R.mipmap.high_beam_blue, dialog.topItems.get(2).icon);
        assertTrue(panel.rightBarView.getLayoutParams().width > 0);

        // Second frame: autoHold with speed 0 replaces the KM/H tip with HOLD, and battery 9 is
        // low enough for batteryView to paint red.
        box.autoHold = true;
        box.speed = 0;
        box.battery = 9;
        status();
        // leftSignal is still true on box, so the left flasher stays visible on this frame too.
        assertEquals(View.VISIBLE, panel.leftFlashLightImage.getVisibility());
        Bitmap battery = Bitmap.createBitmap(panel.batteryView.getWidth(), panel.batteryView.getHeight(), Bitmap.Config.ARGB_8888);
        panel.batteryView.draw(new Canvas(battery));
        boolean red = false;
        // Only the middle row is scanned, and any pixel exactly equal to Color.RED passes, so
        // where the red fill sits along the bar does not matter.
        for (int x = 0; x < battery.getWidth(); x++) {
            red |= battery.getPixel(x, battery.getHeight() / 2) == Color.RED;
        }
        assertTrue(red);
        assertEquals("HOLD", panel.actualSpeedTipsText.getText().toString());
        assertEquals(View.VISIBLE, panel.holdImage.getVisibility());

        // screen_show_mode is only picked up when a SettingCommonBean is posted; mode 1 gives
        // tv_actual_speed and mode 2 the white variant.
        PrefsUtils.putPref(activity, "screen_show_mode", 1);
        EventBus.getInstance().post(new SettingCommonBean());
        assertEquals(ContextCompat.getColor(activity, R.color.tv_actual_speed), panel.actualSpeedText.getCurrentTextColor());
        PrefsUtils.putPref(activity, "screen_show_mode", 2);
        EventBus.getInstance().post(new SettingCommonBean());
        assertEquals(ContextCompat.getColor(activity, R.color.tv_actual_speed_white), panel.actualSpeedText.getCurrentTextColor());
        // Mode 1 and a normal driving frame are restored so the saved screenshot shows the usual
        // look rather than HOLD.
        PrefsUtils.putPref(activity, "screen_show_mode", 1);
        EventBus.getInstance().post(new SettingCommonBean());
        box.autoHold = false;
        box.speed = 42;
        status();
        shot();
    }

    @Test
    public void longPressOnTheBatteryTogglesTheDebugOverlay() throws Exception {
        // The box version is written before start so the overlay, built later by the long press,
        // can show it.
        PrefsUtils.putPref(MainApplication.getInstance(), "cloud_box_version", "2.1.4");
        start(null);
        status();
        // A long press on batteryView adds a LogView as the only child of logLayout; a second long
        // press removes it again.
        panel.batteryView.performLongClick();
        LogView log = (LogView) panel.logLayout.getChildAt(0);
        TextView language = log.findViewById(R.id.tv_language);
        // The language label starts on zh; clicking it writes en to zh_en_switch.
        assertTrue(language.getText().toString().endsWith("zh"));
        language.performClick();
        assertEquals("en", PrefsUtils.getPref(activity, "zh_en_switch", "zh"));
        assertTrue(((TextView) log.findViewById(R.id.tv_box_version)).getText().toString().endsWith("2.1.4"));
        status();
        // After each status frame the overlay shows the view model's latest mainUiData as its
        // toString.
        assertEquals(dialog.viewModel.mainUiData.getValue().toString(), ((TextView) log.findViewById(R.id.tv_main_ui)).getText().toString());

        // The settings panel asks for the box version; the last sent frame shows even undecoded.
        sent(0x90, () -> openSettings(0));
        // The hex of the last frame the box received with that code must equal tv_raw_data, so the
        // overlay follows the newest outgoing frame.
        List<byte[]> sent = box.received(0x90);
        assertEquals(HexUtils.bytesToHex(sent.get(sent.size() - 1)), ((TextView) log.findViewById(R.id.tv_raw_data)).getText().toString());

        panel.batteryView.performLongClick();
        assertEquals(0, panel.logLayout.getChildCount());
    }

    @Test
    public void carOffClosesTheAppAfterAMinuteUnlessAccComesBack() throws Exception {
        // Off_car_rest_screen_mode 1 turns the auto-off on; useClock comes before any ACC frame so
        // that advance, counted in seconds, governs the timer.
        PrefsUtils.putPref(MainApplication.getInstance(), "Off_car_rest_screen_mode", 1);
        start(null);
        useClock();
        // Two ACC-off frames followed by an ACC-on frame: the return of ACC cancels the pending
        // close, so 120 s later the activity still runs.
        box.accOn = false;
        status();
        status();
        box.accOn = true;
        status();
        advance(120);
        assertFalse(activity.isFinishing());

        // A fresh ACC-off frame starts a new count; 59 s is not enough, and the 60th second
        // finishes the activity and clears FLAG_KEEP_SCREEN_ON.
        box.accOn = false;
        status();
        advance(59);
        assertFalse(activity.isFinishing());
        advance(1);
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Writes target/dashboard.png: the activity decor first, then the dialog decor on top, over
     * opaque black so transparent areas do not come out clear. The bitmap takes the dialog's size,
     * so activity content outside it is cut off.
     */
    private void shot() throws Exception {
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF000000);
        activity.getWindow().getDecorView().draw(canvas);
        decor.draw(canvas);
        File file = new File("target/dashboard.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file only shows that compress wrote something; the picture's content is not
        // checked.
        assertNotEquals(0, file.length());
    }
}
