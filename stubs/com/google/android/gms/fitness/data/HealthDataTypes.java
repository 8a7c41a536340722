// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness.data;

public final class HealthDataTypes {
    private HealthDataTypes() {}

    /**
     * Two fields here; Google Fit's type also has body position and measurement location.
     */
    public static final DataType TYPE_BLOOD_PRESSURE = new DataType("com.google.blood_pressure", "blood_pressure",
            HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC);
    public static final DataType AGGREGATE_BLOOD_PRESSURE_SUMMARY = new DataType("com.google.blood_pressure.summary", "blood_pressure",
            HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC_AVERAGE, HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC_MIN,
            HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC_MAX, HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC_AVERAGE,
            HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC_MIN, HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC_MAX);
}
