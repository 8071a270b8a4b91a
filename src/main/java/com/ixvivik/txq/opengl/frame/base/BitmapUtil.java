/*
 * Loads an image from the app's assets into a Bitmap. It returns null rather than throwing when
 * the name is empty, no AssetManager is available, the asset cannot be opened or the data cannot
 * be decoded.
 */
package com.ixvivik.txq.opengl.frame.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    public static Bitmap getBitmapFromAsset(Context context,String picName){
        if (TextUtils.isEmpty(picName)) return null;
        Bitmap bitmap = null;
        AssetManager am = context.getAssets();
        if (am == null) return null;
        InputStream is = null;
        try {
            is = am.open(picName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding succeeded.
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
