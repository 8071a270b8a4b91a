/*
 * Checks where LaunchAppActivity sends the user on start: with no stored access_token it opens
 * LoginActivity, and with one it opens NetMainActivity. Every start goes through Screens, and
 * tearDown closes it, so static state does not leak into the next test.
 */
package com.ixvivik.txq;

import android.content.Intent;

import com.ixvivik.txq.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchAppActivityTest {

    @After
    public void tearDown() throws Exception {
        Screens.close();
    }

    private String routeFromStart() {
        LaunchAppActivity activity = Screens.start(LaunchAppActivity.class, null);
        // The launch screen must finish itself once it has routed. Otherwise the test fails here,
        // before the next intent is read.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void startWithoutTokenOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeFromStart());
    }

    @Test
    public void startWithTokenOpensCarScreen() {
        // Stored before the screen starts, so the routing reads it during setup.
        PrefsUtils.putPref(MainApplication.getInstance(), "access_token", "stored-token");
        assertEquals(NetMainActivity.class.getName(), routeFromStart());
    }
}
