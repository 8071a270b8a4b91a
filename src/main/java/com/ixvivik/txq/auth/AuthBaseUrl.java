/*
 * Picks the base URL for token requests: a non-empty base_url_override preference wins, otherwise
 * from_ori chooses between two fixed hosts.
 */
package com.ixvivik.txq.auth;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.util.PrefsUtils;

public class AuthBaseUrl {

    public static String getBaseUrl() {
        String override = (String) PrefsUtils.getPref(MainApplication.getInstance(), "base_url_override", "");
        if (!override.isEmpty()) {
            // Retrofit needs a base URL ending in a slash, so an override stored as host/x becomes
            // host/x/.
            return override + "/";
        }
        String from_ori =(String) PrefsUtils.getPref(MainApplication.getInstance(), "from_ori", "loveChina");
        // A substring test, so any from_ori value that contains loveChina selects the first host.
        if (from_ori.contains("loveChina")) {
            return "https://auth.tesla.cn/";
        } else {
            return "https://auth.ixvivik.com/";
        }
    }

}
