/*
 * Stand-in for Android-SpinKit (not served by any registry): the "circle" loading drawable.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Twelve dots on a ring; a wave of growing dots runs round it once per 1.2 s.
 */
public class Circle extends Sprite {

    private static final int DOTS = 12;

    public Circle() {
        super(1200L);
    }

    @Override
    protected void drawFrame(Canvas canvas, float progress) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0f) {
            return;
        }
        float dotRadius = size / 12f;
        float ringRadius = size / 2f - dotRadius;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        for (int i = 0; i < DOTS; i++) {
            // Each dot lags the previous one by 1/12 of the cycle; it is largest when the wave
            // reaches it and shrinks away over the next half cycle.
            float phase = (progress - (float) i / DOTS + 1f) % 1f;
            float scale = Math.max(0f, 1f - phase * 2f);
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            paint.setColor(paintColor());
            canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)), cy + (float) (ringRadius * Math.sin(angle)),
                    dotRadius * scale, paint);
        }
    }
}
