/*
 * A static overlay: the constructor inflates layout_web_tips, wires the close button, takes focus
 * and installs a key listener, and both exits end in close.
 */
package com.ixvivik.txq.dashboard;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.ixvivik.txq.LoginActivity;
import com.ixvivik.txq.R;
import com.ixvivik.txq.layout.ActivityLoginBinding;
import com.ixvivik.txq.layout.LayoutWebTipsBinding;

/**
 * The login tips over LoginActivity. Its close button or Back removes it from webContainer.
 */
public class WebTipsView extends BaseScreenView {
    private final ActivityLoginBinding container;
    private LayoutWebTipsBinding binding;

    public WebTipsView(LoginActivity activity, ActivityLoginBinding container) {
        super(activity);
        this.container = container;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_web_tips, null, false);
        addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Focus is needed for the back-key listener to receive events.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other keys return false, so they carry on to the activity's normal handling.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Back is consumed on both down and up so it never reaches LoginActivity, but only
                // the down removes the view.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    close();
                }
                return true;
            }
        });
    }

    /**
     * Both exits rely on this view having been added to container.webContainer.
     */
    private void close() {
        container.webContainer.removeView(this);
    }
}
