// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {
    private final List<DataType> readTypes;
    private final List<DataType> aggregateInputs;
    private final List<DataType> aggregateOutputs;
    private final int bucketType;
    private final long bucketDurationMs;
    private final long startMs;
    private final long endMs;

    private DataReadRequest(Builder b) {
        readTypes = Collections.unmodifiableList(new ArrayList<>(b.readTypes));
        aggregateInputs = Collections.unmodifiableList(new ArrayList<>(b.aggregateInputs));
        aggregateOutputs = Collections.unmodifiableList(new ArrayList<>(b.aggregateOutputs));
        bucketType = b.bucketType;
        bucketDurationMs = b.bucketDurationMs;
        startMs = b.startMs;
        endMs = b.endMs;
    }

    /** Types read point by point (read()). */
    public List<DataType> getDataTypes() { return readTypes; }

    /** Input types of aggregate(), in call order. */
    public List<DataType> getAggregatedDataTypes() { return aggregateInputs; }

    /** Output types of aggregate(), parallel to getAggregatedDataTypes() (stand-in only). */
    public List<DataType> getAggregateOutputDataTypes() { return aggregateOutputs; }

    /** 0 when not bucketed, else Bucket.TYPE_TIME or Bucket.TYPE_ACTIVITY_SEGMENT. */
    public int getBucketType() { return bucketType; }

    /** The bucket length, or the shortest segment for activity-segment buckets. */
    public long getBucketDuration(TimeUnit unit) { return unit.convert(bucketDurationMs, TimeUnit.MILLISECONDS); }

    public long getStartTime(TimeUnit unit) { return unit.convert(startMs, TimeUnit.MILLISECONDS); }

    public long getEndTime(TimeUnit unit) { return unit.convert(endMs, TimeUnit.MILLISECONDS); }

    public static class Builder {
        private final List<DataType> readTypes = new ArrayList<>();
        private final List<DataType> aggregateInputs = new ArrayList<>();
        private final List<DataType> aggregateOutputs = new ArrayList<>();
        private int bucketType;
        private long bucketDurationMs;
        private long startMs;
        private long endMs;

        /**
         * This stub accepts a type that was also passed to aggregate(); Google Fit's builder
         * rejects adding the same data type as both aggregated and detailed.
         */
        public Builder read(DataType dataType) { readTypes.add(dataType); return this; }

        public Builder aggregate(DataType inputType, DataType outputType) {
            aggregateInputs.add(inputType);
            aggregateOutputs.add(outputType);
            return this;
        }

        public Builder aggregate(DataSource dataSource, DataType outputType) {
            return aggregate(dataSource.getDataType(), outputType);
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            if (duration <= 0) throw new IllegalArgumentException("Must specify a valid bucket duration: " + duration);
            bucketType = Bucket.TYPE_TIME;
            bucketDurationMs = unit.toMillis(duration);
            return this;
        }

        public Builder bucketByActivitySegment(int minDuration, TimeUnit unit) {
            if (minDuration <= 0) throw new IllegalArgumentException("Must specify a valid minimum duration: " + minDuration);
            bucketType = Bucket.TYPE_ACTIVITY_SEGMENT;
            bucketDurationMs = unit.toMillis(minDuration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMs = unit.toMillis(start);
            endMs = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (readTypes.isEmpty() && aggregateInputs.isEmpty()) throw new IllegalStateException("Must add at least one data type");
            // Only an end before the start fails here, so an unset range (both 0) or an empty one
            // passes; Google Fit's build requires a positive start time and an end time after it.
            if (endMs < startMs) throw new IllegalStateException("Invalid time range");
            if (!aggregateInputs.isEmpty() && bucketType == 0) throw new IllegalStateException("Must specify a bucketing strategy for aggregate requests");
            if (aggregateInputs.isEmpty() && bucketType != 0) throw new IllegalStateException("Must specify data types to aggregate for bucketed requests");
            return new DataReadRequest(this);
        }
    }
}
