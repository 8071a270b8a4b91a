/*
 * Maps a drive mode key to its localized dashboard label from string resources. Only
 * standard_mode, plaid_mode and plaid_speed_mode are known: any other key yields an empty string,
 * and null throws NullPointerException.
 */
package com.ixvivik.txq.text;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;

public class DashboardLabels {

    public static String getDashboardModeName(String driveModeName){
        String result = "";
        switch (driveModeName){
            case "standard_mode":
                result = MainApplication.getInstance().getString(R.string.dash_item_1);
                break;
            case "plaid_mode":
                result = MainApplication.getInstance().getString(R.string.dash_item_2);
                break;
            case "plaid_speed_mode":
                result = MainApplication.getInstance().getString(R.string.dash_item_3);
                break;
        }
        return result;
    }


}
