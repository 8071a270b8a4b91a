package com.ixvivik.txq.viewmodel;

import androidx.lifecycle.n;

import com.ixvivik.txq.bean.SettingCarBean;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.util.Logger;

import java.util.List;

/**
 * 个性化设置
 */
public class SettingCarViewModel extends BaseViewModel {
    public n<List<SettingCarBean>> settingCars = new n<>();
    private io.reactivex.disposables.b_2 disposable;

    private List<SettingCarBean> fetchCars() {
        return SettingsConfig.getCarSettings();
    }

    /**
     * Reads the car settings inside the source and passes the list to settingCars. An exception
     * from SettingsConfig is caught and logged there, so it never reaches the throwable handler.
     */
    public void loadSettingCars() {
        disposable = io.reactivex.e.i(new io.reactivex.g<List<SettingCarBean>>() {
            @Override
            public void a(io.reactivex.f<List<SettingCarBean>> e) {
                try {
                    e.b(fetchCars());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(tag, " Exception ");
                }
            }
        }).y(io.reactivex.p.a_2.c()).p(io.reactivex.l.b.a_2.a()).v(new io.reactivex.m.d_2<List<SettingCarBean>>() {
            @Override
            public void a(List<SettingCarBean> settings) {

                settingCars.j(settings);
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
