// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Bucket {
    public static final int TYPE_TIME = 1;
    public static final int TYPE_ACTIVITY_SEGMENT = 4;
    /** Activity id of a time bucket ("unknown"). */
    public static final int ACTIVITY_UNKNOWN = 4;

    private final long startMs;
    private final long endMs;
    private final int activity;
    private final int bucketType;
    private final List<DataSet> dataSets;

    /** Made by the stand-in's HistoryClient. */
    public Bucket(long startMs, long endMs, int activity, int bucketType, List<DataSet> dataSets) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.activity = activity;
        this.bucketType = bucketType;
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public long getStartTime(TimeUnit unit) { return unit.convert(startMs, TimeUnit.MILLISECONDS); }

    public long getEndTime(TimeUnit unit) { return unit.convert(endMs, TimeUnit.MILLISECONDS); }

    public int getBucketType() { return bucketType; }

    public List<DataSet> getDataSets() { return dataSets; }

    /** The activity id as text: the stand-in keeps no table of activity names. */
    public String getActivity() { return Integer.toString(activity); }

    /** The activity id (the real library's obfuscated accessor, which the app calls). */
    public int zzd() { return activity; }
}
