package com.ixvivik.txq.viewmodel;

import androidx.lifecycle.n;

import com.ixvivik.txq.bean.SettingCommonBean;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.util.Logger;

import java.util.List;

/**
 * 个性化设置
 */
public class SettingCommonViewModel extends BaseViewModel {
    public n<List<SettingCommonBean>> settingCommons = new n<>();
    private io.reactivex.disposables.b_2 disposable;

    /**
     * Loading starts as soon as this view model is built. The car and dashboard view models
     * instead wait for an explicit load call.
     */
    public SettingCommonViewModel() {
        loadSettingCommons();
    }


    private List<SettingCommonBean> fetchCommons() {
        return SettingsConfig.getSettingsConfig();
    }

    /**
     * Reads the common settings inside the source and passes the list to settingCommons. An
     * exception from SettingsConfig is caught and logged there, not in the throwable handler.
     */
    private void loadSettingCommons() {
        disposable = io.reactivex.e.i(new io.reactivex.g<List<SettingCommonBean>>() {
            @Override
            public void a(io.reactivex.f<List<SettingCommonBean>> e) {
                try {
                    e.b(fetchCommons());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(tag, " Exception ");
                }
            }
        }).y(io.reactivex.p.a_2.c()).p(io.reactivex.l.b.a_2.a()).v(new io.reactivex.m.d_2<List<SettingCommonBean>>() {
            @Override
            public void a(List<SettingCommonBean> settings) {

                settingCommons.j(settings);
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
