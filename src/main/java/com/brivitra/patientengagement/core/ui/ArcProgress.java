/*
 * Draws a square, centered progress gauge in a custom View. The setters store a value or color and
 * call invalidate, so onDraw repaints with the new state. onDraw sizes the arc, the stroke inset
 * and both texts from the shorter side of the view. One text paint is shared and resized for the
 * percentage and the caption on each draw.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A progress gauge: an open arc of 270 degrees filled in proportion to the progress (0 to 100),
 * the percentage in its middle and a short caption under it.
 */
public class ArcProgress extends View {

    /**
     * Sweep of the whole track; the 90 degrees left over form the gap at the bottom.
     */
    private static final float ARC_ANGLE = 270f;

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw rather than allocated in onDraw.
     */
    private final RectF arcBounds = new RectF();
    private int progress;
    @Nullable
    private String bottomText;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Strokes are 4 dp, so at density 2 they are 8 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{finishedPaint, unfinishedPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(4 * density);
        }
        finishedPaint.setColor(Color.DKGRAY);
        unfinishedPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress the percentage done; values outside 0 to 100 are clamped
     */
    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param bottomText the caption drawn under the percentage, or null for none
     */
    public void setBottomText(@Nullable String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gauge uses the shorter side, centered in the longer one; a view with no size yet
        // draws nothing.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Inset by half the stroke so the stroke stays inside the square. For example, a 200x300
        // view with 8 px strokes has inset 4, top 50 and bounds (4, 54, 196, 246).
        float inset = finishedPaint.getStrokeWidth() / 2f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The gap of the arc is at the bottom, so the arc starts at the lower left.
        float startAngle = 90f + (360f - ARC_ANGLE) / 2f;
        // The track is drawn first so that the finished arc paints over it.
        canvas.drawArc(arcBounds, startAngle, ARC_ANGLE, false, unfinishedPaint);
        if (progress > 0) {
            // The filled sweep scales with progress; at 40 it is 270 * 40 / 100 = 108 degrees from
            // the lower left.
            canvas.drawArc(arcBounds, startAngle, ARC_ANGLE * progress / 100f, false, finishedPaint);
        }

        // The size is set again on each draw because the caption below leaves the paint at the
        // smaller size.
        textPaint.setTextSize(size * 0.25f);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline to center the digits on the middle of the square.
        float centreY = top + size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, centreY, textPaint);
        if (bottomText != null && !bottomText.isEmpty()) {
            textPaint.setTextSize(size * 0.1f);
            // The caption baseline is raised by the descent so that descenders stay above the
            // square's bottom edge, less the inset.
            canvas.drawText(bottomText, getWidth() / 2f, top + size - inset - textPaint.descent(), textPaint);
        }
    }
}
