/*
 * Holds systolic and diastolic blood pressure bounds and default values, in pairs of minimum,
 * maximum and default.
 */
package com.vl.coaching.util;

public final class BloodPressure {

    public static final int SYSTOLIC_MIN = 50;

    public static final int SYSTOLIC_MAX = 230;

    public static final int SYSTOLIC_DEFAULT = 120;

    public static final int DIASTOLIC_MIN = 30;

    public static final int DIASTOLIC_MAX = 150;

    public static final int DIASTOLIC_DEFAULT = 80;

    private BloodPressure() {
        // Not used
    }
}
