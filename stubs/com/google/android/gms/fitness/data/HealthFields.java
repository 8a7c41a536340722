// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

/**
 * Blood pressure fields only; Google Fit's HealthFields also defines glucose, oxygen saturation,
 * body temperature and others.
 */
public final class HealthFields {
    private HealthFields() {}

    public static final Field FIELD_BLOOD_PRESSURE_SYSTOLIC = new Field("blood_pressure_systolic", Field.FORMAT_FLOAT);
    public static final Field FIELD_BLOOD_PRESSURE_DIASTOLIC = new Field("blood_pressure_diastolic", Field.FORMAT_FLOAT);
    public static final Field FIELD_BLOOD_PRESSURE_SYSTOLIC_AVERAGE = new Field("blood_pressure_systolic_average", Field.FORMAT_FLOAT);
    public static final Field FIELD_BLOOD_PRESSURE_SYSTOLIC_MIN = new Field("blood_pressure_systolic_min", Field.FORMAT_FLOAT);
    public static final Field FIELD_BLOOD_PRESSURE_SYSTOLIC_MAX = new Field("blood_pressure_systolic_max", Field.FORMAT_FLOAT);
    public static final Field FIELD_BLOOD_PRESSURE_DIASTOLIC_AVERAGE = new Field("blood_pressure_diastolic_average", Field.FORMAT_FLOAT);
    public static final Field FIELD_BLOOD_PRESSURE_DIASTOLIC_MIN = new Field("blood_pressure_diastolic_min", Field.FORMAT_FLOAT);
    public static final Field FIELD_BLOOD_PRESSURE_DIASTOLIC_MAX = new Field("blood_pressure_diastolic_max", Field.FORMAT_FLOAT);
}
