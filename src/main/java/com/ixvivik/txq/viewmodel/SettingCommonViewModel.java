/*
 * Loads the common settings list from SettingsConfig on an IO thread and publishes it through
 * settingCommons on the main thread. The load starts in the constructor, so observers get the list
 * without calling anything. dispose cancels the subscription if it is still running.
 */
package com.ixvivik.txq.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixvivik.txq.bean.SettingCommonBean;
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
public class SettingCommonViewModel extends BaseViewModel {
    public MutableLiveData<List<SettingCommonBean>> settingCommons = new MutableLiveData<>();
    private Disposable disposable;

    /**
     * Starting the load here means it runs once per ViewModel instance.
     */
    public SettingCommonViewModel() {
        loadSettingCommons();
    }


    private List<SettingCommonBean> fetchCommons() {
        return SettingsConfig.getSettingsConfig();
    }

    private void loadSettingCommons() {
        // An exception from fetchCommons is caught and logged inside subscribe, so no value is
        // emitted, settingCommons keeps no value and the error consumer does not fire.
        disposable = Observable.create(new ObservableOnSubscribe<List<SettingCommonBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SettingCommonBean>> e) {
                try {
                    e.onNext(fetchCommons());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.debug(tag, " Exception ");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SettingCommonBean>>() {
            @Override
            public void accept(List<SettingCommonBean> settings) {

                // setValue is allowed because observeOn delivers on the main thread.
                settingCommons.setValue(settings);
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
