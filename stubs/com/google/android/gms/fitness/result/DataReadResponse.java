// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.Collections;
import java.util.List;

public class DataReadResponse {
    private final List<DataSet> dataSets;
    private final List<Bucket> buckets;

    /** Made by the stand-in's HistoryClient. */
    public DataReadResponse(List<DataSet> dataSets, List<Bucket> buckets) {
        this.dataSets = Collections.unmodifiableList(dataSets);
        this.buckets = Collections.unmodifiableList(buckets);
    }

    /** One per read() type, for requests that are not bucketed. */
    public List<DataSet> getDataSets() { return dataSets; }

    public List<Bucket> getBuckets() { return buckets; }
}
