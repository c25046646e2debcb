/*
 * Stand-in for Google Play services fitness (not served by any registry): where a set of data
 * points comes from (the app that wrote it and the type it holds).
 */
package com.google.android.gms.fitness.data;

import android.content.Context;

/**
 * The source of data points: a data type, a raw or derived kind and the writing app.
 */
public final class DataSource {

    /** Data recorded as it was measured. */
    public static final int TYPE_RAW = 0;
    /** Data computed from other data. */
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final String appPackageName;

    private DataSource(Builder builder) {
        dataType = builder.dataType;
        type = builder.type;
        appPackageName = builder.appPackageName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public String toString() {
        return "DataSource{" + (type == TYPE_RAW ? "raw" : "derived") + ":" + dataType.getName() + ":"
                + appPackageName + "}";
    }

    /**
     * Builds a data source. The data type is required.
     */
    public static final class Builder {
        private DataType dataType;
        private int type = TYPE_RAW;
        private String appPackageName;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAppPackageName(Context context) {
            return setAppPackageName(context.getPackageName());
        }

        public Builder setAppPackageName(String packageName) {
            this.appPackageName = packageName;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            return new DataSource(this);
        }
    }
}
