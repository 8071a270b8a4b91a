/*
 * Each method takes a UI bean and its LiveData, copies the static enabled flag into a local and
 * returns; neither the bean nor the LiveData is read or changed.
 */
package com.ixvivik.txq.observers;

import androidx.lifecycle.MutableLiveData;

import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.MainUiBean;

public class BeanObservers {
    private static boolean enabled;

    public static void observeCarDrive(CarDriveUiBean carDriveUiBean, MutableLiveData<CarDriveUiBean> observer){
        boolean isEnabled = enabled;
    }

    public static void observeMain(MainUiBean mainUiBean, MutableLiveData<MainUiBean> mainUiBeanNObserver) {
        boolean isEnabled = enabled;
    }



}
