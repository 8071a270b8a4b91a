/*
 * Loads the dashboard mode list from SettingsConfig on an IO thread and publishes it through
 * settingDashboards on the main thread. A caller starts the load with loadSettingDashboards.
 * dispose cancels the stored subscription if it has not finished.
 */
package com.ixvivik.txq.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixvivik.txq.bean.SettingDashboardBean;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.util.Logger;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

/**
 * 个性化设置
 */
public class SettingDashboardViewModel extends BaseViewModel {
    public MutableLiveData<List<SettingDashboardBean>> settingDashboards = new MutableLiveData<>();
    private Disposable disposable;

    private List<SettingDashboardBean> fetchDashboards() {
        return SettingsConfig.getDashboardModes();
    }

    public void loadSettingDashboards() {
        // Each call overwrites the stored handle, so dispose acts only on the latest load. An
        // exception from fetchDashboards is caught and logged inside subscribe, which leaves
        // settingDashboards unchanged and the error consumer unused.
        disposable = Observable.create(new ObservableOnSubscribe<List<SettingDashboardBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SettingDashboardBean>> e) {
                try {
                    e.onNext(fetchDashboards());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(tag, " Exception ");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SettingDashboardBean>>() {
            @Override
            public void accept(List<SettingDashboardBean> settings) {

                // setValue is allowed because observeOn moved delivery to the main thread.
                settingDashboards.setValue(settings);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.debug(tag, " throwable ");
            }
        });
    }

    /**
     * Skips dispose() when no load has started or when isDisposed() already reports true.
     */
    public void dispose() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
