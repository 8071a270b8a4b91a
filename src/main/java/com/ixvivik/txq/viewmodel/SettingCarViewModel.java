/*
 * Loads the car settings list from SettingsConfig on an IO thread and publishes it through
 * settingCars on the main thread. Nothing loads until loadSettingCars is called. The resulting
 * subscription is kept so dispose can cancel a load that is still in flight.
 */
package com.ixvivik.txq.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixvivik.txq.bean.SettingCarBean;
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
public class SettingCarViewModel extends BaseViewModel {
    public MutableLiveData<List<SettingCarBean>> settingCars = new MutableLiveData<>();
    private Disposable disposable;

    private List<SettingCarBean> fetchCars() {
        return SettingsConfig.getCarSettings();
    }

    public void loadSettingCars() {
        // Each call overwrites the stored handle. An exception from fetchCars is caught and logged
        // inside subscribe, so no value is emitted and the error consumer is not reached.
        disposable = Observable.create(new ObservableOnSubscribe<List<SettingCarBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SettingCarBean>> e) {
                try {
                    e.onNext(fetchCars());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(tag, " Exception ");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SettingCarBean>>() {
            @Override
            public void accept(List<SettingCarBean> settings) {

                // setValue is allowed here because observeOn moved delivery to the main thread.
                settingCars.setValue(settings);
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
