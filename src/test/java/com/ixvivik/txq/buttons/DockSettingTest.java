/*
 * Checks the dock button screens, which work like the steering-wheel ones but use box.buttons
 * entries 5 to 7, DockSelectActivity and their own slot layout. Tests put learned entries into the
 * box, open DockSettingActivity, wait for the slot list to show them, and then act on slots, the
 * picker or selector rows. Each test checks both the box's arrays and the 0x82, 0x91, 0x92 and
 * 0x93 frames the box received. Slot names sit in tv_text_ch, and an empty slot is recognised by
 * its hidden cl_show group rather than by empty text.
 */
package com.ixvivik.txq.buttons;

import static com.ixvivik.txq.buttons.Box.await;
import static com.ixvivik.txq.buttons.Box.dialog;
import static com.ixvivik.txq.buttons.Box.row;
import static com.ixvivik.txq.buttons.Box.slot;
import static com.ixvivik.txq.buttons.Box.string;
import static com.ixvivik.txq.buttons.Box.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.DockSelectActivity;
import com.ixvivik.txq.DockSettingActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.config.DockDefaults;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.widget.PickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import standin.BoxStandIn;
import standin.StandIns;

/** Dock buttons (left/centre/right, types 6/7/8) on the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DockSettingTest {
    private BoxStandIn box;
    /**
     * Command number to adapter position in the dock selector's item list, built from the
     * DockDefaults items.
     */
    private final Map<Integer, Integer> rows = DockDefaults.buildPositionMap(DockDefaults.buildSelectItems());

    @Before
    public void setUp() {
        box = StandIns.start(MainApplication.getInstance(), "");
    }

    @After
    public void tearDown() throws Exception {
        Screens.close();
    }

    private DockSettingActivity open() {
        return Box.open(DockSettingActivity.class, null, box).get();
    }

    private void awaitName(DockSettingActivity screen, int slot, String name) {
        // Dock slots keep the command name in tv_text_ch, unlike the tv_text used by the
        // steering-wheel slots.
        await(() -> text(slot(screen, R.id.rv_button, slot), R.id.tv_text_ch).equals(name));
    }

    /** A learned dock button shows name, label, flag, location and battery; the slots survive a restart. */
    @Test
    public void slotsFollowTheBoxAndComeBackAfterARestart() {
        // Index 6 is learned with command 19, and it is listed in slot 0 with location
        // dock_setting_name_2.
        box.buttons[6] = 0x80 | 19;
        // The raw battery value 29 is expected to read as "75%".
        box.batteries[6] = 29;
        DockSettingActivity screen = open();
        awaitName(screen, 0, ControlLabels.getSettingName(19));
        await(() -> text(slot(screen, R.id.rv_button, 0), R.id.tv_battery).equals("75%"));
        View slot = slot(screen, R.id.rv_button, 0);
        // Command 19 also shows a fixed English label and the flag "△" beside its name.
        assertEquals("Plaid mode", text(slot, R.id.tv_text_en));
        assertEquals("△", text(slot, R.id.tv_text_flag));
        assertEquals(string(R.string.dock_setting_name_2), text(slot, R.id.tv_text_location));
        // While the box is present, the empty slot 1 shows iv_icon; after the restart its cl_show
        // group is expected to be gone.
        assertEquals(View.VISIBLE, slot(screen, R.id.rv_button, 1).findViewById(R.id.iv_icon).getVisibility());
        screen.finish();

        Box.offAir();
        DockSettingActivity again = Screens.start(DockSettingActivity.class, null);
        assertEquals(ControlLabels.getSettingName(19), text(slot(again, R.id.rv_button, 0), R.id.tv_text_ch));
        assertEquals("75%", text(slot(again, R.id.rv_button, 0), R.id.tv_battery));
        assertEquals(View.GONE, slot(again, R.id.rv_button, 1).findViewById(R.id.cl_show).getVisibility());
    }

    /** An empty slot offers the positions not learned yet; confirm learns one (0x91) and opens the dock selector. */
    @Test
    public void learningADockButtonOpensTheDockSelector() {
        // With index 5 learned, the picker offers only dock_setting_name_2 and
        // dock_setting_name_3.
        box.buttons[5] = 0x80 | 1;
        Box.bluetooth(false);
        ActivityController<DockSettingActivity> controller = Screens.open(DockSettingActivity.class, null);
        DockSettingActivity screen = controller.get();
        slot(screen, R.id.rv_button, 1).performClick();
        assertTrue(Box.toasted(R.string.dialog_text_13));

        Box.bluetooth(true);
        controller.pause().resume();
        await(box::isBound);
        awaitName(screen, 0, ControlLabels.getSettingName(1));
        slot(screen, R.id.rv_button, 1).performClick();
        Dialog picker = dialog();
        assertArrayEquals(new String[]{string(R.string.dock_setting_name_2), string(R.string.dock_setting_name_3)},
                ((PickerView) picker.findViewById(R.id.pickerView)).getDisplayedValues());
        picker.findViewById(R.id.tv_sure).performClick();

        // Confirming the picker as shown learns box.buttons[7] (0x80, no command), and the dock
        // selector then receives 8 as button_type_flag.
        await(() -> box.buttons[7] == 0x80);
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DockSelectActivity.class.getName(), selector.intent.getComponent().getClassName());
        assertEquals(8, selector.intent.getIntExtra("button_type_flag", -1));
    }

    /** A learned slot opens DockSelectActivity; Try sends 0x82, Save assigns (0x93) and the slot follows. */
    @Test
    public void choosingACommandInTheDockSelector() {
        box.buttons[5] = 0x80 | 1;
        DockSettingActivity screen = open();
        awaitName(screen, 0, ControlLabels.getSettingName(1));
        slot(screen, R.id.rv_button, 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DockSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        DockSelectActivity selector = Screens.start(DockSelectActivity.class, request.intent);

        row(selector, R.id.linkage_recycler_view, rows.get(19)).findViewById(R.id.btn_try).performClick();
        await(() -> box.received(0x82).size() == 1);
        // Try for command 19 sends 21 in byte 3, again the item's code rather than the command
        // number.
        assertEquals(21, box.received(0x82).get(0)[3]);

        row(selector, R.id.linkage_recycler_view, rows.get(19)).findViewById(R.id.btn_save).performClick();
        assertTrue(selector.isFinishing());
        // The result code is read from the selector instead of assumed, then handed back to the
        // setting screen by hand.
        shadowOf(screen).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        awaitName(screen, 0, ControlLabels.getSettingName(19));
        assertEquals(0x80 | 19, box.buttons[5]);
        // For the entry at box.buttons[5], byte 3 of the 0x93 frame is 6.
        assertEquals(6, box.received(0x93).get(0)[3]);
    }

    /** A long press asks with the dock texts; confirm deletes (0x92) and the slot empties. */
    @Test
    public void deletingEmptiesTheDockSlot() {
        box.buttons[5] = 0x80 | 19;
        DockSettingActivity screen = open();
        awaitName(screen, 0, ControlLabels.getSettingName(19));
        slot(screen, R.id.rv_button, 0).performLongClick();
        Dialog confirm = dialog();
        // The dock confirmation puts dialog_tips_171 in tv_content, not in the title.
        assertEquals(string(R.string.dialog_tips_171), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        // The emptied dock slot is detected by cl_show becoming GONE.
        await(() -> slot(screen, R.id.rv_button, 0).findViewById(R.id.cl_show).getVisibility() == View.GONE);
        assertEquals(0, box.buttons[5]);
        assertEquals(6, box.received(0x92).get(0)[3]);
    }
}
