/*
 * Picks the cloud server base URL: a non-empty "base_url_override" preference wins, and otherwise
 * a fixed address is returned. CloudApiClient calls it each time it builds a Retrofit.
 */
package com.ixvivik.txq.net.cloud;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.util.PrefsUtils;

public class ServerConfig {

    public static String getBaseUrl() {
        String override = (String) PrefsUtils.getPref(MainApplication.getInstance(), "base_url_override", "");
        if (!override.isEmpty()) {
            return override;
        }
        String env = (String) PrefsUtils.getPref(MainApplication.getInstance(), "from_ori", "loveChina");

        env.equals("loveChina");
        return "https://api.cloud-service.example";
    }
}
