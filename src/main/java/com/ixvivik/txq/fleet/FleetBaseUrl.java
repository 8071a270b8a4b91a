/*
 * Picks the fleet API base URL: a non-empty base_url_override is returned unchanged, with no slash
 * added, and otherwise an exact match of from_ori against loveChina chooses between two hosts.
 */
package com.ixvivik.txq.fleet;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.util.PrefsUtils;

public class FleetBaseUrl {

    public static String getBaseUrl() {
        String override = (String) PrefsUtils.getPref(MainApplication.getInstance(), "base_url_override", "");
        // Uses the same override key as AuthBaseUrl, so one setting redirects both token and
        // vehicle calls.
        if (!override.isEmpty()) {
            return override;
        }
        String from_ori = (String) PrefsUtils.getPref(MainApplication.getInstance(), "from_ori", "loveChina");
        if (from_ori.equals("loveChina")) {
            return "https://fleet-api.prd.cn.vn.cloud.tesla.cn";
        } else {
            return "https://fleet-api.prd.na.vn.cloud.ixvivik.com";
        }
    }

}
