/*
 * Sets up the process: it publishes itself as a static instance, preloads settings, copies bundled
 * assets into app storage, and creates a new PKCE code_verifier and code_challenge pair on every
 * process start.
 */
package com.ixvivik.txq;

import android.app.Application;

import com.ixvivik.txq.config.ResourceLoader;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.util.StringUtils;

public class MainApplication extends Application {

    private String tag = "MainApplication";
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the PrefsUtils calls below pass getInstance() as their context.
        instance = this;
        SettingsConfig.preloadSettings();
        ResourceLoader.copyAssetIfMissing("can_app.bin");
        // Asset folders are copied under the AppStorage root path, keeping their folder names.
        ResourceLoader.copyAssets("vehicle_images", AppStorage.getInstance().getRootPath() + "/" + "vehicle_images");
        ResourceLoader.copyAssets("model", AppStorage.getInstance().getRootPath() + "/" + "model");

        // 生成 PKCE 的 code_verifier 与 URL 安全的 code_challenge
        String verifier = StringUtils.randomString(86);
        // Turns the Base64 digest into URL-safe form: '=' padding removed, '+' changed to '-' and
        // '/' changed to '_'.
        String challenge = StringUtils.sha256Base64(verifier).replaceAll("=", "").replaceAll("\\+", "-").replaceAll("/", "_");
        // Both keys are overwritten on each process start, replacing any pair stored earlier.
        PrefsUtils.putPref(MainApplication.getInstance(), "code_verifier", verifier);
        PrefsUtils.putPref(MainApplication.getInstance(), "code_challenge", challenge);
    }
}
