/*
 * Animates a heart icon whose background heart scales about the canvas centre and whose foreground
 * heart is revealed from the left and then hidden from the left. A white dot rides the revealed
 * edge while its height follows a pulse trace. The constructor starts one infinite ObjectAnimator
 * over three properties: pulseSize, clip and pulseHeight. Their apply methods store each value,
 * and onDraw reads the stored values on every frame.
 */
package com.brivitra.patientengagement.core.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.brivitra.patientengagement.core.R;

/**
 * The PulsingHeartView is a view that represents an animated pulsing heart with a dot that tracks clipping and
 * starting point
 */

public class PulsingHeartView extends View {
    private Bitmap bgBitmap;
    private Bitmap fgBitmap;
    private Paint bgPaint;
    private Paint dotPaint;
    private float dotSize;
    private Rect clipRect;
    private float pulseHeight;
    private float pulseSize;

    public PulsingHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PulsingHeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setFilterBitmap(true);
        bgPaint.setDither(true);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.WHITE);

        int size = context.getResources().getDimensionPixelSize(R.dimen.wp_pulsing_heart_size);
        dotSize = context.getResources().getDimensionPixelSize(R.dimen.wp_pulsing_heart_dot_size);
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wp_pulsing_heart_bg);
        // Both bitmaps are scaled to the same square size, so the clip computed from fgBitmap
        // lines up with the background.
        bgBitmap = Bitmap.createScaledBitmap(bgBitmap, size, size, true);
        fgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wp_pulsing_heard_fg);
        fgBitmap = Bitmap.createScaledBitmap(fgBitmap, size, size, true);

        // Initial values skip invalidation during construction; applyClip has to come after
        // decoding because it reads fgBitmap's size.
        applyPulseSize(0.8f, false);
        applyClip(0.5f, false);
        applyPulseHeight(0.49f, false);

        startPulseAnimation();
    }

    private void applyClip(float clip, boolean invalidate) {
        // Clip 0 to 0.5 widens the region from the left edge, and 0.5 to 1 moves its left edge
        // right; with a 100 px bitmap, clip 0.25 gives x 0 to 50 and clip 0.75 gives x 50 to 100.
        if (clip <= 0.5f) {
            clipRect = new Rect(0, 0, (int) (fgBitmap.getWidth() * (2 * clip)), fgBitmap.getHeight());
        } else {
            clipRect = new Rect((int) (fgBitmap.getWidth() * (2 * (clip - 0.5f))), 0, fgBitmap.getWidth(), fgBitmap.getHeight());
        }
        if (invalidate) {
            invalidate();
        }
    }

    private void applyPulseHeight(float pulseHeight, boolean invalidate) {
        this.pulseHeight = pulseHeight;
        if (invalidate) {
            invalidate();
        }
    }

    private void applyPulseSize(float pulseSize, boolean invalidate) {
        this.pulseSize = pulseSize;
        if (invalidate) {
            invalidate();
        }
    }

    private void startPulseAnimation() {
        // Keyframe fractions are in fiftieths of the 2000 ms cycle before the
        // accelerate-decelerate interpolator eases them, so 7/50 is 280 ms; the size peaks twice,
        // then holds at 0.8 from 35/50 on.
        PropertyValuesHolder pulseSizeHolder = PropertyValuesHolder.ofKeyframe("pulseSize",
                Keyframe.ofFloat(0f, 0.8f),
                Keyframe.ofFloat(7f / 50f, 1f),
                Keyframe.ofFloat(14f / 50f, 0.8f),
                Keyframe.ofFloat(21f / 50f, 1f),
                Keyframe.ofFloat(35f / 50f, 0.8f),
                Keyframe.ofFloat(1f, 0.8f));
        // Heights are fractions of canvas height; the swing from 0.1875 to 0.75 near 11/50 and
        // 12/50 forms the spike of the trace.
        PropertyValuesHolder pulseHeightHolder = PropertyValuesHolder.ofKeyframe("pulseHeight",
                Keyframe.ofFloat(0f, 0.492f),
                Keyframe.ofFloat(6f / 50f, 0.492f),
                Keyframe.ofFloat(7.5f / 50f, 0.4375f),
                Keyframe.ofFloat(8.25f / 50f, 0.492f),
                Keyframe.ofFloat(9.75f / 50f, 0.492f),
                Keyframe.ofFloat(11f / 50f, 0.1875f),
                Keyframe.ofFloat(12f / 50f, 0.75f),
                Keyframe.ofFloat(14f / 50f, 0.492f),
                Keyframe.ofFloat(16f / 50f, 0.492f),
                Keyframe.ofFloat(17.5f / 50f, 0.4375f),
                Keyframe.ofFloat(18.25f / 50f, 0.492f),
                Keyframe.ofFloat(1f, 0.492f));
        PropertyValuesHolder clipHolder = PropertyValuesHolder.ofKeyframe("clip",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.5f, 0.5f),
                Keyframe.ofFloat(1f, 1f));

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, pulseSizeHolder, clipHolder, pulseHeightHolder);
        animator.setDuration(2000);
        animator.setCurrentPlayTime(500);
        animator.setRepeatCount(Animation.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * These setter names match the animator's property names clip, pulseHeight and pulseSize, and
     * each one invalidates after storing.
     */
    @SuppressWarnings("unused")
    private void setClip(final float clip) {
        applyClip(clip, true);
    }

    @SuppressWarnings("unused")
    private void setPulseHeight(final float pulseHeight) {
        applyPulseHeight(pulseHeight, true);
    }

    @SuppressWarnings("unused")
    private void setPulseSize(final float pulseSize) {
        applyPulseSize(pulseSize, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Scaling about the centre makes the heart pulse in place, and the dot is drawn inside
        // this save, so it scales as well.
        canvas.scale(pulseSize, pulseSize, (canvas.getWidth() / 2), (canvas.getHeight() / 2));
        canvas.drawBitmap(bgBitmap, 0, 0, bgPaint);
        canvas.save();
        canvas.clipRect(clipRect);
        canvas.drawBitmap(fgBitmap, 0, 0, bgPaint);
        canvas.restore();

        //Draw ball only if it is started
        if (clipRect.left == 0) {
            canvas.drawCircle(clipRect.width(), (canvas.getHeight() * pulseHeight) + dotSize, dotSize, dotPaint);
        }
        canvas.restore();
    }
}
