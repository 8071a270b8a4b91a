/*
 * End-to-end tests of the box firmware upgrade. The dashboard is reached in trial mode while
 * CloudStandIn supplies version 2.1.4 and its file. The common settings' firmware button either
 * opens an UpgradeDialog or reports that the box is up to date, and confirming sends the file over
 * BLE to the box from BoxRadio. The box is the same instance for a whole test, so the tests set
 * its version or failure flag before driving the app. Waits are bounded loops of settle and sleep,
 * with the outcome asserted after the loop.
 */
package com.ixvivik.txq.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.ixvivik.txq.LoginActivity;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.dashboard.DashboardBase;
import com.ixvivik.txq.dashboard.SettingCommonView;
import com.ixvivik.txq.dialog.UpgradeDialog;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import standin.BoxRadio;
import standin.CloudStandIn;
import standin.StandIns;

/** The box firmware: the cloud's version and file, the settings' offer and the upgrade over BLE. */
public class UpgradeTest extends DashboardBase {

    @After
    public void stopServer() {
        // dashboard() starts a new server for each test; it is stopped here.
        StandIns.server.stop();
    }

    @Test
    public void firmwareButtonUpgradesTheBoxWithTheCloudsFile() throws Exception {
        // The cast asserts that the button opened an UpgradeDialog;
        // boxOnTheCloudsVersionIsUpToDate shows that this needs a box version other than the
        // cloud's 2.1.4.
        UpgradeDialog upgrade = (UpgradeDialog) firmwareButton();
        upgrade.findViewById(R.id.tv_sure).performClick();
        // Up to 300 rounds of settle plus 20 ms. The upgrade counts as finished when the dialog
        // closes.
        for (int i = 0; i < 300 && upgrade.isShowing(); i++) {
            settle();
            Thread.sleep(20);
        }
        assertFalse(upgrade.isShowing());
        // The bytes the box received must equal the file the cloud serves for 2.1.4.
        assertArrayEquals(Files.readAllBytes(CloudStandIn.FIRMWARE.resolve("2.1.4.bin")), box.firmware());
        // The last progress text is 100 formatted with two decimals, "100.00".
        assertEquals(activity.getString(R.string.dialog_text_7, "100.00"),
                ((TextView) upgrade.findViewById(R.id.tv_progress_tips)).getText().toString());
        assertEquals(activity.getString(R.string.toast_tips_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boxReportingFailureShowsIt() throws Exception {
        // BoxRadio.start returns the same box within one test, so the later StandIns.start inside
        // dashboard() keeps this box and its failUpgrade flag.
        BoxRadio.start().failUpgrade = true;
        Dialog upgrade = firmwareButton();
        upgrade.findViewById(R.id.tv_sure).performClick();
        // The loop ends when a newer dialog, the failure report, is shown above the upgrade
        // dialog.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == upgrade; i++) {
            settle();
            Thread.sleep(20);
        }
        settle();
        // The upgrade dialog stays open beneath the report, whose title is dialog_text_11.
        assertTrue(upgrade.isShowing());
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_text_11), ((TextView) report.findViewById(R.id.tv_title)).getText());
        assertEquals(activity.getString(R.string.toast_tips_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reconnectBeforeConfirmKeepsTheChoice() throws Exception {
        Dialog upgrade = firmwareButton();
        // An "onConnectSuccess" posted on the event bus before the user confirms, then about 1.5 s
        // of settling, must leave the offer still open.
        EventBus.getInstance().post("onConnectSuccess");
        for (int i = 0; i < 75; i++) {
            settle();
            Thread.sleep(20);
        }
        assertTrue(upgrade.isShowing());
    }

    @Test
    public void boxOnTheCloudsVersionIsUpToDate() throws Exception {
        // The box answers with the same version the cloud has, so the button shows toast_tips_49
        // instead of an UpgradeDialog.
        BoxRadio.start().version = "2.1.4";
        assertFalse(firmwareButton() instanceof UpgradeDialog);
        assertEquals(activity.getString(R.string.toast_tips_49), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterVersionAnswersRunNoFurtherCloudCheck() throws Exception {
        dashboard();
        // The stored cloud version is cleared after dashboard() has stored it. If the box's later
        // answer of 2.1.5 started another cloud check, this value would be written again.
        PrefsUtils.putPref(activity, "cloud_box_version", "");
        box.version = "2.1.5";
        status();
        await(() -> "2.1.5".equals(PrefsUtils.getPref(activity, "local_box_version", "")));
        // long enough for a check and download started by that answer to have stored the version
        for (int i = 0; i < 50; i++) {
            settle();
            Thread.sleep(20);
        }
        assertEquals("", PrefsUtils.getPref(activity, "cloud_box_version", ""));
    }

    /** From the start (trial, dashboard) to the common settings' firmware button. */
    private Dialog firmwareButton() throws Exception {
        dashboard();
        // Settings page 2 is opened, its ViewPager is searched for the SettingCommonView, and the
        // row at the firmware_upgrade position is clicked.
        SettingCommonView common = child(openSettings(2).findViewById(R.id.vp_setting), SettingCommonView.class);
        row(common, position("firmware_upgrade")).findViewById(R.id.btn_click).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the dashboard from the start and waits for the cloud's version and file to be stored. */
    private void dashboard() throws Exception {
        // An empty token stores no access token. The server is new, and the box is new unless this
        // test already started one.
        StandIns.start(MainApplication.getInstance(), "");
        LoginActivity login = Screens.start(LoginActivity.class, null);
        login.findViewById(R.id.tv_trial).performClick();
        // Trial mode asks where to go, and the dashboard entry is picked; the activity that login
        // then started is started by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dashboard).performClick();
        start(shadowOf(login).getNextStartedActivity());
        // Up to 100 rounds for the cloud's version to be stored; the assertion after the loop
        // fails with the stored value if it never came.
        for (int i = 0; i < 100 && !"2.1.4".equals(PrefsUtils.getPref(activity, "cloud_box_version", "")); i++) {
            settle();
            Thread.sleep(20);
        }
        assertEquals("2.1.4", PrefsUtils.getPref(activity, "cloud_box_version", ""));
    }
}
