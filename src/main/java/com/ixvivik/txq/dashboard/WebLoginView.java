/*
 * Runs the browser sign-in: the constructor inflates the layout and hooks the WebView first, and
 * only then builds the authorize URL, which also sets the redirectUri the hook compares against.
 * Navigations the page makes pass through shouldOverrideUrlLoading; the first whose URL starts
 * with redirectUri is stopped and handed to onRedirect, which writes the results through
 * PrefsUtils. Every exit (close button, Back on the first page, the redirect) goes through close.
 */
package com.ixvivik.txq.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.LoginActivity;
import com.ixvivik.txq.NetMainActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.auth.AuthBaseUrl;
import com.ixvivik.txq.layout.ActivityLoginBinding;
import com.ixvivik.txq.layout.LayoutWebLoginBinding;
import com.ixvivik.txq.util.PrefsUtils;

/**
 * The car account's sign-in page in a WebView over LoginActivity. It opens the authorize page of
 * AuthBaseUrl with the PKCE code_challenge; when the page redirects to the redirect URI with a
 * code, it stores the code, the account (login_hint) and the region (state), removes itself and
 * opens NetMainActivity.
 */
public class WebLoginView extends BaseScreenView {
    private final LoginActivity loginActivity;
    private final ActivityLoginBinding container;
    private LayoutWebLoginBinding binding;
    /**
     * Set in loadSignInPage before the first load; any URL with this prefix, query included, ends
     * the sign-in.
     */
    private String redirectUri;

    public WebLoginView(LoginActivity activity, ActivityLoginBinding container) {
        super(activity);
        this.loginActivity = activity;
        this.container = container;
        initViews();
        loadSignInPage();
    }

    private void initViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(loginActivity), R.layout.layout_web_login, null, false);
        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // False lets the WebView load every other URL itself; true below stops the
                // redirect page from loading, since only its query is needed.
                if (!url.startsWith(redirectUri)) {
                    return false;
                }
                onRedirect(Uri.parse(url));
                return true;
            }
        });
        // Focus is needed for Back to reach this view.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Back, wherever the focus is inside this view, steps back through the sign-in pages and then
     * closes it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Other keys take the normal path, so typing into the sign-in form still works.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Both down and up of Back are consumed so LoginActivity never sees them, but only the
        // down acts, so one press goes back one page or closes once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                close();
            }
        }
        return true;
    }

    /**
     * The region (from_ori) goes out as the state and comes back with the code; the client id
     * follows it as in RefreshTokenManager.
     */
    private void loadSignInPage() {
        // A missing from_ori defaults to loveChina, which picks the CN client id below; any other
        // stored value picks the global one.
        String fromOri = (String) PrefsUtils.getPref(loginActivity, "from_ori", "loveChina");
        String challenge = (String) PrefsUtils.getPref(loginActivity, "code_challenge", "");
        // The base URL with callback appended directly; the same string is saved under
        // redirect_uri.
        redirectUri = AuthBaseUrl.getBaseUrl() + "callback";
        PrefsUtils.putPref(loginActivity, "redirect_uri", redirectUri);
        // appendQueryParameter encodes each value, so the spaces inside scope are escaped in the
        // final URL.
        String url = Uri.parse(AuthBaseUrl.getBaseUrl() + "oauth2/v3/authorize").buildUpon()
                .appendQueryParameter("client_id", fromOri.equals("loveChina") ? "YOUR_CN_CLIENT_ID" : "YOUR_GLOBAL_CLIENT_ID")
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", "openid vehicle_device_data vehicle_cmds vehicle_charging_cmds")
                .appendQueryParameter("state", fromOri)
                .appendQueryParameter("code_challenge", challenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .build().toString();
        binding.webView.loadUrl(url);
    }

    private void onRedirect(Uri uri) {
        String code = uri.getQueryParameter("code");
        // A redirect carrying no code closes the view and stores nothing.
        if (code == null) {
            close();
            return;
        }
        PrefsUtils.putPref(loginActivity, "wb_login_url_code", code);
        String account = uri.getQueryParameter("login_hint");
        // A missing login_hint is stored as an empty string, so the account key is written on
        // every successful redirect.
        PrefsUtils.putPref(loginActivity, "wb_login_account", account == null ? "" : account);
        // The returned state overwrites from_ori, so the region sent as state in loadSignInPage is
        // what is kept.
        PrefsUtils.putPref(loginActivity, "from_ori", uri.getQueryParameter("state"));
        // The view is removed before NetMainActivity starts, so it is already gone from
        // LoginActivity's screen.
        close();
        loginActivity.startActivity(new Intent(loginActivity, NetMainActivity.class));
    }

    /**
     * Shared by the close button, Back and onRedirect; it relies on this view having been added to
     * container.webContainer.
     */
    private void close() {
        container.webContainer.removeView(this);
    }
}
