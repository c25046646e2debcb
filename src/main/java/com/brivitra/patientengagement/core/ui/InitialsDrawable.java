package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A round portrait: the bitmap cropped to a circle when there is one, otherwise the initial on a
 * filled circle, with a ring of the border colour around it. The border width is in dp.
 */
public class InitialsDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private final Bitmap bitmap;
    @Nullable
    private final Paint bitmapPaint;
    private final String initial;
    private final float borderWidthPx;

    /**
     * @param context used for the screen density
     * @param bitmap the picture to show, or null to show the initial
     * @param initial the letter shown when there is no picture; a blank character shows none
     * @param backgroundColor the colour of the circle behind the initial or picture
     * @param borderColor the colour of the ring and of the initial
     * @param borderWidthDp the width of the ring in dp; 0 for none
     */
    public InitialsDrawable(Context context, @Nullable Bitmap bitmap, char initial, int backgroundColor, int borderColor, float borderWidthDp) {
        this.bitmap = bitmap;
        this.initial = Character.isWhitespace(initial) ? "" : String.valueOf(Character.toUpperCase(initial));
        this.borderWidthPx = borderWidthDp * context.getResources().getDisplayMetrics().density;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidthPx);

        textPaint.setColor(borderColor == backgroundColor ? Color.WHITE : borderColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        if (bitmap != null) {
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            bitmapPaint = null;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = size / 2f - borderWidthPx / 2f;

        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (bitmap != null && bitmapPaint != null) {
            // Scale the picture to cover the circle, centred.
            float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            bitmapPaint.getShader().setLocalMatrix(matrix);
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
        } else if (!initial.isEmpty()) {
            textPaint.setTextSize(size * 0.45f);
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initial, cx, baseline, textPaint);
        }
        if (borderWidthPx > 0) {
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        if (bitmapPaint != null) {
            bitmapPaint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        if (bitmapPaint != null) {
            bitmapPaint.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
