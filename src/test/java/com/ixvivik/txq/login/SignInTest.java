/*
 * Runs sign-in end to end against StandIns.server. LaunchAppActivity leads to LoginActivity, whose
 * web view loads the authorize page; the test then submits the account itself and hands the
 * redirect back to the web view client. The redirect stores the code and account and starts
 * NetMainActivity, which exchanges the code for tokens stored encrypted with AesCipher.
 * LogoutActivity then copies its tips and clears every sign-in preference. A second test shows
 * that a code the server never issued ends in an error and stores no token.
 */
package com.ixvivik.txq.login;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixvivik.txq.LaunchAppActivity;
import com.ixvivik.txq.LoginActivity;
import com.ixvivik.txq.LogoutActivity;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.NetMainActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.Screens;
import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.VehicleViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.StandIns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in against the stand-ins, the cloud token exchange, a refused code, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context app = MainApplication.getInstance();

    @Before
    public void setUp() {
        StandIns.start(app, "");
    }

    @After
    public void tearDown() throws Exception {
        Screens.close();
        StandIns.server.stop();
    }

    @Test
    public void signsInThroughTheWebViewExchangesTheCodeAndLogsOut() throws Exception {
        // The launch screen's next intent is passed to LoginActivity so login starts as it does
        // after launch.
        Intent next = shadowOf(Screens.start(LaunchAppActivity.class, null)).getNextStartedActivity();
        LoginActivity login = Screens.start(LoginActivity.class, next);
        login.findViewById(R.id.ll_agreement).performClick();
        login.findViewById(R.id.tv_login).performClick();
        WebView webView = login.findViewById(R.id.wv_login);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page.startsWith(StandIns.server.url() + "/oauth2/v3/authorize?"));
        // The authorize URL must carry the code_challenge already saved in preferences, so the
        // challenge exists before the page loads.
        assertTrue(page.contains("code_challenge=" + pref("code_challenge")));

        // The page's part: the account is submitted and the sign-in redirects with its code.
        String redirect = authorize(page);
        // The redirect goes straight to shouldOverrideUrlLoading, which must return true and so
        // take the URL over from the web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        assertEquals("driver@example.com", pref("wb_login_account"));
        assertEquals("loveChina", pref("from_ori"));
        // Once the code is in hand, the sign-in page is removed from fl_web.
        assertEquals(0, ((ViewGroup) login.findViewById(R.id.fl_web)).getChildCount());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(NetMainActivity.class.getName(), main.getComponent().getClassName());

        Screens.open(NetMainActivity.class, main);
        // The token exchange completes asynchronously, so the test polls until access_token is
        // non-empty.
        waitFor(() -> !pref("access_token").isEmpty());
        // Stored tokens are encrypted; decrypting them must give the at- and rt- prefixes the
        // server issues.
        assertTrue(AesCipher.decrypt(pref("access_token")).startsWith("at-"));
        assertTrue(AesCipher.decrypt(pref("refresh_token")).startsWith("rt-"));
        // The expiry is an absolute time in milliseconds, later than the current clock.
        assertTrue((Long) PrefsUtils.getPref(app, "access_token_expire_time", 0L) > System.currentTimeMillis());

        LogoutActivity logout = Screens.start(LogoutActivity.class, null);
        assertEquals("Version:3.0", ((android.widget.TextView) logout.findViewById(R.id.tv_version)).getText().toString());
        logout.findViewById(R.id.tv_tips).performClick();
        // tv_sure on the latest dialog confirms; the clipboard then holds both tip strings joined
        // by a blank line.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.logout_tips_2) + "\n\n" + app.getString(R.string.logout_tips_3),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        logout.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
        // Logout finishes both activities and starts a fresh LoginActivity.
        assertTrue(logout.isFinishing() && login.isFinishing());
        for (String key : new String[]{"wb_login_url_code", "wb_login_account", "access_token", "refresh_token"}) {
            assertEquals(key, "", pref(key));
        }
        // The default of 1L shows the key was written as 0 rather than read back as its default.
        assertEquals(0L, PrefsUtils.getPref(app, "access_token_expire_time", 1L));
    }

    @Test
    public void aRefusedCodeStoresNoToken() throws Exception {
        VehicleViewModel viewModel = new VehicleViewModel();
        // A code the server never issued; ensureLoggedInAndLoad tries to exchange it.
        PrefsUtils.putPref(app, "wb_login_url_code", "never-issued");
        viewModel.ensureLoggedInAndLoad();
        waitFor(() -> viewModel.errorMessage.getValue() != null);
        // The error text starts with login_tips_1, and access_token stays empty.
        assertTrue(viewModel.errorMessage.getValue().startsWith(app.getString(R.string.login_tips_1)));
        assertEquals("", pref("access_token"));
    }

    /** Submits the account on the authorize page and returns where the sign-in redirects. */
    private static String authorize(String page) throws Exception {
        // login_hint carries the account; redirects are not followed, so the 302's Location, the
        // redirect carrying the code, can be returned.
        HttpURLConnection form = (HttpURLConnection) new URL(page + "&login_hint=driver%40example.com").openConnection();
        form.setInstanceFollowRedirects(false);
        assertEquals(302, form.getResponseCode());
        return form.getHeaderField("Location");
    }

    private String pref(String key) {
        // Missing keys read as an empty string.
        return (String) PrefsUtils.getPref(app, key, "");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s; the final call
        // fails the test if the condition is still false.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
