/*
 * Loads and persists the app's setting lists as Gson JSON strings in AppStorage, each under its
 * own SettingKeys key, and derives a device identifier. Each list getter reads its key, and when
 * the stored string is empty it builds a built-in default list, writes it back and returns it, so
 * later calls parse the stored copy. Common settings are wrapped in a SettingCommonInfo together
 * with the app version name, and are wiped and rebuilt on builds whose version code is below 27.
 * Device IDs are cached in static fields, filled lazily by getEncryptKey and getDeviceUuid or
 * eagerly by preloadSettings.
 */
package com.ixvivik.txq.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;
import com.ixvivik.txq.bean.NetMainBean;
import com.ixvivik.txq.bean.SettingCarBean;
import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.bean.SettingCommonInfo;
import com.ixvivik.txq.bean.SettingDashboardBean;
import com.ixvivik.txq.settings.SettingKeys;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.AppVersionUtils;
import com.ixvivik.txq.util.InstallationId;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.Md5Utils;
import com.ixvivik.txq.util.PhoneDeviceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsConfig {

    /**
     * Cached identifiers, both null until initDeviceIds runs; wherever one is chosen, a non-empty
     * phone ID takes precedence over the installation ID.
     */
    private static String installationUuid;
    private static String phoneDeviceUuid;
    /**
     * Log tag used by initDeviceIds.
     */
    private static String TAG = "a";

    /**
     * Returns car entries from storage, or the five built-in ones on first use. Only the first
     * default passes 1 as the third argument and the rest pass 0. Changing these defaults affects
     * only installs whose stored string is still empty.
     */
    public static List<SettingCarBean> getCarSettings() {

        List<SettingCarBean> list = null;
        // 已存在则从本地读取
        String body = AppStorage.getInstance().getString(SettingKeys.carDataFile);
        if (!TextUtils.isEmpty(body)) {
            // The anonymous TypeToken subclass keeps the generic ArrayList element type, which
            // Gson needs to build SettingCarBean objects rather than generic maps.
            TypeToken<ArrayList<SettingCarBean>> tt = new TypeToken<ArrayList<SettingCarBean>>() {
            };
            Gson gson = new Gson();
            list = gson.fromJson(body, tt.getType());
        }
        // 不存在则生成默认配置并写到本地
        else {
            list = new ArrayList<>();
            list.add(new SettingCarBean("", R.mipmap.model3_seeting, 1, "model3"));
            list.add(new SettingCarBean("", R.mipmap.modely_seeting, 0, "modely"));
            list.add(new SettingCarBean("", R.mipmap.models_seeting, 0, "models"));
            list.add(new SettingCarBean("", R.mipmap.cybertruck_seeting, 0, "cybertruck"));
            list.add(new SettingCarBean("", R.mipmap.semi_seeting, 0, "semi"));

            // Persisting the defaults sends the next call down the parse branch, so it returns new
            // objects parsed from this JSON rather than this list.
            String configJson = new Gson().toJson(list);
            AppStorage.getInstance().putString(SettingKeys.carDataFile, configJson);
        }

        return list;
    }

    /**
     * Same load-or-seed pattern under curNetMainDataFile, seeding six buttons; some use the
     * four-argument constructor with a boolean and the others the three-argument one.
     */
    public static List<NetMainBean> getMainButtons() {

        List<NetMainBean> list = null;
        // 已存在则从本地读取
        String body = AppStorage.getInstance().getString(SettingKeys.curNetMainDataFile);
        if (!TextUtils.isEmpty(body)) {
            TypeToken<ArrayList<NetMainBean>> tt = new TypeToken<ArrayList<NetMainBean>>() {
            };
            Gson gson = new Gson();
            list = gson.fromJson(body, tt.getType());
        }
        // 不存在则生成默认配置并写到本地
        else {
            list = new ArrayList<>();
            list.add(new NetMainBean("", "lock", true, R.mipmap.lock));
            list.add(new NetMainBean("", "horn", R.mipmap.horn));
            list.add(new NetMainBean("", "front_trunk", R.mipmap.front_trunk));
            list.add(new NetMainBean("", "sentry", true, R.mipmap.sentry_off));
            list.add(new NetMainBean("", "close_win", true, R.mipmap.close_win));
            list.add(new NetMainBean("", "more", R.mipmap.more));
            String configJson = new Gson().toJson(list);
            AppStorage.getInstance().putString(SettingKeys.curNetMainDataFile, configJson);
        }
        return list;
    }

    /**
     * Seeds three dashboard modes under dashboardDataFile; as with the cars, only the first
     * default passes 1 as the third argument.
     */
    public static List<SettingDashboardBean> getDashboardModes() {
        List<SettingDashboardBean> list = null;
        // 已存在则从本地读取
        String body = AppStorage.getInstance().getString(SettingKeys.dashboardDataFile);
        if (!TextUtils.isEmpty(body)) {
            TypeToken<ArrayList<SettingDashboardBean>> tt = new TypeToken<ArrayList<SettingDashboardBean>>() {
            };
            Gson gson = new Gson();
            list = gson.fromJson(body, tt.getType());
        }
        // 不存在则生成默认配置并写到本地
        else {
            list = new ArrayList<>();
            list.add(new SettingDashboardBean("", R.mipmap.standard, 1, "standard_mode"));
            list.add(new SettingDashboardBean("", R.mipmap.plaid, 0, "plaid_mode"));
            list.add(new SettingDashboardBean("", R.mipmap.plaid_speed, 0, "plaid_speed_mode"));
            String configJson = new Gson().toJson(list);
            AppStorage.getInstance().putString(SettingKeys.dashboardDataFile, configJson);
        }
        return list;
    }

    /**
     * Seeds five quick buttons under moreNetMainDataFile; the first two pass false explicitly.
     */
    public static List<NetMainBean> getQuickButtons() {

        List<NetMainBean> list = null;
        // 已存在则从本地读取
        String body = AppStorage.getInstance().getString(SettingKeys.moreNetMainDataFile);
        if (!TextUtils.isEmpty(body)) {
            TypeToken<ArrayList<NetMainBean>> tt = new TypeToken<ArrayList<NetMainBean>>() {
            };
            Gson gson = new Gson();
            list = gson.fromJson(body, tt.getType());
        }
        // 不存在则生成默认配置并写到本地
        else {
            list = new ArrayList<>();
            list.add(new NetMainBean("", "bioweapon_on", false, R.mipmap.bioweapon_on));
            list.add(new NetMainBean("", "condition_on", false, R.mipmap.condition_on));
            list.add(new NetMainBean("", "flash", R.mipmap.flash));
            list.add(new NetMainBean("", "rear_trunk", R.mipmap.rear_trunk));
            list.add(new NetMainBean("", "start", R.mipmap.start));
            String configJson = new Gson().toJson(list);
            AppStorage.getInstance().putString(SettingKeys.moreNetMainDataFile, configJson);
        }
        return list;
    }

    /**
     * Builds the default common list, wraps it with the current version name, writes it to
     * commonDataFile and returns it. List order here becomes the stored order, and alias is the
     * key in getCommonSettingMap, where a duplicate alias collapses to the later entry.
     */
    private static SettingCommonInfo createDefaultCommonInfo() {

        List<SettingCommonBean> list = new ArrayList<>();

        // Four constructor overloads are used here, taking 7, 8, 9 or 10 arguments; the
        // 10-argument form passes 0 for both image slots.
        list.add(new SettingCommonBean(1, "", "gentle_mam_btn_state", 0, "", 0, "", R.mipmap.rf));
        list.add(new SettingCommonBean(1, "", "read_lamp_state", 0, "", 0, "", R.mipmap.interiorlights_blue, R.mipmap.interiorlights_gray));
        list.add(new SettingCommonBean(1, "", "rearview_mirror_state", 0, "", 0, "", R.mipmap.rearview_mirror, R.mipmap.rearview_mirror_gray));
        list.add(new SettingCommonBean(1, "", "preheat_battery_state", 0, "", 0, "", R.mipmap.baterryheat_blue, R.mipmap.baterryheat_gray));
        list.add(new SettingCommonBean(1, "", "glove_box", 0, "", 0, "", R.mipmap.glove_blue, R.mipmap.glove_gray));
        list.add(new SettingCommonBean(3, "", "plaid_open_speed", 0, "", 60, "", R.mipmap.plaid_blue));
        list.add(new SettingCommonBean(1, "", "standard_switch", 0, "", 0, "", R.mipmap.standard_blue, R.mipmap.standard_default));
        list.add(new SettingCommonBean(1, "", "quick_wiper_flag", 0, "", 0, "", R.mipmap.wiper_blue, R.mipmap.wiper_gray));
        list.add(new SettingCommonBean(1, "", "track_switch", 0, "", 0, "", R.mipmap.track_blue, R.mipmap.track_gray));
        list.add(new SettingCommonBean(2, "", "firmware_upgrade", 0, "", 0, "", 0, 0, ""));
        list.add(new SettingCommonBean(1, "", "quick_dashboard_mode", 0, "", 0, "", R.mipmap.standard_blue1, R.mipmap.standard_gray1));
        list.add(new SettingCommonBean(2, "", "unbind_commander", 0, "", 0, "", 0, 0, ""));
        list.add(new SettingCommonBean(4,"","screen_show_mode", 0, "", 3, ""));
        list.add(new SettingCommonBean(3, "", "handle_open_backup_box", 0, "", 10, "", R.mipmap.autohold_gray));
        list.add(new SettingCommonBean(3, "", "handle_unlocking_charging_port", 0, "", 5, "", R.mipmap.autohold_gray));
        list.add(new SettingCommonBean(1, "", "off_car_rest_mode", 0, "", 0, "", R.mipmap.autohold_gray));
        list.add(new SettingCommonBean(1, "", "plaid_state", 0, "", 0, "", R.mipmap.plaid_blue, R.mipmap.plaid_gray));
        list.add(new SettingCommonBean(1, "", "boss_button", 0, "", 0, "", R.mipmap.boss_blue, R.mipmap.boss_gray));
        list.add(new SettingCommonBean(2, "", "ap_button", 0, "", 0, "", 0, 0, ""));

        SettingCommonInfo info = new SettingCommonInfo();
        info.appVersion = AppVersionUtils.getVersionName(MainApplication.getInstance());
        info.list = list;
        String configJson = new Gson().toJson(info);
        AppStorage.getInstance().putString(SettingKeys.commonDataFile, configJson);
        return info;
    }

    public static List<SettingCommonBean> getCommonSettings() {
        // 旧版本的配置清空后重新生成
        if (AppVersionUtils.getVersionCode(MainApplication.getInstance()) < 27) {
            AppStorage.getInstance().putString(SettingKeys.commonDataFile, "");
        }
        // 优先从本地获取
        String body = AppStorage.getInstance().getString(SettingKeys.commonDataFile);
        SettingCommonInfo info = null;
        if (!TextUtils.isEmpty(body)) {
            Gson gson = new Gson();
            // The stored appVersion is parsed but not compared; only the list is returned.
            info = gson.fromJson(body, SettingCommonInfo.class);
        } else {
            // 生成默认配置
            info = createDefaultCommonInfo();
        }

        return info.list;
    }

    /**
     * Overwrites commonDataFile with the given list and the current version name, in the same
     * wrapped shape that getCommonSettings and getCommonSettingMap parse. The list is serialized
     * as passed, so its order and aliases are kept as given.
     */
    public static void saveCommonSettings(List<SettingCommonBean> datas) {
        SettingCommonInfo info = new SettingCommonInfo();
        info.appVersion = AppVersionUtils.getVersionName(MainApplication.getInstance());
        info.list = datas;
        String configJson = new Gson().toJson(info);
        AppStorage.getInstance().putString(SettingKeys.commonDataFile, configJson);

    }

    /**
     * Reads both IDs on every call, overwriting the cache, and logs them.
     */
    public static void initDeviceIds() {

        installationUuid = InstallationId.getInstallationId(MainApplication.getInstance());
        phoneDeviceUuid = new PhoneDeviceId(MainApplication.getInstance()).get().toString();
        Logger.d(TAG, "uuid installationUuid :" + installationUuid);
        Logger.d(TAG, "uuid  phoneDeviceUuid :" + phoneDeviceUuid);
    }

    /**
     * Loads the IDs only when both are empty, then hashes the preferred one with Md5Utils.md5 and
     * keeps the first 16 characters; substring throws if that string is shorter than 16.
     */
    public static String getEncryptKey() {
        if (TextUtils.isEmpty(phoneDeviceUuid) && TextUtils.isEmpty(installationUuid)) {
            initDeviceIds();
        }

        String maxKey = !TextUtils.isEmpty(phoneDeviceUuid) ? phoneDeviceUuid : installationUuid;

        return Md5Utils.md5(maxKey).substring(0, 16);
    }

    /**
     * Reads commonDataFile without seeding defaults, so the map stays empty until something has
     * been stored. Entries are keyed by alias, and with duplicate aliases the later list entry
     * wins. Unlike getCommonSettings, it applies no version-code reset.
     */
    public static Map<String, SettingCommonBean> getCommonSettingMap() {
        Map<String, SettingCommonBean> hashMap = new HashMap<>();
        String body = AppStorage.getInstance().getString(SettingKeys.commonDataFile);
        if (!TextUtils.isEmpty(body)) {
            Gson gson = new Gson();
            // 存储的是SettingCommonInfo对象，配置项在其list中
            SettingCommonInfo info = gson.fromJson(body, SettingCommonInfo.class);
            if (info != null && info.list != null) {
                for (SettingCommonBean tmp : info.list) {
                    hashMap.put(tmp.alias, tmp);
                }
            }
            Logger.d("getComSettingConfig", "hashMap size " + hashMap.size());
            return hashMap;
        }
        return hashMap;
    }

    /**
     * Same ID selection as getEncryptKey, returned unhashed.
     */
    public static String getDeviceUuid() {
        if (TextUtils.isEmpty(phoneDeviceUuid) && TextUtils.isEmpty(installationUuid)) {
            initDeviceIds();
        }

        return !TextUtils.isEmpty(phoneDeviceUuid) ? phoneDeviceUuid : installationUuid;
    }

    /**
     * Delegates to getCommonSettings, including its reset and seeding.
     */
    public static List<SettingCommonBean> getSettingsConfig() {
        return getCommonSettings();
    }

    /**
     * Refreshes the device IDs and loads or seeds the common, car and dashboard settings so their
     * defaults get persisted; the main and quick button lists are not touched here.
     */
    public static void preloadSettings() {
        initDeviceIds();
        getCommonSettings();
        // 车型
        getCarSettings();
        getDashboardModes();
    }
}
