/*
 * Draws a rounded rectangle over the view's full bounds: a translucent white fill with a grey
 * dashed outline on top. The paints and radius are built on the first onDraw and reused afterward.
 */
package com.brivitra.patientengagement.authentication.login.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

public class DashedCardView extends View {
    private float cornerRadius;

    private Paint fillPaint;
    private Paint strokePaint;

    public DashedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaints() {
        cornerRadius = UiThemeUtils.dipToPx(getContext(), 16f);

        fillPaint = new Paint();
        // Alpha 140 of 255 makes the fill about 55% opaque.
        fillPaint.setColor(Color.argb(140, 255, 255, 255));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);

        float dashLength = getResources().getDimensionPixelSize(R.dimen.wp_dashed_length);
        float dashSpaceLength = getResources().getDimensionPixelSize(R.dimen.wp_dashed_space_length);
        float dashWidth = getResources().getDimensionPixelSize(R.dimen.wp_dashed_width);
        // Dash pattern: dashLength pixels drawn, then dashSpaceLength pixels skipped, starting at
        // phase 0.
        strokePaint.setPathEffect(new DashPathEffect(new float[] {dashLength, dashSpaceLength}, 0));
        strokePaint.setColor(getResources().getColor(R.color.wp_Grey69));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(dashWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // fillPaint doubles as the initialized flag, so initPaints runs only on the first draw.
        if (fillPaint == null) {
            initPaints();
        }

        canvas.drawRoundRect(0,0,getWidth(),getHeight(), cornerRadius, cornerRadius, fillPaint);
        // Drawn after the fill so the dashes sit on top; the stroke is centered on the edge, so
        // half its width lies outside the view.
        canvas.drawRoundRect(0,0,getWidth(),getHeight(), cornerRadius, cornerRadius, strokePaint);
    }

}
