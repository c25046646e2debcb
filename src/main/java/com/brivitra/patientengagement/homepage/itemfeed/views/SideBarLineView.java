/*
 * Paints a vertical bar that fills the view, with ends rounded by a half-width radius only where
 * setRoundedCornerPosition asks. Both setters store their state and invalidate, so onDraw repaints
 * with the new colour or ends.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The coloured line at the side of a person's feed items; the first and last item of a run have
 * rounded ends.
 */
public class SideBarLineView extends View {
    public enum RoundedCornerPosition {
        None,
        Top,
        Bottom,
        Both
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private RoundedCornerPosition roundedCornerPosition = RoundedCornerPosition.None;

    public SideBarLineView(Context context) {
        this(context, null);
    }

    public SideBarLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRoundedCornerPosition(RoundedCornerPosition position) {
        // Null is stored as None, so onDraw never compares against a null position.
        roundedCornerPosition = position == null ? RoundedCornerPosition.None : position;
        invalidate();
    }

    public RoundedCornerPosition getRoundedCornerPosition() {
        return roundedCornerPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // A radius of half the width makes a rounded end a full semicircle; width 8 gives radius
        // 4.
        float radius = width / 2f;
        boolean top = roundedCornerPosition == RoundedCornerPosition.Top || roundedCornerPosition == RoundedCornerPosition.Both;
        boolean bottom = roundedCornerPosition == RoundedCornerPosition.Bottom || roundedCornerPosition == RoundedCornerPosition.Both;
        // A flat end is pushed one radius past the view's edge, so its rounded corners fall
        // outside the view. Example: width 8, height 100, Top gives a rect from 0,0 to 8,104, so
        // only the top end is round.
        rect.set(0, top ? 0 : -radius, width, bottom ? height : height + radius);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
