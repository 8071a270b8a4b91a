/*
 * Integer-keyed lookup tables for control settings. Header, name, description and dock texts come
 * from string resources, while separator glyphs and feature labels are literals in the code. Each
 * method is an independent switch that starts from an empty string and returns it unchanged when
 * the key has no case, so callers get "" rather than an exception for out-of-range numbers. The
 * name and description tables share one key set, and getSeparator and getDockName share keys 6 to
 * 8, so a caller pairing them must keep those ranges aligned.
 */
package com.ixvivik.txq.text;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;

public class ControlLabels {

    /**
     * Covers keys 1 through 6, and key 6 reads btn_setting_header_7. Zero, negatives and anything
     * above 6 return "". Because keyNo is a primitive int, the switch cannot throw, and unmatched
     * values skip every case.
     */
    public static String getSettingHeader(int keyNo){
        String result = "";
        switch (keyNo){
            case 1:
                result = MainApplication.getInstance().getString(R.string.btn_setting_header_1);
                break;
            case 2:
                result = MainApplication.getInstance().getString(R.string.btn_setting_header_2);
                break;
            case 3:
                result = MainApplication.getInstance().getString(R.string.btn_setting_header_3);
                break;
            case 4:
                result = MainApplication.getInstance().getString(R.string.btn_setting_header_4);
                break;
            case 5:
                result = MainApplication.getInstance().getString(R.string.btn_setting_header_5);
                break;
            case 6:
                result = MainApplication.getInstance().getString(R.string.btn_setting_header_7);
                break;
        }
        return result;
    }

    /**
     * Accepts 1 to 15 and 17 to 23, and each key N reads btn_setting_name_N. Key 16 has no case,
     * so getSettingName(16) returns "" just like 24 or 0.
     */
    public static String getSettingName(int keyNo){
        String result = "";
        switch (keyNo){
            case 1:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_1);
                break;
            case 2:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_2);
                break;
            case 3:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_3);
                break;
            case 4:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_4);
                break;
            case 5:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_5);
                break;
            case 6:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_6);
                break;
            case 7:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_7);
                break;
            case 8:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_8);
                break;
            case 9:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_9);
                break;
            case 10:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_10);
                break;
            case 11:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_11);
                break;
            case 12:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_12);
                break;
            case 13:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_13);
                break;
            case 14:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_14);
                break;
            case 15:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_15);
                break;

            // The jump from 15 to 17 also appears in getSettingDescription, so adding key 16 needs
            // a case in both tables to keep each name paired with its description.
            case 17:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_17);
                break;
            case 18:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_18);
                break;
            case 19:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_19);
                break;

            case 20:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_20);
                break;

            case 21:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_21);
                break;

            case 22:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_22);
                break;

            case 23:
                result = MainApplication.getInstance().getString(R.string.btn_setting_name_23);
                break;
        }
        return result;
    }

    /**
     * Uses the same key set and numbering as getSettingName and maps N to btn_setting_des_N. For
     * example, key 23 yields the btn_setting_des_23 text and key 16 yields "".
     */
    public static String getSettingDescription(int keyNo){
        String result = "";
        switch (keyNo){
            case 1:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_1);
                break;
            case 2:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_2);
                break;
            case 3:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_3);
                break;
            case 4:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_4);
                break;
            case 5:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_5);
                break;
            case 6:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_6);
                break;
            case 7:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_7);
                break;
            case 8:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_8);
                break;
            case 9:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_9);
                break;
            case 10:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_10);
                break;
            case 11:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_11);
                break;
            case 12:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_12);
                break;
            case 13:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_13);
                break;
            case 14:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_14);
                break;
            case 15:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_15);
                break;

            case 17:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_17);
                break;
            case 18:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_18);
                break;
            case 19:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_19);
                break;

            case 20:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_20);
                break;

            case 21:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_21);
                break;

            case 22:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_22);
                break;

            case 23:
                result = MainApplication.getInstance().getString(R.string.btn_setting_des_23);
                break;

        }
        return result;
    }

    /**
     * Returns a literal glyph rather than a resource, so the result is never localized. Keys 6 and
     * 8 give "|", key 7 gives "△", and every other key gives "".
     */
    public static String getSeparator(int keyNo){
        String result = "";
        switch (keyNo){
            case 6:
                result = "|";
                break;
            case 7:
                result = "△";
                break;
            case 8:
                result = "|";
                break;
        }
        return result;
    }
    /**
     * Resolves dock names for keys 6, 7 and 8, the same keys getSeparator handles, mapping them to
     * dock_setting_name_1, _2 and _3 in that order. Every other key returns "".
     */
    public static String getDockName(int keyNo){
        String result = "";
        switch (keyNo){
            case 6:
                result =  MainApplication.getInstance().getString(R.string.dock_setting_name_1);
                break;
            case 7:
                result =  MainApplication.getInstance().getString(R.string.dock_setting_name_2);
                break;
            case 8:
                result =  MainApplication.getInstance().getString(R.string.dock_setting_name_3);
                break;
        }
        return result;
    }

    /**
     * Returns fixed English text instead of a string resource, so these labels stay the same under
     * any locale. Numbers 1 to 7, 9 to 15 and 19 have entries, while 8, 16, 17, 18, values above
     * 19 and values below 1 return "".
     */
    public static String getFeatureLabel(int number){
        String result = "";
        switch (number){
            case 1:
                result = "driver's door";
                break;
            case 2:
                result = "girlfriend door";
                break;
            case 3:
                result = "left rear door";
                break;
            case 4:
                result = "right rear door";
                break;
            case 5:
                result = "lock";
                break;
            case 6:
                result = "standard/sport Mode";
                break;
            case 7:
                result = "race mode";
                break;
            case 9:
                result = "rearview mirror";
                break;
            case 10:
                result = "battery preheating";
                break;
            case 11:
                result = "overhead light";
                break;
            case 12:
                result = "glove box";
                break;
            case 13:
                result = "front trunk";
                break;
            case 14:
                result = "rear trunk";
                break;
            case 15:
                result = "charging port";
                break;
            case 19:
                result = "Plaid mode";
                break;
        }
        return result;
    }


}
