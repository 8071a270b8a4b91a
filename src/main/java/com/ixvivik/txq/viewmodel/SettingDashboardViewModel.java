package com.ixvivik.txq.viewmodel;

import androidx.lifecycle.n;

import com.ixvivik.txq.bean.SettingDashboardBean;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.util.Logger;

import java.util.List;

/**
 * 个性化设置
 */
public class SettingDashboardViewModel extends BaseViewModel {
    public n<List<SettingDashboardBean>> settingDashboards = new n<>();
    private io.reactivex.disposables.b_2 disposable;

    private List<SettingDashboardBean> fetchDashboards() {
        return SettingsConfig.getDashboardModes();
    }

    /**
     * Reads the dashboard modes inside the source and passes the list to settingDashboards. An
     * exception from SettingsConfig is caught and logged there, not in the throwable handler.
     */
    public void loadSettingDashboards() {
        disposable = io.reactivex.e.i(new io.reactivex.g<List<SettingDashboardBean>>() {
            @Override
            public void a(io.reactivex.f<List<SettingDashboardBean>> e) {
                try {
                    e.b(fetchDashboards());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(tag, " Exception ");
                }
            }
        }).y(io.reactivex.p.a_2.c()).p(io.reactivex.l.b.a_2.a()).v(new io.reactivex.m.d_2<List<SettingDashboardBean>>() {
            @Override
            public void a(List<SettingDashboardBean> settings) {

                settingDashboards.j(settings);
            }
        }, new io.reactivex.m.d_2<Throwable>() {
            @Override
            public void a(Throwable throwable) {
                Logger.debug(tag, " throwable ");
            }
        });
    }

    /**
     * Skips d() when no load has started or when f() already reports true.
     */
    public void dispose() {
        if (null != disposable && !disposable.f()) {
            disposable.d();
        }
    }

}
