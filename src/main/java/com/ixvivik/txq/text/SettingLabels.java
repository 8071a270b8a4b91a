/*
 * String-keyed tables that turn a feature key into the three texts a settings row can show: a
 * title, a description and an optional button caption. All three methods switch on the same family
 * of keys and read localized strings through the application's resources at call time. Their key
 * sets differ, however, so a feature can have a title and description but an empty button label.
 * Each method starts with an empty string and returns it for unknown keys, and passing null throws
 * NullPointerException from the String switch.
 */
package com.ixvivik.txq.text;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;

public class SettingLabels {


    /**
     * feature name get
     */
    public static String getSettingName(String feature) {
        // Covers twenty-two keys. Resource numbers mostly track case order, but screen_show_mode
        // maps to setting_name_13 and unbind_commander to setting_name_12. The ap, ap_second and
        // ap_speed keys read setting_name_226, 227 and 228.
        String featureName = "";
        switch (feature) {
            case "gentle_mam_btn_state":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_1);
                break;
            case "read_lamp_state":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_2);
                break;
            case "rearview_mirror_state":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_3);
                break;
            case "preheat_battery_state":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_4);
                break;
            case "glove_box":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_5);
                break;
            case "plaid_open_speed":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_6);
                break;
            case "standard_switch":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_7);
                break;
            case "quick_wiper_flag":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_8);
                break;
            case "track_switch":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_9);
                break;
            case "firmware_upgrade":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_10);
                break;
            case "quick_dashboard_mode":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_11);
                break;
            case "screen_show_mode":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_13);
                break;
            case "unbind_commander":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_12);
                break;
            case "handle_open_backup_box":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_14);
                break;
            case "handle_unlocking_charging_port":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_15);
                break;
            case "off_car_rest_mode":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_16);
                break;
            case "plaid_state":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_17);
                break;
            case "boss_button":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_18);
                break;
            case "ap_button":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_19);
                break;
            // These three ap entries are separate from ap_button, which has its own title
            // resource, setting_name_19.
            case "ap":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_226);
                break;
            case "ap_second":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_227);
                break;
            case "ap_speed":
                featureName = MainApplication.getInstance().getString(R.string.setting_name_228);
                break;
        }
        return featureName;
    }


    /**
     * feature desc get
     */
    public static String getSettingDescription(String feature) {
        // Covers the same twenty-two keys as getSettingName, so every feature with a title also
        // gets a description. Each of the first sixteen keys uses the same number for its
        // setting_des resource as for its setting_name resource.
        String description = "";
        switch (feature) {
            case "gentle_mam_btn_state":
                description = MainApplication.getInstance().getString(R.string.setting_des_1);
                break;
            case "read_lamp_state":
                description = MainApplication.getInstance().getString(R.string.setting_des_2);
                break;
            case "rearview_mirror_state":
                description = MainApplication.getInstance().getString(R.string.setting_des_3);
                break;
            case "preheat_battery_state":
                description = MainApplication.getInstance().getString(R.string.setting_des_4);
                break;
            case "glove_box":
                description = MainApplication.getInstance().getString(R.string.setting_des_5);
                break;
            case "plaid_open_speed":
                description = MainApplication.getInstance().getString(R.string.setting_des_6);
                break;
            case "standard_switch":
                description = MainApplication.getInstance().getString(R.string.setting_des_7);
                break;
            case "quick_wiper_flag":
                description = MainApplication.getInstance().getString(R.string.setting_des_8);
                break;
            case "track_switch":
                description = MainApplication.getInstance().getString(R.string.setting_des_9);
                break;
            case "firmware_upgrade":
                description = MainApplication.getInstance().getString(R.string.setting_des_10);
                break;
            case "quick_dashboard_mode":
                description = MainApplication.getInstance().getString(R.string.setting_des_11);
                break;
            case "unbind_commander":
                description = MainApplication.getInstance().getString(R.string.setting_des_12);
                break;
            case "screen_show_mode":
                description = MainApplication.getInstance().getString(R.string.setting_des_13);
                break;
            case "handle_open_backup_box":
                description = MainApplication.getInstance().getString(R.string.setting_des_14);
                break;
            case "handle_unlocking_charging_port":
                description = MainApplication.getInstance().getString(R.string.setting_des_15);
                break;
            case "off_car_rest_mode":
                description = MainApplication.getInstance().getString(R.string.setting_des_16);
                break;
            // Descriptions for the ap keys come from setting_name_223, 224 and 225. These three
            // rows therefore draw both title and description from setting_name resources, with
            // each description number three below its title number, for example 226 and 223 for
            // "ap".
            case "ap":
                description = MainApplication.getInstance().getString(R.string.setting_name_223);
                break;
            case "ap_second":
                description = MainApplication.getInstance().getString(R.string.setting_name_224);
                break;
            case "ap_speed":
                description = MainApplication.getInstance().getString(R.string.setting_name_225);
                break;

            // These three cases fall through to one statement, so plaid_state, boss_button and
            // ap_button all show the same setting_des_17 text. Giving one of them its own
            // description means splitting this group.
            case "plaid_state":
            case "boss_button":
            case "ap_button":
                description = MainApplication.getInstance().getString(R.string.setting_des_17);
                break;

        }
        return description;
    }


    /**
     * Button text get
     */
    public static String getButtonLabel(String feature) {
        // Only five keys get a caption: firmware_upgrade, unbind_commander, ap_button and the two
        // handle_ keys. Every other feature, including those with a title and description, returns
        // "".
        String label = "";
        switch (feature) {
            case "unbind_commander":
                label = MainApplication.getInstance().getString(R.string.setting_btn_2);
                break;
            // Both handle_ keys fall through to the shared setting_btn_3 caption, so changing that
            // resource changes both buttons.
            case "handle_open_backup_box":
            case "handle_unlocking_charging_port":
                label = MainApplication.getInstance().getString(R.string.setting_btn_3);
                break;
            case "firmware_upgrade":
                label = MainApplication.getInstance().getString(R.string.setting_btn_1);
                break;
            // ap_button reads setting_btn_22, while the ap, ap_second and ap_speed keys have no
            // case here and get "".
            case "ap_button":
                label = MainApplication.getInstance().getString(R.string.setting_btn_22);
                break;

        }
        return label;
    }







}
