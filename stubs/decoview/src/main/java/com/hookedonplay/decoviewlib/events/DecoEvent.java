/*
 * Stand-in for DecoView (not served by any registry): an instruction to move one series of the
 * arc chart to a new position.
 */
package com.hookedonplay.decoviewlib.events;

/**
 * Moves the series at an index to an end position, after a delay.
 */
public class DecoEvent {

    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;

    private DecoEvent(Builder builder) {
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    /**
     * Length of the move in ms, or -1 to use the series' spin duration.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Builds a move event; the series index is required.
     */
    public static class Builder {
        private final float endPosition;
        private int index = -1;
        private long delay;
        private long duration = -1;

        public Builder(float endPosition) {
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * @throws IllegalStateException when no series index was set
         */
        public DecoEvent build() {
            if (index < 0) {
                throw new IllegalStateException("DecoEvent needs the index of the series it moves");
            }
            return new DecoEvent(this);
        }
    }
}
