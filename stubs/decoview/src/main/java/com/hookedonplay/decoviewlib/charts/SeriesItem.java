/*
 * Stand-in for DecoView (not served by any registry): one series of the arc chart, with its range,
 * look and listeners.
 */
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings of one arc: range of values, color, line width and how it animates.
 */
public class SeriesItem {

    /** How the arc is drawn. */
    public enum ChartStyle {
        /** A stroked ring segment. */
        STYLE_DONUT,
        /** A filled wedge. */
        STYLE_PIE
    }

    /**
     * Hears the series move.
     */
    public interface SeriesItemListener {
        /**
         * @param percentComplete share of the range the arc now covers, 0 to 1
         * @param currentPosition the value the arc now shows
         */
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        /**
         * @param percentComplete share of the range the arc now covers, 0 to 1
         */
        void onSeriesItemDisplayProgress(float percentComplete);
    }

    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float initialValue;
    private final boolean initialVisibility;
    private final float lineWidth;
    private final boolean capRounded;
    private final boolean spinClockwise;
    private final boolean showPointWhenEmpty;
    private final long spinDuration;
    private final ChartStyle chartStyle;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(Builder builder) {
        color = builder.color;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        initialValue = builder.initialValue;
        initialVisibility = builder.initialVisibility;
        lineWidth = builder.lineWidth;
        capRounded = builder.capRounded;
        spinClockwise = builder.spinClockwise;
        showPointWhenEmpty = builder.showPointWhenEmpty;
        spinDuration = builder.spinDuration;
        chartStyle = builder.chartStyle;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public List<SeriesItemListener> getListeners() {
        return Collections.unmodifiableList(new ArrayList<>(listeners));
    }

    public int getColor() {
        return color;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public boolean getInitialVisibility() {
        return initialVisibility;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean getRoundCap() {
        return capRounded;
    }

    public boolean getSpinClockwise() {
        return spinClockwise;
    }

    public boolean showPointWhenEmpty() {
        return showPointWhenEmpty;
    }

    public long getSpinDuration() {
        return spinDuration;
    }

    public ChartStyle getChartStyle() {
        return chartStyle;
    }

    /**
     * Builds a series. Defaults: range 0 to 100 starting at 0, visible, 30 px wide, round caps,
     * clockwise, a point shown when empty, 1 s per move, donut style.
     */
    public static class Builder {
        private final int color;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private boolean initialVisibility = true;
        private float lineWidth = 30f;
        private boolean capRounded = true;
        private boolean spinClockwise = true;
        private boolean showPointWhenEmpty = true;
        private long spinDuration = 1000L;
        private ChartStyle chartStyle = ChartStyle.STYLE_DONUT;

        public Builder(int color) {
            this.color = color;
        }

        /**
         * @throws IllegalArgumentException when max is not above min or initial is outside
         */
        public Builder setRange(float minValue, float maxValue, float initialValue) {
            if (maxValue <= minValue) {
                throw new IllegalArgumentException("SeriesItem: max value must be greater than min value");
            }
            if (initialValue < minValue || initialValue > maxValue) {
                throw new IllegalArgumentException("SeriesItem: initial value must be within the range");
            }
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        /**
         * Whether the arc shows before its first event.
         */
        public Builder setInitialVisibility(boolean visible) {
            initialVisibility = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setCapRounded(boolean capRounded) {
            this.capRounded = capRounded;
            return this;
        }

        public Builder setSpinClockwise(boolean spinClockwise) {
            this.spinClockwise = spinClockwise;
            return this;
        }

        public Builder setShowPointWhenEmpty(boolean showPointWhenEmpty) {
            this.showPointWhenEmpty = showPointWhenEmpty;
            return this;
        }

        /**
         * Time in ms the arc takes to move to an event's position.
         */
        public Builder setSpinDuration(long spinDuration) {
            this.spinDuration = spinDuration;
            return this;
        }

        public Builder setChartStyle(ChartStyle chartStyle) {
            this.chartStyle = chartStyle;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
