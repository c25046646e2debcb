/*
 * Stand-in for DecoView (not served by any registry): an animated arc chart drawn with plain
 * Canvas arcs.
 */
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Concentric arcs, one per series, drawn in the order they were added. Events move an arc to a
 * new value with an animation and tell the series' listeners as it goes.
 */
public class DecoView extends View {

    private final List<Arc> arcs = new ArrayList<>();
    private final List<Animator> running = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int totalAngle = 360;
    private int rotateAngle = 0;

    public DecoView(Context context) {
        super(context);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets how many degrees the full range spans (1 to 360) and how far the start is turned
     * clockwise. A full circle starts at the top; a shorter track leaves its gap at the bottom.
     */
    public void configureAngles(int totalAngle, int rotateAngle) {
        if (totalAngle < 1 || totalAngle > 360) {
            throw new IllegalArgumentException("DecoView: total angle must be between 1 and 360");
        }
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    /**
     * Adds a series and returns its index for events.
     */
    public int addSeries(SeriesItem seriesItem) {
        arcs.add(new Arc(seriesItem));
        invalidate();
        return arcs.size() - 1;
    }

    /**
     * Moves the event's series to the event's position once its delay has passed.
     *
     * @throws IllegalArgumentException when no series has the event's index
     */
    public void addEvent(DecoEvent event) {
        if (event.getIndex() >= arcs.size()) {
            throw new IllegalArgumentException("DecoView: no series at index " + event.getIndex());
        }
        final Arc arc = arcs.get(event.getIndex());
        final SeriesItem item = arc.item;
        final float end = Math.max(item.getMinValue(), Math.min(item.getMaxValue(), event.getEndPosition()));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(event.getDelay());
        animator.setDuration(event.getDuration() >= 0 ? event.getDuration() : item.getSpinDuration());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                arc.start = arc.position;
                arc.visible = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // The last frame lands exactly on the event's value, so listeners can compare it.
                arc.position = fraction >= 1f ? end : arc.start + (end - arc.start) * fraction;
                float percent = (arc.position - item.getMinValue()) / (item.getMaxValue() - item.getMinValue());
                for (SeriesItem.SeriesItemListener listener : item.getListeners()) {
                    listener.onSeriesItemAnimationProgress(percent, arc.position);
                    listener.onSeriesItemDisplayProgress(percent);
                }
                invalidate();
            }
        });
        running.add(animator);
        animator.start();
    }

    /**
     * Removes every series and stops their pending moves.
     */
    public void deleteAll() {
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        arcs.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float startAngle = totalAngle == 360 ? -90f + rotateAngle : 90f + (360 - totalAngle) / 2f + rotateAngle;
        for (Arc arc : arcs) {
            if (!arc.visible) {
                continue;
            }
            SeriesItem item = arc.item;
            float inset = item.getChartStyle() == SeriesItem.ChartStyle.STYLE_DONUT ? item.getLineWidth() / 2f : 0f;
            float radius = size / 2f - inset;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float share = (arc.position - item.getMinValue()) / (item.getMaxValue() - item.getMinValue());
            float sweep = totalAngle * share * (item.getSpinClockwise() ? 1f : -1f);
            paint.setColor(item.getColor());
            if (item.getChartStyle() == SeriesItem.ChartStyle.STYLE_PIE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(oval, startAngle, sweep, true, paint);
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(item.getLineWidth());
            paint.setStrokeCap(item.getRoundCap() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            if (sweep == 0f) {
                if (item.showPointWhenEmpty()) {
                    // A round cap on a tiny arc draws a dot at the start.
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    canvas.drawArc(oval, startAngle, 0.1f, false, paint);
                }
                continue;
            }
            canvas.drawArc(oval, startAngle, sweep, false, paint);
        }
    }

    /**
     * A series with the value it shows now.
     */
    private static final class Arc {
        final SeriesItem item;
        float position;
        float start;
        boolean visible;

        Arc(SeriesItem item) {
            this.item = item;
            this.position = item.getInitialValue();
            this.visible = item.getInitialVisibility();
        }
    }
}
