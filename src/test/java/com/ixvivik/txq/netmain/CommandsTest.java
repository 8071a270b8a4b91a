/*
 * Robolectric tests that each command tile on the car screen's grid, and on the "more" sheet,
 * reaches car 1001 in FleetStandIn and that the tile's label then switches between CommandLabels'
 * name and its alternate name. The grid positions used are 0 lock, 1 horn, 3 sentry, 4 windows and
 * 5 the sheet; on the sheet, 0 is bioweapon and 1 is climate. Every check of the car polls with
 * waitFor, because commands are answered off the main thread. The second test also removes the
 * sheet from fl_more_container, once with its close button and once with Back.
 */
package com.ixvivik.txq.netmain;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.R;
import com.ixvivik.txq.dashboard.NetMainMoreView;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.text.CommandLabels;
import com.ixvivik.txq.util.AppStorage;

import org.junit.Test;

import java.time.Duration;

/** The command grid and the "more" sheet, each command seen in the car and on its tile. */
public class CommandsTest extends NetMainBase {

    @Test
    public void gridCommandsChangeTheCarAndFlipTheirTiles() throws Exception {
        startScreen();
        // Waiting for this label confirms the first vehicle data has arrived: the locked car shows
        // the plain "lock" name on tile 0 before any click.
        waitFor("the car's state", () -> label(grid(), 0).equals(CommandLabels.getCommandName("lock")));

        tile(grid(), 0).performClick();
        waitFor("the unlock", () -> !fleet.car("1001").locked);
        waitFor("the lock tile", () -> label(grid(), 0).equals(CommandLabels.getAlternateCommandName("lock")));
        assertEquals(app.getString(R.string.toast_tips_7), toast());
        // The grid state is also saved as JSON under curNetMainDataFile. (?s) lets .* run across
        // line breaks, and \d+ accepts any icon id, so only the lock entry's state:false is
        // pinned.
        assertTrue(AppStorage.getInstance().getString(SettingKeys.curNetMainDataFile).matches("(?s).*\"alias\":\"lock\",\"icon\":\\d+,\"state\":false.*"));

        tile(grid(), 1).performClick();
        // The horn has no alternate label, so only the car's honk counter shows that it ran.
        waitFor("the horn", () -> fleet.car("1001").honks == 1);
        tile(grid(), 3).performClick();
        waitFor("sentry on", () -> fleet.car("1001").sentryMode);
        waitFor("the sentry tile", () -> label(grid(), 3).equals(CommandLabels.getAlternateCommandName("sentry")));

        // Closed windows read as closed, so the tile offers to vent them; a refresh keeps that.
        assertEquals(CommandLabels.getAlternateCommandName("close_win"), label(grid(), 4));
        tile(grid(), 4).performClick();
        // The vent sets the car's fdWindow to 1; the tile then goes back to the plain close_win
        // name.
        waitFor("the vent", () -> fleet.car("1001").fdWindow == 1);
        waitFor("the window tile", () -> label(grid(), 4).equals(CommandLabels.getCommandName("close_win")));
        // A second horn is a later command with its own refresh, used to check that the window
        // label does not change back.
        tile(grid(), 1).performClick();
        waitFor("the second horn", () -> fleet.car("1001").honks == 2);
        assertEquals(CommandLabels.getCommandName("close_win"), label(grid(), 4));
    }

    @Test
    public void moreSheetRunsClimateAndBioweaponThenSlidesOutOfItsContainer() throws Exception {
        startScreen();
        ViewGroup container = activity.findViewById(R.id.fl_more_container);
        // Tile 5 adds a NetMainMoreView as the container's first child, and the sheet's list is
        // looked up inside it.
        tile(grid(), 5).performClick();
        assertTrue(container.getChildAt(0) instanceof NetMainMoreView);
        RecyclerView more = container.findViewById(R.id.rv_more);

        tile(more, 1).performClick();
        waitFor("climate on", () -> fleet.car("1001").autoConditioning);
        waitFor("the climate tile", () -> label(more, 1).equals(CommandLabels.getAlternateCommandName("condition_on")));
        tile(more, 0).performClick();
        waitFor("bioweapon mode", () -> fleet.car("1001").bioweaponMode);
        waitFor("the bioweapon tile", () -> label(more, 0).equals(CommandLabels.getAlternateCommandName("bioweapon_on")));

        container.findViewById(R.id.tv_close).performClick();
        // The looper clock is moved 500 ms so that the slide-out finishes and the view is removed
        // before the count is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, container.getChildCount());

        tile(grid(), 5).performClick();
        // 100 ms lets the sheet's slide-in run before Back is sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back must close only the sheet: the container is empty afterwards and the activity is
        // not finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, container.getChildCount());
        assertFalse(activity.isFinishing());
    }
}
