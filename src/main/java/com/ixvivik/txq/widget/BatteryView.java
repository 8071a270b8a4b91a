/*
 * Draws a battery icon: a rounded outline, an inner bar whose width follows the charge level, and
 * a filled cap on the right. onMeasure recomputes the sizes from the measured size, and onDraw
 * uses them. setPower and setLineColor change state and trigger a redraw.
 */
package com.ixvivik.txq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池显示
 */
public class BatteryView extends View {
    private int paddingLeft = 30;
    private int strokeWidth = 20;

    private RectF bodyRect;
    private RectF capRect;
    private int width = 700;
    private int height = 400;
    private int capWidth = 60;
    private int capHeight = 160;
    private float cornerRadius = 40;
    private float power = 0;
    private int lineColor = Color.WHITE;
    private boolean charging = false;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Derives all geometry from the measured size. Example for 800 by 400: unit 25 gives stroke 25
     * and left padding 50, the cap is 80 by 160 with corner radius 40, the body is (50, 25, 720,
     * 375) and the cap is (720, 120, 762.5, 280).
     */
    private void computeLayout() {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        final int minLen = Math.min(width, height);

        int unit = minLen / 16;
        strokeWidth = unit;
        paddingLeft = unit * 2;


        capWidth = width / 10;
        capHeight = (int) (height / 2.5);

        cornerRadius = minLen / 10f;


        bodyRect = new RectF(
                paddingLeft,
                strokeWidth,
                width - capWidth,
                height - strokeWidth
        );


        capRect = new RectF(
                bodyRect.width() + paddingLeft,
                (height - capHeight) / 2f,
                bodyRect.width() + capWidth + strokeWidth / 2f,
                (height + capHeight) / 2f
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);

        // 画电池外框
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, paint);

        Paint colorPaint = new Paint();
        // Charging takes priority over level: green when charging, red below 10 percent, white
        // otherwise. The fill colour ignores lineColor.
        if (charging) {
            colorPaint.setColor(0xff00ff00);
        } else if (power < 0.1) {
            colorPaint.setColor(0xffff0000);
        } else {
            colorPaint.setColor(Color.WHITE);
        }

        // The bar is inset from the body outline by a sixth of the view height on every side.
        // Example for the 800 by 400 layout: inset 66, usable width 670 - 132 = 538, so power 0.5
        // gives a 269-pixel bar.
        int padding = height / 6;
        int fillWidth = (int) (power * (bodyRect.width() - padding * 2));

        RectF bodyColorRect = new RectF(
                (int) (bodyRect.left + padding),
                (int) (bodyRect.top + padding),
                (int) (bodyRect.left + padding + fillWidth),
                (int) (bodyRect.bottom - padding)
        );


        float r = (bodyColorRect.bottom - bodyColorRect.top) / 10f;
        canvas.drawRoundRect(bodyColorRect, r, r, colorPaint);

        // 画电池盖
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        int capRadius = capWidth / 4;
        canvas.drawRoundRect(capRect, capRadius, capRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeLayout();

    }

    /**
     * 设置电量
     *
     * @param percent 百分比
     */
    public void setPower(float percent) {
        // Only values above 1 are clamped, so 1.5 becomes 1 while negatives pass through
        // unchanged.
        power = percent > 1 ? 1 : percent;
        invalidate();
    }

    /**
     * 设置颜色
     */
    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }


}
