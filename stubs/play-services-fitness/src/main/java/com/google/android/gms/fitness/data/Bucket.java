/*
 * Stand-in for Google Play services fitness (not served by any registry): a time window of a read
 * result with the data sets that fall in it.
 */
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/**
 * The data sets of one time window. Reads return buckets only when the request asks for
 * bucketing, which no request here does, so read results carry plain data sets instead.
 */
public final class Bucket {

    private final List<DataSet> dataSets;

    Bucket(List<DataSet> dataSets) {
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
