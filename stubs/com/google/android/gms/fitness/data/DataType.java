// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An aggregate type's fields say how a read request aggregates the input type: a field named as
 * an input field is summed; "<input>_average/_min/_max" are those statistics;
 * AGGREGATE_ACTIVITY_SUMMARY gives one point per activity id with total duration and count.
 */
public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity", Field.FIELD_STEPS);
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", "activity", Field.FIELD_ACTIVITY);
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY = new DataType("com.google.activity.summary", "activity",
            Field.FIELD_ACTIVITY, Field.FIELD_DURATION, Field.FIELD_NUM_SEGMENTS);

    private final String name;
    private final String scope;
    private final List<Field> fields;

    DataType(String name, String scope, Field... fields) {
        this.name = name;
        this.scope = scope;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() { return name; }

    public List<Field> getFields() { return fields; }

    /** OAuth scope for reading (write=false) or writing this type. */
    public String getScope(boolean write) {
        return "https://www.googleapis.com/auth/fitness." + scope + (write ? ".write" : ".read");
    }

    @Override public String toString() { return "DataType{" + name + fields + "}"; }
}
