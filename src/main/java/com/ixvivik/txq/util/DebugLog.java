/*
 * Writes a message at error level only when debugEnabled is true; the flag defaults to false.
 */
package com.ixvivik.txq.util;

import android.util.Log;

public class DebugLog {
    static boolean debugEnabled;

    public static void logIfDebug(String scope, String message){
        if(debugEnabled){
            Log.e(scope, message);
        }
    }

}
