/*
 * Stand-in for Google Play services fitness (not served by any registry): the points of one data
 * type from one source.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of data points of a single type.
 */
public final class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(dataPoints);
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    @Override
    public String toString() {
        return "DataSet{" + getDataType().getName() + " " + dataPoints + "}";
    }

    /**
     * Collects points; each must belong to the set's type.
     */
    public static final class Builder {
        private final DataSet dataSet;

        private Builder(DataSource dataSource) {
            dataSet = new DataSet(dataSource);
        }

        /**
         * @throws IllegalArgumentException when the point holds another data type
         */
        public Builder add(DataPoint dataPoint) {
            if (!dataPoint.getDataType().equals(dataSet.getDataType())) {
                throw new IllegalArgumentException("Point of " + dataPoint.getDataType().getName()
                        + " does not belong in a set of " + dataSet.getDataType().getName());
            }
            dataSet.dataPoints.add(dataPoint);
            return this;
        }

        public Builder addAll(Iterable<DataPoint> dataPoints) {
            for (DataPoint dataPoint : dataPoints) {
                add(dataPoint);
            }
            return this;
        }

        public DataSet build() {
            return dataSet;
        }
    }
}
