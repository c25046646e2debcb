/*
 * Stand-in for Google Play services fitness (not served by any registry): the answer to a history
 * read.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.Collections;
import java.util.List;

/**
 * One data set per requested type (empty when nothing was stored), and no buckets.
 */
public final class DataReadResponse {

    private final List<DataSet> dataSets;

    public DataReadResponse(List<DataSet> dataSets) {
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public List<Bucket> getBuckets() {
        return Collections.emptyList();
    }
}
