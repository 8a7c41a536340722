// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> points;

    private DataSet(DataSource dataSource, List<DataPoint> points) {
        this.dataSource = dataSource;
        this.points = Collections.unmodifiableList(points);
    }

    public static Builder builder(DataSource dataSource) { return new Builder(dataSource); }

    public DataSource getDataSource() { return dataSource; }

    public DataType getDataType() { return dataSource.getDataType(); }

    public List<DataPoint> getDataPoints() { return points; }

    public boolean isEmpty() { return points.isEmpty(); }

    public static final class Builder {
        private final DataSource dataSource;
        private final List<DataPoint> points = new ArrayList<>();

        private Builder(DataSource dataSource) { this.dataSource = dataSource; }

        public Builder add(DataPoint point) {
            if (point.getDataType() != dataSource.getDataType()) {
                throw new IllegalArgumentException("Point of " + point.getDataType().getName() + " in a set of " + dataSource.getDataType().getName());
            }
            points.add(point);
            return this;
        }

        /**
         * Copying the list leaves this stub's builder usable after build(); Google Fit's builder
         * throws on add or build once it has been built.
         */
        public DataSet build() { return new DataSet(dataSource, new ArrayList<>(points)); }
    }
}
