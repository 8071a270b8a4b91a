/*
 * Translates command keys into localized button labels through two parallel tables over the same
 * eleven keys: a primary label set and an alternate set that differs only for some keys. Both
 * methods read text from the application's string resources at call time, and both return an empty
 * string for keys they do not recognize.
 */
package com.ixvivik.txq.text;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;

public class CommandLabels {

    /**
     * Returns the primary label. For example, "lock" resolves to net_main_item_1 and "horn" to
     * net_main_item_2, so the resource number does not follow case order. A null keyNo throws
     * NullPointerException from the String switch.
     */
    public static String getCommandName(String keyNo){
        String result = "";
        switch (keyNo){
            case "horn":
                result = MainApplication.getInstance().getString(R.string.net_main_item_2);
                break;
            case "lock":
                result = MainApplication.getInstance().getString(R.string.net_main_item_1);
                break;
            case "front_trunk":
                result = MainApplication.getInstance().getString(R.string.net_main_item_3);
                break;
            case "sentry":
                result = MainApplication.getInstance().getString(R.string.net_main_item_4);
                break;
            case "close_win":
                result = MainApplication.getInstance().getString(R.string.net_main_item_5);
                break;
            case "more":
                result = MainApplication.getInstance().getString(R.string.net_main_item_6);
                break;
            case "bioweapon_on":
                result = MainApplication.getInstance().getString(R.string.net_main_item_7);
                break;
            case "condition_on":
                result = MainApplication.getInstance().getString(R.string.net_main_item_8);
                break;
            case "flash":
                result = MainApplication.getInstance().getString(R.string.net_main_item_9);
                break;
            case "rear_trunk":
                result = MainApplication.getInstance().getString(R.string.net_main_item_10);
                break;
            case "start":
                result = MainApplication.getInstance().getString(R.string.net_main_item_11);
                break;
        }
        return result;
    }

    /**
     * Uses the same keys as getCommandName, but lock, sentry, close_win, bioweapon_on and
     * condition_on read the _1 variant resources. The other six keys return exactly what
     * getCommandName returns, so choosing between the two tables changes only those five labels.
     */
    public static String getAlternateCommandName(String keyNo){
        String result = "";
        switch (keyNo){
            case "horn":
                result = MainApplication.getInstance().getString(R.string.net_main_item_2);
                break;
            case "lock":
                result = MainApplication.getInstance().getString(R.string.net_main_item_1_1);
                break;
            case "front_trunk":
                result = MainApplication.getInstance().getString(R.string.net_main_item_3);
                break;
            case "sentry":
                result = MainApplication.getInstance().getString(R.string.net_main_item_4_1);
                break;
            case "close_win":
                result = MainApplication.getInstance().getString(R.string.net_main_item_5_1);
                break;
            case "more":
                result = MainApplication.getInstance().getString(R.string.net_main_item_6);
                break;
            case "bioweapon_on":
                result = MainApplication.getInstance().getString(R.string.net_main_item_7_1);
                break;
            case "condition_on":
                result = MainApplication.getInstance().getString(R.string.net_main_item_8_1);
                break;
            case "flash":
                result = MainApplication.getInstance().getString(R.string.net_main_item_9);
                break;
            case "rear_trunk":
                result = MainApplication.getInstance().getString(R.string.net_main_item_10);
                break;
            case "start":
                result = MainApplication.getInstance().getString(R.string.net_main_item_11);
                break;
        }
        return result;
    }

}
