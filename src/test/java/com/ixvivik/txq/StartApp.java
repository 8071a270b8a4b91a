/*
 * Drives the app from its launcher intent through a scripted list of clicks, using settle to run
 * the looper and start every activity the app asks for. started holds each controller in start
 * order, and top takes the newest one that is not finishing. openers maps a requested Intent to
 * the screen that was on top when it was asked for, so settle can later hand back a result. show
 * captures top together with any dialogs above it, and shot numbers the PNGs so they sort in step
 * order.
 */
package com.ixvivik.txq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the manifest's launcher activity under Robolectric, with the
 * stand-ins from stubs/ up. After the start and after each step it prints the screen that shows,
 * its visible texts, and saves a PNG of it under target/start/.
 * Steps (-Dsteps=a,b,...): the id name of a view to click (e.g. tv_trial, ll_dashboard), "back",
 * or "wait". -Dtoken=... stores an access token first, so the start routes to the car screen;
 * -Dqualifiers=... sets the device (default w360dp-h640dp; e.g. land for the dashboard).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * An entry stays here until the activity started for that Intent finishes. Its result is then
     * delivered once and the entry is dropped.
     */
    private final Map<Intent, Activity> openers = new HashMap<>();
    /**
     * The screenshot counter: the capture after launch is 0 and each later step adds one, so shot
     * 3 on a screen named X is saved as 3-X.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Removes the last run's screenshots. listFiles returns null when the folder does not
        // exist yet, and the loop condition allows for that.
        File[] old = new File("target/start").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The qualifiers must be set before the first activity is built, so that it inflates its
        // layout for that device.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp"));
        StandIns.start(MainApplication.getInstance(), System.getProperty("token", ""));
        // Asks the package manager for the launcher intent, so the run follows whichever activity
        // the manifest declares as the launcher.
        Intent launch = MainApplication.getInstance().getPackageManager().getLaunchIntentForPackage(MainApplication.getInstance().getPackageName());
        // The class is loaded by name because it is known only at run time, and asSubclass fails
        // at once if it is not an Activity.
        started.add(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup());
        settle();
        show();
        // With no steps property, the split yields a single empty entry, which the isEmpty check
        // skips. An empty entry from a doubled comma is skipped the same way.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            if (step.equals("back")) {
                // back goes to the topmost activity that is not finishing. If that finishes it,
                // the settle that follows hands any result to its opener.
                top().onBackPressed();
            } else if (!step.equals("wait")) {
                // getIdentifier returns 0 for a name the app does not define.
                int id = top().getResources().getIdentifier(step, "id", top().getPackageName());
                View view = null;
                // windows ends with the activity window, and every showing dialog is placed ahead
                // of it. A dialog's view therefore wins over one with the same id underneath, and
                // the first match is kept.
                for (View root : windows()) {
                    view = view == null ? root.findViewById(id) : view;
                }
                if (view == null) {
                    System.out.println("no view " + step + " on this screen");
                    // break ends the whole run: the remaining steps are skipped, and no screenshot
                    // is taken for this one.
                    break;
                }
                // performClick calls the click listener at once. Anything the listener posts runs
                // in the settle below.
                view.performClick();
            }
            settle();
            show();
        }
    }

    /** Runs the main looper and lets background work land, then starts any activity asked for. */
    private void settle() throws Exception {
        // Twenty rounds, each with a 100 ms sleep, give other threads about two seconds to post
        // back. Each round starts at most one newly requested activity.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each request is started
            // only once.
            Intent next = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Recorded before setup, while top still returns the screen that made the request.
                openers.put(next, top());
                started.add(Robolectric.buildActivity(target, next).setup());
            }
            for (ActivityController<?> controller : started) {
                Activity activity = (Activity) controller.get();
                // Removing the entry and putting it back unless the child has finished keeps the
                // entry until the result is delivered, and delivers it only once.
                Activity opener = openers.remove(activity.getIntent());
                if (opener != null && activity.isFinishing()) {
                    // hands a finished screen's result back to the screen that opened it
                    shadowOf(opener).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                } else if (opener != null) {
                    openers.put(activity.getIntent(), opener);
                }
            }
            // Gives background work time to post to the main looper before the next idle.
            Thread.sleep(100);
        }
    }

    /**
     * Returns the newest activity that is not finishing. It expects started to hold at least one
     * controller, which is true after launch.
     */
    private Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = (Activity) started.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        // If every activity is finishing, the newest is returned anyway, so callers always get an
        // activity.
        return (Activity) started.get(started.size() - 1).get();
    }

    /** The top activity's window, then each dialog showing over it, topmost last. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Only dialogs still on screen are taken from the list of shown dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Inserting at 0 puts each later dialog in getShownDialogs ahead of the earlier
                // ones.
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        // The activity window always comes last in the list.
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private void show() throws Exception {
        Activity activity = top();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height, which a decor not yet laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = windows();
        // Walks windows from the end, so the activity is drawn first and dialogs paint over it.
        // Texts print in the same order.
        for (int i = roots.size() - 1; i >= 0; i--) {
            roots.get(i).draw(canvas);
            printTexts(roots.get(i));
        }
        File dir = new File("target/start");
        dir.mkdirs();
        // shot++ uses the current number and then advances it for the next capture.
        File png = new File(dir, (shot++) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private void printTexts(View view) {
        // A view that is not visible hides its whole subtree, including children that are
        // themselves marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so the printout lists only what a user would read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
