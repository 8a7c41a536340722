// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Tests store points with insertData and empty the store with clearAllData (stand-in only).
 * A point is in a range when its start time is in [start, end). readData answers with a finished
 * task: read() types as data sets; bucketByTime as consecutive buckets from the range start (the
 * last one cut at the range end, empty ones included); bucketByActivitySegment as one bucket per
 * stored activity segment lasting at least the given minimum. Each bucket holds one data set per
 * aggregate() call, with at most one point spanning the bucket (per activity for
 * AGGREGATE_ACTIVITY_SUMMARY).
 */
public class HistoryClient {
    private static final Map<DataType, List<DataPoint>> STORE = new HashMap<>();

    HistoryClient() {}

    /**
     * The returned task is already complete, whereas Google Fit finishes insertData only after its
     * service has stored the data; here the points stay only in this process's static store and
     * are not tied to any account.
     */
    public Task<Void> insertData(DataSet dataSet) {
        synchronized (STORE) {
            List<DataPoint> list = STORE.get(dataSet.getDataType());
            if (list == null) STORE.put(dataSet.getDataType(), list = new ArrayList<>());
            list.addAll(dataSet.getDataPoints());
            list.sort((a, b) -> Long.compare(a.getStartTime(TimeUnit.MILLISECONDS), b.getStartTime(TimeUnit.MILLISECONDS)));
        }
        return Tasks.forResult(null);
    }

    /** Stand-in only: forgets every stored point. */
    public static void clearAllData() {
        synchronized (STORE) { STORE.clear(); }
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        long from = request.getStartTime(TimeUnit.MILLISECONDS);
        long to = request.getEndTime(TimeUnit.MILLISECONDS);
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            // Each requested type yields exactly one raw data set whose source is built from the
            // type and a fixed package, whatever the stored points came from; Google Fit instead
            // reports stored data under the data sources it was recorded with.
            DataSet.Builder set = DataSet.builder(source(type, DataSource.TYPE_RAW));
            for (DataPoint p : points(type, from, to)) set.add(p);
            dataSets.add(set.build());
        }
        List<Bucket> buckets = new ArrayList<>();
        long step = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (request.getBucketType() == Bucket.TYPE_TIME) {
            for (long s = from; s < to; s += step) {
                long e = Math.min(s + step, to);
                buckets.add(new Bucket(s, e, Bucket.ACTIVITY_UNKNOWN, Bucket.TYPE_TIME, aggregates(request, s, e)));
            }
        } else if (request.getBucketType() == Bucket.TYPE_ACTIVITY_SEGMENT) {
            for (DataPoint seg : points(DataType.TYPE_ACTIVITY_SEGMENT, from, to)) {
                long s = seg.getStartTime(TimeUnit.MILLISECONDS);
                long e = seg.getEndTime(TimeUnit.MILLISECONDS);
                if (e - s < step) continue;
                buckets.add(new Bucket(s, e, seg.getValue(Field.FIELD_ACTIVITY).asInt(), Bucket.TYPE_ACTIVITY_SEGMENT,
                        aggregates(request, s, e)));
            }
        }
        // As with insertData, this task is complete at once rather than after a round trip to the
        // Google Fit service.
        return Tasks.forResult(new DataReadResponse(dataSets, buckets));
    }

    private static List<DataPoint> points(DataType type, long from, long to) {
        List<DataPoint> out = new ArrayList<>();
        synchronized (STORE) {
            List<DataPoint> all = STORE.get(type);
            if (all == null) return out;
            for (DataPoint p : all) {
                long t = p.getStartTime(TimeUnit.MILLISECONDS);
                if (t >= from && t < to) out.add(p);
            }
        }
        return out;
    }

    private static DataSource source(DataType type, int sourceType) {
        return new DataSource.Builder().setDataType(type).setType(sourceType)
                .setAppPackageName("com.google.android.gms").build();
    }

    private static List<DataSet> aggregates(DataReadRequest request, long s, long e) {
        List<DataSet> sets = new ArrayList<>();
        List<DataType> inputs = request.getAggregatedDataTypes();
        for (int i = 0; i < inputs.size(); i++) {
            DataType in = inputs.get(i);
            DataType out = request.getAggregateOutputDataTypes().get(i);
            DataSource src = source(out, DataSource.TYPE_DERIVED);
            DataSet.Builder set = DataSet.builder(src);
            List<DataPoint> pts = points(in, s, e);
            if (!pts.isEmpty()) {
                if (out == DataType.AGGREGATE_ACTIVITY_SUMMARY) {
                    Map<Integer, long[]> perActivity = new LinkedHashMap<>(); // id -> {duration, count}
                    for (DataPoint p : pts) {
                        long[] acc = perActivity.computeIfAbsent(p.getValue(Field.FIELD_ACTIVITY).asInt(), k -> new long[2]);
                        acc[0] += p.getEndTime(TimeUnit.MILLISECONDS) - p.getStartTime(TimeUnit.MILLISECONDS);
                        acc[1]++;
                    }
                    for (Map.Entry<Integer, long[]> en : perActivity.entrySet()) {
                        set.add(DataPoint.builder(src).setTimeInterval(s, e, TimeUnit.MILLISECONDS)
                                .setField(Field.FIELD_ACTIVITY, en.getKey())
                                .setField(Field.FIELD_DURATION, (int) en.getValue()[0])
                                .setField(Field.FIELD_NUM_SEGMENTS, (int) en.getValue()[1]).build());
                    }
                } else {
                    set.add(combine(src, in, out, pts, s, e));
                }
            }
            sets.add(set.build());
        }
        return sets;
    }

    /** Each output field: the sum of the same-named input field, or _average/_min/_max of one. */
    private static DataPoint combine(DataSource src, DataType in, DataType out, List<DataPoint> pts, long s, long e) {
        DataPoint.Builder b = DataPoint.builder(src).setTimeInterval(s, e, TimeUnit.MILLISECONDS);
        for (Field f : out.getFields()) {
            String name = f.getName();
            String stat = "sum";
            Field base = find(in, name);
            for (String suffix : new String[] {"_average", "_min", "_max"}) {
                if (base == null && name.endsWith(suffix)) {
                    base = find(in, name.substring(0, name.length() - suffix.length()));
                    stat = suffix;
                }
            }
            if (base == null) continue;
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            int n = 0;
            for (DataPoint p : pts) {
                if (!p.getValue(base).isSet()) continue;
                double v = base.getFormat() == Field.FORMAT_INT32 ? p.getValue(base).asInt() : p.getValue(base).asFloat();
                sum += v;
                min = Math.min(min, v);
                max = Math.max(max, v);
                n++;
            }
            if (n == 0) continue;
            double v = stat.equals("sum") ? sum : stat.equals("_average") ? sum / n : stat.equals("_min") ? min : max;
            if (f.getFormat() == Field.FORMAT_INT32) b.setField(f, (int) Math.round(v));
            else b.setField(f, (float) v);
        }
        return b.build();
    }

    private static Field find(DataType type, String name) {
        for (Field f : type.getFields()) if (f.getName().equals(name)) return f;
        return null;
    }
}
