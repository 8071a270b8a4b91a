/*
 * Returns the display width in pixels from the system Resources' display metrics.
 */
package com.ixvivik.txq.util;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * 获取屏幕的宽度(单位：px)
     *
     * @return 屏幕宽
     */
    public static int getScreenWidth() {

        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
