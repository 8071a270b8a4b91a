/*
 * Checks the steering-wheel button screens against a box object driven from the test: slot
 * display, learning, choosing a command in ButtonSelectActivity and deleting. Each test first
 * writes entries into box.buttons and box.batteries, then opens ButtonSettingActivity and waits
 * until the slot list shows them. It then clicks slots or selector rows and checks both the box's
 * arrays and the frames the box received. The static helpers from Box do the polling and view
 * lookup. Screens.close in tearDown ends the test's activities, so no screen carries over to the
 * next test.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.ButtonSelectActivity;
import com.ixvivik.txq.ButtonSettingActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.config.ButtonDefaults;
import com.ixvivik.txq.text.ControlLabels;
import com.ixvivik.txq.widget.PickerView;
import com.ixvivik.txq.widget.linkage.LinkageRecyclerView;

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

/** Steering-wheel buttons on the box stand-in: slots, learning, choosing a command, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ButtonSettingTest {
    private BoxStandIn box;
    /**
     * Maps a command number to its adapter position in the selector's item list, built from the
     * same ButtonDefaults items, so row lookups below follow the list if it changes.
     */
    private final Map<Integer, Integer> rows = ButtonDefaults.buildPositionMap(ButtonDefaults.buildSelectItems());

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from its own box object and its own button
        // and battery arrays.
        box = StandIns.start(MainApplication.getInstance(), "");
    }

    @After
    public void tearDown() throws Exception {
        Screens.close();
    }

    private ButtonSettingActivity open() {
        return Box.open(ButtonSettingActivity.class, null, box).get();
    }

    private void awaitName(ButtonSettingActivity screen, int slot, String name) {
        // Polls through Box.await until slot's tv_text equals name; an empty name is how an
        // emptied slot is recognised after a delete.
        await(() -> text(slot(screen, R.id.rv_button, slot), R.id.tv_text).equals(name));
    }

    /** The box's table and batteries fill the slots, which are saved and shown again after a restart. */
    @Test
    public void slotsFollowTheBoxAndComeBackAfterARestart() {
        // Bit 0x80 marks a learned entry and the low bits carry its command. This follows from the
        // test below, where learning leaves 0x80 alone and saving command 13 gives 0x80 | 13.
        box.buttons[0] = 0x80 | 13;
        box.batteries[0] = 26;
        ButtonSettingActivity screen = open();
        awaitName(screen, 0, ControlLabels.getSettingName(13));
        // The raw battery value 26 is expected to read as "50%".
        await(() -> text(slot(screen, R.id.rv_button, 0), R.id.tv_battery).equals("50%"));
        // The learned slot shows iv_icon_b, while the empty slot 1 shows iv_icon.
        assertEquals(View.VISIBLE, slot(screen, R.id.rv_button, 0).findViewById(R.id.iv_icon_b).getVisibility());
        assertEquals(View.VISIBLE, slot(screen, R.id.rv_button, 1).findViewById(R.id.iv_icon).getVisibility());
        screen.finish();

        // With the box gone, the reopened screen can only show what the first screen kept, so
        // these checks cover the restart.
        Box.offAir();
        ButtonSettingActivity again = Screens.start(ButtonSettingActivity.class, null);
        assertEquals(ControlLabels.getSettingName(13), text(slot(again, R.id.rv_button, 0), R.id.tv_text));
        assertEquals("50%", text(slot(again, R.id.rv_button, 0), R.id.tv_battery));
        assertEquals("", text(slot(again, R.id.rv_button, 1), R.id.tv_text));
    }

    /** An empty slot offers the types not learned yet; confirm learns one (0x91) and opens the selector for it. */
    @Test
    public void learningAButtonOpensTheSelector() {
        box.buttons[1] = 0x80 | 1;
        // While Bluetooth is off, clicking an empty slot only shows the dialog_text_13 toast.
        Box.bluetooth(false);
        ActivityController<ButtonSettingActivity> controller = Screens.open(ButtonSettingActivity.class, null);
        ButtonSettingActivity screen = controller.get();
        slot(screen, R.id.rv_button, 1).performClick();
        assertTrue(Box.toasted(R.string.dialog_text_13));

        Box.bluetooth(true);
        // Pausing and resuming after Bluetooth comes back makes the screen bind again; the test
        // waits for isBound before clicking.
        controller.pause().resume();
        await(box::isBound);
        awaitName(screen, 0, ControlLabels.getSettingName(1));
        slot(screen, R.id.rv_button, 1).performClick();
        Dialog picker = dialog();
        assertEquals(string(R.string.dialog_tips_19), ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        // With one type learned, four entries remain in the picker.
        assertArrayEquals(new String[]{"S", "A", "R", "X"}, ((PickerView) picker.findViewById(R.id.pickerView)).getDisplayedValues());
        picker.findViewById(R.id.tv_sure).performClick();

        // Confirming leaves box.buttons[3] at 0x80, learned but with no command yet, and the
        // selector then receives 4 as button_type_flag.
        await(() -> box.buttons[3] == 0x80);
        // The selector starts only after the learn exchange, so it is polled with peek before
        // being taken off the queue.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ButtonSelectActivity.class.getName(), selector.intent.getComponent().getClassName());
        assertEquals(4, selector.intent.getIntExtra("button_type_flag", -1));
        assertEquals(0x1001, selector.requestCode);
    }

    /** Try sends the item's 0x82 code; Save refuses 20-23, else assigns (0x93) and the slot shows the new command. */
    @Test
    public void choosingACommandWithTryAndSave() {
        box.buttons[0] = 0x80 | 1;
        ButtonSettingActivity screen = open();
        awaitName(screen, 0, ControlLabels.getSettingName(1));
        slot(screen, R.id.rv_button, 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // cmd_value_flag carries the slot's current command, here 1.
        assertEquals(1, request.intent.getIntExtra("cmd_value_flag", -1));
        // Robolectric only records started activities, so the selector is started by hand with the
        // recorded intent.
        ButtonSelectActivity selector = Screens.start(ButtonSelectActivity.class, request.intent);

        row(selector, R.id.linkage_recycler_view, rows.get(13)).findViewById(R.id.btn_try).performClick();
        await(() -> box.received(0x82).size() == 1);
        // Byte 3 is 5, not 13: Try sends the item's own code rather than its command number.
        assertEquals(5, box.received(0x82).get(0)[3]);

        row(selector, R.id.linkage_recycler_view, rows.get(20)).findViewById(R.id.btn_save).performClick();
        assertTrue(Box.toasted(R.string.dialog_text_26));
        // Command 20 is refused with dialog_text_26, and the selector stays open.
        assertFalse(selector.isFinishing());

        row(selector, R.id.linkage_recycler_view, rows.get(13)).findViewById(R.id.btn_save).performClick();
        assertTrue(selector.isFinishing());
        // Saving finishes the selector with result code 4098 (0x1002); the result is then handed
        // back to the setting screen by hand.
        assertEquals(4098, shadowOf(selector).getResultCode());
        shadowOf(screen).receiveResult(request.intent, 4098, shadowOf(selector).getResultIntent());
        awaitName(screen, 0, ControlLabels.getSettingName(13));
        assertEquals(0x80 | 13, box.buttons[0]);
        // For the button at box.buttons[0], byte 3 of the 0x93 frame is 1.
        assertEquals(1, box.received(0x93).get(0)[3]);
    }

    /** The selector opens at the current command's group; a group click scrolls the items to it. */
    @Test
    public void selectorGroupsFollowTheItemList() {
        // Opens the selector for type 1 with 10 as the current command.
        Intent intent = new Intent().putExtra("button_type_flag", 1).putExtra("cmd_value_flag", 10);
        ButtonSelectActivity selector = Screens.start(ButtonSelectActivity.class, intent);
        LinkageRecyclerView linkage = selector.findViewById(R.id.linkage_recycler_view);
        RecyclerView groups = (RecyclerView) linkage.getChildAt(0);
        Box.settle();
        // A view holder for command 10's row exists only if the list scrolled to it.
        assertNotNull(linkage.getRvSecondary().findViewHolderForAdapterPosition(rows.get(10)));
        int first = ((GridLayoutManager) linkage.getRvSecondary().getLayoutManager()).findFirstVisibleItemPosition();
        int group = -1;
        // Counts headers up to the first visible item, starting at -1, so group ends as the index
        // of the group holding that item. For example, with headers at 0 and 5 and first = 6,
        // group goes -1, 0, then 1.
        for (int i = 0; i <= first; i++) {
            group += ButtonDefaults.buildSelectItems().get(i).isHeader ? 1 : 0;
        }
        // A group above 0 shows that the list did not stay at the top.
        assertTrue(group > 0);
        // The current group is marked by a focusable tv_group.
        assertTrue(groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.tv_group).isFocusable());

        // Scrolled first so that group 1 has a laid-out view holder to click.
        groups.scrollToPosition(1);
        Box.settle();
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        Box.settle();
        // Clicking group 1 should leave the position just above command 6's row at the top of the
        // item list.
        assertEquals((int) rows.get(6) - 1, ((GridLayoutManager) linkage.getRvSecondary().getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group).isFocusable());
    }

    /** A long press on a learned slot asks first; confirm deletes it (0x92) and the slot empties. */
    @Test
    public void deletingEmptiesTheSlot() {
        box.buttons[0] = 0x80 | 13;
        ButtonSettingActivity screen = open();
        awaitName(screen, 0, ControlLabels.getSettingName(13));
        // A long press asks for confirmation with dialog_tips_16 as the title.
        slot(screen, R.id.rv_button, 0).performLongClick();
        Dialog confirm = dialog();
        assertEquals(string(R.string.dialog_tips_16), ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        awaitName(screen, 0, "");
        // Deleting clears the whole entry to 0, including the learned bit.
        assertEquals(0, box.buttons[0]);
        assertEquals(1, box.received(0x92).get(0)[3]);
    }
}
