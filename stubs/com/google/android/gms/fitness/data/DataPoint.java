// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Build with DataPoint.builder(source).setField(...).setTimeInterval(...).build(). */
public final class DataPoint {
    private final DataSource dataSource;
    private final long startMs;
    private final long endMs;
    private final Map<Field, Double> values;

    private DataPoint(DataSource dataSource, long startMs, long endMs, Map<Field, Double> values) {
        this.dataSource = dataSource;
        this.startMs = startMs;
        this.endMs = endMs;
        this.values = values;
    }

    public static Builder builder(DataSource dataSource) { return new Builder(dataSource); }

    public DataSource getDataSource() { return dataSource; }

    public DataType getDataType() { return dataSource.getDataType(); }

    /** An unset Value when the point has no value for the field. */
    public Value getValue(Field field) {
        // A field outside the point's data type also lands here as an unset Value in this stub,
        // whereas Google Fit's getValue throws IllegalArgumentException for a field the type does
        // not have.
        Double v = values.get(field);
        return new Value(field.getFormat(), v != null, v == null ? 0 : v);
    }

    public long getStartTime(TimeUnit unit) { return unit.convert(startMs, TimeUnit.MILLISECONDS); }

    public long getEndTime(TimeUnit unit) { return unit.convert(endMs, TimeUnit.MILLISECONDS); }

    @Override public String toString() {
        return "DataPoint{" + getDataType().getName() + " " + valuesText() + " " + startMs + "-" + endMs + "}";
    }

    private String valuesText() {
        StringBuilder sb = new StringBuilder();
        for (Field f : getDataType().getFields()) {
            if (values.containsKey(f)) sb.append(sb.length() == 0 ? "" : ", ").append(f.getName()).append('=').append(getValue(f));
        }
        return "{" + sb + "}";
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final Map<Field, Double> values = new HashMap<>();
        private long startMs = -1;
        private long endMs = -1;

        private Builder(DataSource dataSource) { this.dataSource = dataSource; }

        public Builder setField(Field field, int value) { return put(field, value); }

        public Builder setField(Field field, float value) { return put(field, value); }

        private Builder put(Field field, double value) {
            if (!dataSource.getDataType().getFields().contains(field)) {
                throw new IllegalArgumentException(field + " is not a field of " + dataSource.getDataType());
            }
            values.put(field, value);
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMs = unit.toMillis(start);
            endMs = unit.toMillis(end);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) { return setTimeInterval(timestamp, timestamp, unit); }

        public DataPoint build() {
            if (startMs < 0 || endMs < startMs) throw new IllegalStateException("Set a time interval or timestamp");
            // The values are copied, so this stub's builder can be changed and built again after
            // build(); Google Fit's builder refuses any change once built.
            return new DataPoint(dataSource, startMs, endMs, new HashMap<>(values));
        }
    }
}
