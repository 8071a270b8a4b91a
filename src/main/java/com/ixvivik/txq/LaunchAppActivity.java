/*
 * Routes the launch to NetMainActivity when a non-empty access_token is stored, otherwise to
 * LoginActivity, and then closes itself.
 */
package com.ixvivik.txq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvivik.txq.util.PrefsUtils;

public class LaunchAppActivity extends BaseActivity {

    private void routeToNextScreen() {
        String token = (String) PrefsUtils.getPref(this, "access_token", "");
        Intent intent = (!TextUtils.isEmpty(token)) ? new Intent(this, NetMainActivity.class) : new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查是否是已有任务被带到前台
        boolean broughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        // When the launcher brings an existing task forward, this activity just finishes, so the
        // task's current screen stays and routing does not run again.
        if (broughtToFront) {
            finish();
            return;
        }

        setContentView(R.layout.activity_launch_app);
        routeToNextScreen();
    }
}
