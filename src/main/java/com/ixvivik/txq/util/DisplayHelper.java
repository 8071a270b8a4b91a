/*
 * Returns the screen width in pixels by delegating to ScreenUtils.
 */
package com.ixvivik.txq.util;

import android.graphics.Point;

public class DisplayHelper {
    private static volatile Point[] cachedPoints = new Point[2];

    public static int getDisplayWidth() {

        return ScreenUtils.getScreenWidth();
    }
}
