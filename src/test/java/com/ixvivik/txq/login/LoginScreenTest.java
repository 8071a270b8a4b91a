/*
 * Starts LoginActivity against StandIns and checks the parts of the login screen that work without
 * signing in: the agreement check before login, the tips and sign-in pages opened inside fl_web,
 * Back handling, and the trial chooser. setUp keeps the activity and the fl_web container, and
 * each test reads fl_web's children to know which page is open. tearDown closes the screens and
 * stops StandIns.server.
 */
package com.ixvivik.txq.login;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ixvivik.txq.ButtonSettingActivity;
import com.ixvivik.txq.LoginActivity;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.OpenglActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.dashboard.WebLoginView;
import com.ixvivik.txq.dashboard.WebTipsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandIns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's own jobs: the agreement, the tips, Back over the web views and the trial. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private LoginActivity login;
    private ViewGroup web;

    @Before
    public void setUp() {
        StandIns.start(MainApplication.getInstance(), "");
        login = Screens.start(LoginActivity.class, null);
        web = login.findViewById(R.id.fl_web);
    }

    @After
    public void tearDown() throws Exception {
        Screens.close();
        StandIns.server.stop();
    }

    @Test
    public void loginIsRefusedUntilTheAgreementIsTicked() {
        login.findViewById(R.id.tv_login).performClick();
        // The toast is read after 200 ms of looper time so that a posted toast has been shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(login.getString(R.string.login_text_6), ShadowToast.getTextOfLatestToast());
        assertEquals(0, web.getChildCount());

        // Clicking the agreement row selects iv_agreement; only after that does login put a
        // WebLoginView in fl_web.
        login.findViewById(R.id.ll_agreement).performClick();
        assertTrue(login.findViewById(R.id.iv_agreement).isSelected());
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(web.getChildAt(0) instanceof WebLoginView);
    }

    @Test
    public void tipsCloseByButtonOrBackAndBackClosesTheSignInPageFirst() {
        login.findViewById(R.id.tv_tips).performClick();
        assertTrue(web.getChildAt(0) instanceof WebTipsView);
        web.getChildAt(0).findViewById(R.id.iv_close).performClick();
        assertEquals(0, web.getChildCount());

        login.findViewById(R.id.tv_tips).performClick();
        // Back removes the tips page just as its close button does.
        pressBack();
        assertEquals(0, web.getChildCount());

        login.findViewById(R.id.ll_agreement).performClick();
        login.findViewById(R.id.tv_login).performClick();
        // With the sign-in page open, the first Back removes it and leaves the activity running;
        // only a second Back with fl_web empty finishes it.
        pressBack();
        assertEquals(0, web.getChildCount());
        assertFalse(login.isFinishing());
        pressBack();
        assertTrue(login.isFinishing());
    }

    @Test
    public void trialOpensTheDashboardAndTheButtonSetup() {
        assertEquals(OpenglActivity.class.getName(), pickTrial(R.id.ll_dashboard));
        assertEquals(ButtonSettingActivity.class.getName(), pickTrial(R.id.ll_button));
    }

    /**
     * Each call opens a new chooser, and the latest dialog is the one just shown.
     */
    private String pickTrial(int id) {
        login.findViewById(R.id.tv_trial).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chooser opens at its layout's 280dp, not squeezed to its narrowest child.
        assertEquals(Math.round(280 * login.getResources().getDisplayMetrics().density), dialog.getWindow().getDecorView().getWidth());
        dialog.findViewById(id).performClick();
        // Picking an entry dismisses the chooser, and the class name of the recorded started
        // intent is returned.
        assertFalse(dialog.isShowing());
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    private void pressBack() {
        // Idling before the key pair runs pending work first; idling after lets the result of Back
        // settle before the next assertion.
        shadowOf(getMainLooper()).idle();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }
}
