// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;

    private DataSource(Builder b) {
        dataType = b.dataType;
        type = b.type;
    }

    public DataType getDataType() { return dataType; }

    public int getType() { return type; }

    public static final class Builder {
        private DataType dataType;
        private int type = TYPE_RAW;

        public Builder setDataType(DataType dataType) { this.dataType = dataType; return this; }

        public Builder setType(int type) { this.type = type; return this; }

        /** The stream's name and the app that wrote it play no part in this store. */
        public Builder setStreamName(String streamName) { return this; }

        public Builder setAppPackageName(String packageName) { return this; }

        public DataSource build() {
            if (dataType == null) throw new IllegalStateException("Must set data type");
            return new DataSource(this);
        }
    }
}
