/*
 * Preference keys for the car model and dash mode, plus names of JSON data files; the fields are
 * public, static and not final, so any code can reassign them.
 */
package com.ixvivik.txq.settings;

public class SettingKeys {
    public static String carModelKey = "tsl_car_model";
    public static String dashModeKey = "tsl_dash_mode";
    public static String dashboardDataFile = "setting_dashboard_data.json";
    public static String carDataFile = "setting_car_data.json";
    public static String commonDataFile = "setting_common_data.json";
    public static String buttonSettingDataFile = "button_setting_data.json";
    public static String dockSettingDataFile = "dock_setting_data.json";
    public static String curNetMainDataFile = "cur_net_main_data.json";
    public static String moreNetMainDataFile = "more_net_main_data.json";
}
