/*
 * Maps a vehicle model key to its localized display name from string resources, and returns an
 * empty string for any key that is not listed.
 */
package com.ixvivik.txq.text;

import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.R;

public class CarModelLabels {

    public static String getCarModelName(String deviceModeName){
        String result = "";
        // A null key throws NullPointerException here because a switch on a String dereferences
        // it. An unknown key such as "model x" matches no case and leaves result empty.
        switch (deviceModeName){
            case "model3":
                result = MainApplication.getInstance().getString(R.string.car_item_1);
                break;
            case "modely":
                result = MainApplication.getInstance().getString(R.string.car_item_2);
                break;
            case "models":
                result = MainApplication.getInstance().getString(R.string.car_item_3);
                break;
            case "cybertruck":
                result = MainApplication.getInstance().getString(R.string.car_item_4);
                break;
            case "semi":
                result = MainApplication.getInstance().getString(R.string.car_item_5);
                break;
        }
        return result;
    }


}
