// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

public final class Field {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32);
    public static final Field FIELD_WEIGHT = new Field("weight", FORMAT_FLOAT);
    public static final Field FIELD_CALORIES = new Field("calories", FORMAT_FLOAT);
    /** An activity id, e.g. 72 for sleep. */
    public static final Field FIELD_ACTIVITY = new Field("activity", FORMAT_INT32);
    /** Milliseconds. */
    public static final Field FIELD_DURATION = new Field("duration", FORMAT_INT32);
    public static final Field FIELD_NUM_SEGMENTS = new Field("num_segments", FORMAT_INT32);

    private final String name;
    private final int format;

    Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() { return name; }

    public int getFormat() { return format; }

    @Override public boolean equals(Object o) {
        return o instanceof Field && ((Field) o).name.equals(name) && ((Field) o).format == format;
    }

    @Override public int hashCode() { return name.hashCode() * 31 + format; }

    @Override public String toString() { return name + "(" + (format == FORMAT_INT32 ? "i" : "f") + ")"; }
}
