/*
 * Account page that shows the app version and, after a confirm dialog, signs out by blanking the
 * stored login data and returning to LoginActivity. A tips button opens a copy dialog whose text
 * is built from three strings.
 */
package com.ixvivik.txq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.ixvivik.txq.dialog.ButtonClickListener;
import com.ixvivik.txq.dialog.CopyDialog;
import com.ixvivik.txq.dialog.UnbindDialog;
import com.ixvivik.txq.layout.ActivityLogoutBinding;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.util.AppVersionUtils;
import com.ixvivik.txq.util.CircleTransform;
import com.ixvivik.txq.util.PrefsUtils;

public class LogoutActivity extends BaseActivity {
    private ActivityLogoutBinding binding;

    private void bindClickListeners() {
        binding.backView.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });

        binding.logoutButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                UnbindDialog dialog = new UnbindDialog(LogoutActivity.this, getString(R.string.dialog_text_1),
                        getString(R.string.dialog_text_25));
                dialog.show();
                // The listener is set right after show, before the user can press either button.
                dialog.setListener(new ButtonClickListener() {
                    @Override
                    public void onCancel(View v) {
                    }

                    @Override
                    public void onConfirm(View v) {
                        // LoginActivity is started before ActivityStack.finishAll and finish close
                        // the existing screens.
                        startActivity(new Intent(LogoutActivity.this, LoginActivity.class));
                        PrefsUtils.putPref(LogoutActivity.this, "wb_login_url_code", "");
                        PrefsUtils.putPref(LogoutActivity.this, "wb_login_account", "");
                        // access_token is the key LaunchAppActivity checks, so blanking it sends
                        // the next launch to login; the keys are set to empty values rather than
                        // removed.
                        PrefsUtils.putPref(MainApplication.getInstance(), "access_token", "");
                        PrefsUtils.putPref(MainApplication.getInstance(), "refresh_token", "");
                        // The expiry is reset to 0L so the stored value stays a long.
                        PrefsUtils.putPref(MainApplication.getInstance(), "access_token_expire_time", 0L);
                        PrefsUtils.putPref(MainApplication.getInstance(), "vehicle_config", "");
                        PrefsUtils.putPref(MainApplication.getInstance(), "car_color", "");
                        ActivityStack.finishAll();
                        finish();
                    }
                });
            }
        });
        binding.tipsButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                // The body joins the second and third strings with a blank line between them.
                CopyDialog dialog = new CopyDialog(LogoutActivity.this, getString(R.string.logout_tips_1),
                        getString(R.string.logout_tips_2) + "\n\n" + getString(R.string.logout_tips_3));
                dialog.show();
            }
        });

    }

    private void showVersion() {
        // Shows the installed version name after the "Version:" prefix.
        binding.versionText.setText("Version:" + AppVersionUtils.getVersionName(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_logout);
        Glide.with(this)
                .load(R.mipmap.testar1)
                .centerCrop()
                .transform(new CircleTransform(this, 15))
                .into(binding.backgroundImageView);
        showVersion();
        bindClickListeners();
    }
}
