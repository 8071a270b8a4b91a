/*
 * Robolectric tests of the car screen (NetMainActivity) against the two cars that StandIns puts in
 * FleetStandIn, using the helpers and setup from NetMainBase. The first test follows the launch
 * screen into the car screen and checks the header for car 1001 and the preferences saved from its
 * data. The second switches to car 1002 through the list dialog and checks that the choice is
 * stored and that a grid command then reaches only that car. The last test maps each header tile
 * to the activity it starts, and checks that the quick_dashboard preference opens the dashboard at
 * once.
 */
package com.ixvivik.txq.netmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.ButtonSettingActivity;
import com.ixvivik.txq.DockSettingActivity;
import com.ixvivik.txq.LaunchAppActivity;
import com.ixvivik.txq.LogoutActivity;
import com.ixvivik.txq.NetMainActivity;
import com.ixvivik.txq.OpenglActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** See my car, switch to the other car, and the tiles that open other screens. */
public class CarScreenTest extends NetMainBase {

    @Test
    public void fromTheStartItShowsTheCarsNameRangeAndPicture() throws Exception {
        // With the access token stored in NetMainBase's setup, the launch screen is expected to
        // start NetMainActivity next; only the intent is checked here, and startScreen then opens
        // the screen itself.
        Intent next = shadowOf(Screens.start(LaunchAppActivity.class, null)).getNextStartedActivity();
        assertEquals(NetMainActivity.class.getName(), next.getComponent().getClassName());
        startScreen();
        // The name comes from the fleet answer off the main thread, so this polls rather than
        // reading the view once.
        waitFor("the car's name", () -> text(R.id.tv_vehicle_name).equals("Snow"));
        // 250 miles are 402 km.
        assertEquals(app.getString(R.string.net_main_text_3, "402"), text(R.id.tv_battery_range));
        // Car 1001 is added as "online", so no asleep or offline state label is shown, and the car
        // picture has replaced its placeholder.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_vehicle_state).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_car_placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_switch_vehicle).getVisibility());
        // These preferences are written from car 1001's data: its id, a config carrying the
        // "Wheel18" wheel given to addCar, a colour string and the model.
        assertEquals("1001", PrefsUtils.getPref(app, "car_id", ""));
        assertTrue(((String) PrefsUtils.getPref(app, "vehicle_config", "")).contains("Wheel18"));
        assertEquals("255,255,255,0.9,0.01", PrefsUtils.getPref(app, "car_color", ""));
        assertEquals("model3", PrefsUtils.getPref(app, "tsl_car_model", ""));
    }

    @Test
    public void switchingCarsKeepsTheChoiceAndCommandsFollowIt() throws Exception {
        // Car 1002 is added asleep; marking it online lets the switch load its data directly,
        // without the wake countdown that WakeTest covers.
        fleet.car("1002").state = "online";
        startScreen();
        activity.findViewById(R.id.tv_switch_vehicle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 1 of the dialog's list is the second car, 1002 ("Ruby"); picking it must also close
        // the dialog.
        tile((RecyclerView) dialog.findViewById(R.id.rv_dialog_list), 1).performClick();
        assertFalse(dialog.isShowing());
        waitFor("the second car's name", () -> text(R.id.tv_vehicle_name).equals("Ruby"));
        assertEquals("1002", PrefsUtils.getPref(app, "car_id", ""));
        // Car 1002 has 280 miles of range: 280 × 1.609344 = 450.6, shown as 451 km.
        assertEquals(app.getString(R.string.net_main_text_3, "451"), text(R.id.tv_battery_range));
        assertEquals("modely", PrefsUtils.getPref(app, "tsl_car_model", ""));

        // Grid tile 0 is lock/unlock; after the switch the unlock must reach 1002, and 1001 must
        // stay locked.
        tile(grid(), 0).performClick();
        waitFor("the unlock", () -> !fleet.car("1002").locked);
        assertTrue(fleet.car("1001").locked);
    }

    @Test
    public void tilesOpenTheirScreensAndQuickDashboardOpensAtStart() throws Exception {
        startScreen();
        // The two arrays are parallel: clicking tiles[i] must start screens[i]. Both the dashboard
        // text and the car picture open OpenglActivity.
        int[] tiles = {R.id.tv_dashboard, R.id.iv_car, R.id.tv_button_setting, R.id.tv_dock_setting, R.id.tv_logout};
        Class<?>[] screens = {OpenglActivity.class, OpenglActivity.class, ButtonSettingActivity.class, DockSettingActivity.class, LogoutActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // With quick_dashboard set to 1, a freshly started car screen launches OpenglActivity
        // without any click.
        PrefsUtils.putPref(app, "quick_dashboard", 1);
        NetMainActivity quick = Screens.start(NetMainActivity.class, null);
        assertEquals(OpenglActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }
}
