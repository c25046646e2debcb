/*
 * Stand-in for zhpan IndicatorView (not served by any registry): a row of page sliders drawn with
 * plain Canvas shapes.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zhpan.indicator.base.BaseIndicatorView;

/**
 * One slider per page in a row; the current page's slider has the checked width and color.
 */
public class IndicatorView extends BaseIndicatorView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = pageSize == 0 ? 0f
                : checkedSliderWidth + (pageSize - 1) * normalSliderWidth + (pageSize - 1) * sliderGap;
        float height = indicatorStyle == STYLE_CIRCLE ? Math.max(normalSliderWidth, checkedSliderWidth) : sliderHeight;
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageSize <= 1) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = getPaddingLeft();
        // The normal sliders keep their places; the checked one is drawn over the slot of the
        // current page, moved toward the next page by the scroll progress.
        for (int i = 0; i < pageSize; i++) {
            float x = left + i * (normalSliderWidth + sliderGap) + (i > currentPosition ? checkedSliderWidth - normalSliderWidth : 0f);
            if (i != currentPosition) {
                drawSlider(canvas, x, centerY, normalSliderWidth, normalColor);
            }
        }
        float checkedX = left + (currentPosition + slideProgress) * (normalSliderWidth + sliderGap);
        drawSlider(canvas, checkedX, centerY, checkedSliderWidth, checkedColor);
    }

    private void drawSlider(Canvas canvas, float left, float centerY, float width, int color) {
        paint.setColor(color);
        if (indicatorStyle == STYLE_CIRCLE) {
            canvas.drawCircle(left + width / 2f, centerY, width / 2f, paint);
            return;
        }
        rect.set(left, centerY - sliderHeight / 2f, left + width, centerY + sliderHeight / 2f);
        if (indicatorStyle == STYLE_ROUND_RECT) {
            canvas.drawRoundRect(rect, sliderHeight / 2f, sliderHeight / 2f, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }
}
