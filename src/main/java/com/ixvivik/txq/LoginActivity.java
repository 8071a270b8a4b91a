/*
 * Login screen that allows sign-in only after the agreement toggle is on, opens the login and tips
 * web views inside webContainer, and offers a trial dialog leading to two demo screens. The web
 * views are added as children of webContainer, and onBackPressed uses that child count to decide
 * whether Back may close the page.
 */
package com.ixvivik.txq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.ixvivik.txq.dashboard.WebLoginView;
import com.ixvivik.txq.dashboard.WebTipsView;
import com.ixvivik.txq.dialog.LoginSelectDialog;
import com.ixvivik.txq.layout.ActivityLoginBinding;
import com.ixvivik.txq.listener.ClickCallback;
import com.ixvivik.txq.util.CircleTransform;
import com.ixvivik.txq.util.ToastUtils;
import com.ixvivik.txq.viewmodel.LoginViewModel;

public class LoginActivity extends BaseActivity {
    private ActivityLoginBinding binding;
    private LoginViewModel viewModel;
    /**
     * Starts unchecked; each tap on agreementLayout flips it and mirrors it in
     * agreementCheckView's selected state.
     */
    private boolean agreementChecked = false;

    private void bindClickListeners() {

        binding.loginButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                // Login is refused with a toast until the agreement toggle is on.
                if (!agreementChecked) {
                    ToastUtils.showToast(getResources().getString(R.string.login_text_6), LoginActivity.this);
                    return;
                }
                // The login view is given the page binding and fills webContainer; while it is
                // attached, Back does nothing.
                WebLoginView webView = new WebLoginView(LoginActivity.this, binding);
                binding.webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        binding.trialButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                // Each of the two entries opens its screen on top of this page without finishing
                // it; closing the dialog does nothing further.
                LoginSelectDialog dialog = new LoginSelectDialog(LoginActivity.this);
                dialog.setSelectListener(new LoginSelectDialog.OnSelectListener() {
                    @Override
                    public void onDashboardClick(View view) {
                        startActivity(new Intent(LoginActivity.this, OpenglActivity.class));
                    }

                    @Override
                    public void onButtonClick(View view) {
                        startActivity(new Intent(LoginActivity.this, ButtonSettingActivity.class));

                    }

                    @Override
                    public void close() {

                    }
                });
                dialog.show();
            }
        });
        binding.agreementLayout.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                agreementChecked = !agreementChecked;
                binding.agreementCheckView.setSelected(agreementChecked);
            }
        });
        binding.tipsButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                WebTipsView webTipsView = new WebTipsView(LoginActivity.this, binding);
                // The tips view fills webContainer in the same way and also blocks Back while
                // attached.
                binding.webContainer.addView(webTipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });

    }

    private void loadBackgroundImage() {
        // The bundled image is center-cropped and passed through CircleTransform with the value 15
        // before it is drawn into backgroundImageView.
        Glide.with(this)
                .load(R.mipmap.testar1)
                .centerCrop()
                .transform(new CircleTransform(this, 15))
                .into(binding.backgroundImageView);
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only when webContainer has no children; otherwise the press is
        // dropped.
        if (binding.webContainer.getChildCount() <= 0) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set first because loadBackgroundImage and bindClickListeners both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loadBackgroundImage();
        bindClickListeners();
    }

}
