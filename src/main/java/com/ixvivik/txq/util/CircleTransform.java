/*
 * A Glide bitmap transformation that redraws the source into a same-sized ARGB_8888 bitmap with
 * rounded corners of the configured radius. transform passes the input straight to roundBitmap and
 * ignores the requested output size. updateDiskCacheKey feeds Build.ID and the radius into the
 * cache key, so results with different radii are cached apart.
 */
package com.ixvivik.txq.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角转换器
 */
public class CircleTransform extends BitmapTransformation {
    private static Charset utf8Charset = Charset.forName("UTF-8");
    private static final byte[] idBytes = Build.ID.getBytes(utf8Charset);

    /**
     * 圆角半径
     */
    private float radius = 0;


    /**
     * @param cornerRadiusDp 目标圆角大小
     */
    public CircleTransform(Context context, int cornerRadiusDp) {
        // Converts dp to pixels with the system display density; for example, 8 dp at density 2.0
        // gives 16 px.
        radius = cornerRadiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 把原图绘制到圆角矩形区域
     */

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        Bitmap bitmap;
        // Reuses a pooled bitmap of the same size when one is returned, and allocates a new one
        // otherwise.
        bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bitmap;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

        messageDigest.update(idBytes);
        // The float radius is written as its 4 raw bytes, so any change in the radius changes the
        // key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
