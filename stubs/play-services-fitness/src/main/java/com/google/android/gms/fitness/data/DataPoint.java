/*
 * Stand-in for Google Play services fitness (not served by any registry): one reading, with its
 * time span and one value per field of its data type.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * A reading over a span of time (or at one instant, when start and end are equal).
 */
public final class DataPoint {

    private final DataSource dataSource;
    private final Value[] values;
    private long startNanos;
    private long endNanos;

    private DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        DataType type = dataSource.getDataType();
        values = new Value[type.getFields().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(type.getFields().get(i).getFormat());
        }
    }

    /**
     * Starts a point for the given source; its type decides the fields.
     */
    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    /**
     * The value of the field.
     *
     * @throws IllegalArgumentException when the point's type has no such field
     */
    public Value getValue(Field field) {
        int index = getDataType().indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field.getName() + " is not a field of " + getDataType().getName());
        }
        return values[index];
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public long getTimestamp(TimeUnit unit) {
        return getEndTime(unit);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("DataPoint{");
        for (int i = 0; i < values.length; i++) {
            text.append(getDataType().getFields().get(i).getName()).append('=').append(values[i]).append(' ');
        }
        return text.append('@').append(getStartTime(TimeUnit.MILLISECONDS)).append('-')
                .append(getEndTime(TimeUnit.MILLISECONDS)).append('}').toString();
    }

    /**
     * Fills in a point's values and times.
     */
    public static final class Builder {
        private final DataPoint point;

        private Builder(DataSource dataSource) {
            point = new DataPoint(dataSource);
        }

        public Builder setField(Field field, int value) {
            point.getValue(field).setInt(value);
            return this;
        }

        public Builder setField(Field field, float value) {
            point.getValue(field).setFloat(value);
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            point.startNanos = unit.toNanos(startTime);
            point.endNanos = unit.toNanos(endTime);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            return setTimeInterval(timestamp, timestamp, unit);
        }

        /**
         * @throws IllegalStateException when a field has no value or the span ends before it
         *                               starts
         */
        public DataPoint build() {
            for (Value value : point.values) {
                if (!value.isSet()) {
                    throw new IllegalStateException("Every field of " + point.getDataType().getName() + " needs a value");
                }
            }
            if (point.endNanos < point.startNanos) {
                throw new IllegalStateException("End time is before start time");
            }
            return point;
        }
    }
}
