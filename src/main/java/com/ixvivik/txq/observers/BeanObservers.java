package com.ixvivik.txq.observers;

import androidx.lifecycle.n;

import com.ixvivik.txq.bean.CarDriveUiBean;
import com.ixvivik.txq.bean.MainUiBean;

public class BeanObservers {
    private static boolean enabled;

    public static void observeCarDrive(CarDriveUiBean carDriveUiBean, n<CarDriveUiBean> observer){
        boolean isEnabled = enabled;
    }

    public static void observeMain(MainUiBean mainUiBean, n<MainUiBean> mainUiBeanNObserver) {
        boolean isEnabled = enabled;
    }



}
