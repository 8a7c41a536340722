// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int format;
    private final boolean set;
    private final double value;

    Value(int format, boolean set, double value) {
        this.format = format;
        this.set = set;
        this.value = value;
    }

    public int getFormat() { return format; }

    public boolean isSet() { return set; }

    public int asInt() {
        if (format != Field.FORMAT_INT32) throw new IllegalStateException("Value is not in int format");
        // Rounds the held double, so 2.6 gives 3; Google Fit stores an int and does no rounding.
        return (int) Math.round(value);
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) throw new IllegalStateException("Value is not in float format");
        return (float) value;
    }

    @Override public String toString() {
        if (!set) return "unset";
        return format == Field.FORMAT_INT32 ? Long.toString(Math.round(value)) : Float.toString((float) value);
    }
}
