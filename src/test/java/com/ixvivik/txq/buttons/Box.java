/*
 * Unlike BleLinkTest's await, the await here moves the looper's clock forward 50 ms per round, so
 * delayed posts such as timeouts fire during the wait. settle moves it 300 ms and runs whatever
 * falls due. The finders settle before reading a view holder, dialog or toast, so layout and
 * pending posts are done first. Screens are opened through Screens, so the test's @After can close
 * them.
 */
package com.ixvivik.txq.buttons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.widget.linkage.LinkageRecyclerView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BoxStandIn;

/**
 * Helpers the button and dock tests share: run the looper, open a screen on the box stand-in,
 * find a slot or a selector row and the dialog on top.
 */
final class Box {
    private Box() {
    }

    /**
     * Up to 300 rounds move the clock 15 seconds in total (300 × 50 ms), with a 10 ms real sleep
     * per round for other threads.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Starts a screen and lets it scan and connect to the stand-in. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent, BoxStandIn box) {
        ActivityController<T> controller = Screens.open(screen, intent);
        // The box reporting bound means the link got far enough to bind it. settle then lets the
        // screen handle what arrived after that.
        await(box::isBound);
        settle();
        return controller;
    }

    /** Drops the link and turns Bluetooth off, so a screen started now sees only what was stored. */
    static void offAir() {
        // The link is dropped while Bluetooth is still on, before the adapter is disabled.
        BleManager.getInstance().disconnect();
        bluetooth(false);
    }

    static void bluetooth(boolean on) {
        shadowOf(MainApplication.getInstance().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(on);
        settle();
    }

    static View slot(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        settle();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // slot reaches only rows already on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The selector row at position, scrolled into view. */
    static View row(Activity selector, int linkageId, int position) {
        RecyclerView list = ((LinkageRecyclerView) selector.findViewById(linkageId)).getRvSecondary();
        // scrollToPosition takes effect at the next layout, which settle runs before the holder is
        // read, so rows further down can be reached.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialog() {
        settle();
        // Settles first, so a dialog posted by a click has been shown before it is looked up.
        return ShadowDialog.getLatestDialog();
    }

    static boolean toasted(int id) {
        settle();
        // Resolves the resource id to text through string and compares it with the toasts shown.
        return ShadowToast.showedToast(string(id));
    }

    static String string(int id) {
        return MainApplication.getInstance().getString(id);
    }
}
