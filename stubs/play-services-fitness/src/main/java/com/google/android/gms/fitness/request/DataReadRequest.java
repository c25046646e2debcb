/*
 * Stand-in for Google Play services fitness (not served by any registry): what a history read
 * asks for (types, time range, how many points).
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A request to read stored points of one or more types within a time range.
 */
public final class DataReadRequest {

    private final List<DataType> dataTypes;
    private final long startMillis;
    private final long endMillis;
    private final int limit;

    private DataReadRequest(Builder builder) {
        dataTypes = Collections.unmodifiableList(new ArrayList<>(builder.dataTypes));
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        limit = builder.limit;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Most points returned per type; 0 means no limit.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Builds a read request. At least one type and a time range are required.
     */
    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis = -1;
        private long endMillis = -1;
        private int limit;

        public Builder read(DataType dataType) {
            if (!dataTypes.contains(dataType)) {
                dataTypes.add(dataType);
            }
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * Keeps only the latest {@code limit} points of each type.
         */
        public Builder setLimit(int limit) {
            if (limit <= 0) {
                throw new IllegalArgumentException("Invalid limit " + limit);
            }
            this.limit = limit;
            return this;
        }

        /**
         * Allows the read to ask the fitness server. There is no server here: reads always answer
         * from the store on the device.
         */
        public Builder enableServerQueries() {
            return this;
        }

        /**
         * @throws IllegalStateException without a type or a valid time range
         */
        public DataReadRequest build() {
            if (dataTypes.isEmpty()) {
                throw new IllegalStateException("Must add at least one data type");
            }
            if (startMillis < 0 || endMillis < startMillis) {
                throw new IllegalStateException("Invalid time range " + startMillis + " - " + endMillis);
            }
            return new DataReadRequest(this);
        }
    }
}
