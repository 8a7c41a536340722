/*
 * Reads the unit system from preferences, imperial unless the stored int says metric, and uses it
 * to check measurements against per-system ranges, pick the string resource for a unit label, and
 * format a value with that label. Each method reads the preference anew, so switching systems
 * affects the next call without any reset. Type lists the measurement kinds the methods switch on;
 * kinds a method does not handle fall to its default branch.
 */
package com.vl.coaching.util;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.vl.coaching.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Util class to work with different unit systems.
 *
 */

public final class Units {
    /**
     * isValid applies these bounds to LENGTH in both unit systems.
     */
    private static final float LENGTH_MAX_METRIC = 300f;
    private static final float LENGTH_MIN_METRIC = 0f;

    /**
     * Imperial height is feet 0 to 11 and inches 0 to 11, both inclusive.
     */
    public static final float LENGTH_MAJOR_MAX_IMPERIAL = 11f;
    private static final float LENGTH_MAJOR_MIN_IMPERIAL = 0f;
    public static final float LENGTH_MINOR_MAX_IMPERIAL = 11f;
    private static final float LENGTH_MINOR_MIN_IMPERIAL = 0f;

    /**
     * Weight bounds: 0 to 227 in metric and 70 to 514 in imperial, inclusive.
     */
    private static final int WEIGHT_MAX_METRIC = 227;
    private static final int WEIGHT_MIN_METRIC = 0;
    private static final int WEIGHT_MAX_IMPERIAL = 514;
    private static final int WEIGHT_MIN_IMPERIAL = 70;

    public static final float LENGTH_MAJOR_MAX_METRIC = 3f;
    private static final float LENGTH_MAJOR_MIN_METRIC = 0f;

    public static final float LENGTH_MINOR_MAX_METRIC = 99f;
    private static final float LENGTH_MINOR_MIN_METRIC = 0f;

    /**
     * These are the int values stored under the "UNIT_SYSTEM_TYPE" preference.
     */
    private static final int TYPE_IMPERIAL = 0;
    private static final int TYPE_METRIC = 1;

    private Units() {
    }

    public static boolean isImperial() {
        // A missing preference falls back to TYPE_IMPERIAL, so imperial is the default.
        return Prefs.getInt("UNIT_SYSTEM_TYPE", TYPE_IMPERIAL) == TYPE_IMPERIAL;
    }

    public static boolean isValid(float value, @Units.Type int type) {
        boolean isImperial = isImperial();
        boolean isValid;

        switch (type) {
            case Units.Type.DISTANCE:
                // Distance must only be positive; 0 is rejected and there is no upper bound.
                isValid = value > LENGTH_MIN_METRIC;
                break;
            case Units.Type.LENGTH:
                isValid = value > LENGTH_MIN_METRIC && value <= LENGTH_MAX_METRIC;
                break;
            case Units.Type.WEIGHT:
                // A weight of 60 passes in metric but fails in imperial, where the minimum is 70.
                isValid = value >= (isImperial ? WEIGHT_MIN_IMPERIAL : WEIGHT_MIN_METRIC)
                        && value <= (isImperial ? WEIGHT_MAX_IMPERIAL : WEIGHT_MAX_METRIC);
                break;
            default:
                // TEMPERATURE, LENGTH_MAJOR, LENGTH_MINOR and unknown values all fall here and are
                // invalid.
                isValid = false;
        }

        return isValid;
    }

    /**
     * Check to validity of entered height for current unit system.
     *
     * @param majorLength the value in feet or meters
     * @param minorLength the value in inches or centimeters
     * @return {@code true} if height is valid {@code false} otherwise
     */
    public static boolean isValidLength(float majorLength, float minorLength) {
        // A zero height is rejected outright; negatives fail the range checks below.
        if (majorLength == 0 && minorLength == 0) {
            return false;
        }

        boolean isImperial = Units.isImperial();

        // Metric 1 m 80 cm passes, 1 m 120 cm fails since centimeters cap at 99; imperial 5 ft 11
        // in passes, 5 ft 12 in fails.
        return isImperial ? (majorLength >= LENGTH_MAJOR_MIN_IMPERIAL && majorLength <= LENGTH_MAJOR_MAX_IMPERIAL) &&
                (minorLength >= LENGTH_MINOR_MIN_IMPERIAL && minorLength <= LENGTH_MINOR_MAX_IMPERIAL) :

                (majorLength >= LENGTH_MAJOR_MIN_METRIC && majorLength <= LENGTH_MAJOR_MAX_METRIC) &&
                        (minorLength >= LENGTH_MINOR_MIN_METRIC && minorLength <= LENGTH_MINOR_MAX_METRIC);
    }

    public static String get(@Units.Type int type) {
        return Res.getString(getResId(type));
    }

    @StringRes
    public static int getResId(@Units.Type int type) {
        boolean isImperial = isImperial();

        switch (type) {
            case Units.Type.DISTANCE:
                return isImperial ? R.string.units_mi : R.string.units_km;
            case Units.Type.LENGTH:
            // LENGTH and LENGTH_MINOR share the inches or centimeters label.
            case Type.LENGTH_MINOR:
                return isImperial ? R.string.units_in : R.string.units_cm;
            case Type.LENGTH_MAJOR:
                return isImperial ? R.string.units_ft : R.string.units_m;
            case Units.Type.WEIGHT:
                return isImperial ? R.string.units_lbs : R.string.units_kg;
            case Units.Type.TEMPERATURE:
                return isImperial ? R.string.units_fahrenheit : R.string.units_celsius;
            default: {
                // Returns 0, which is not a valid Android resource id, for an unknown type.
                L.e("Unknown Units type " + type);
                return 0;
            }
        }
    }

    public static String format(float value, @Units.Type int type) {
        String result;
        boolean isImperial = isImperial();

        // Whole numbers use the "0" pattern whatever the type, so 70.0 pounds gives "70 lbs"-style
        // text with the resource label.
        if (value == (int) value) {
            result = Strings.formatFloat(value, "0");
        } else {
            switch (type) {
                case Units.Type.LENGTH:
                    // Metric lengths with a fraction use "0" while imperial ones keep one optional
                    // decimal.
                    result = Strings.formatFloat(value, isImperial ? "0.#" : "0");
                    break;
                case Units.Type.DISTANCE:
                    result = Strings.formatFloat(value, "0.#");
                    break;
                case Units.Type.TEMPERATURE:
                case Units.Type.WEIGHT:
                    result = Strings.formatFloat(value, "0.#");
                    break;
                case Type.LENGTH_MINOR:
                case Type.LENGTH_MAJOR:
                    result = Strings.formatFloat(value, isImperial ? "0.#" : "0");
                    break;
                default:
                    // An unknown type with a fraction gets an empty number, though the label is
                    // still appended below.
                    result = "";
            }
        }

        return result + " " + get(type);
    }

    /**
     * Source retention means only lint checks callers pass one of these six values; nothing is
     * checked at runtime.
     */
    @IntDef({Type.DISTANCE, Type.LENGTH, Type.WEIGHT, Type.TEMPERATURE, Type.LENGTH_MAJOR, Type.LENGTH_MINOR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int DISTANCE = 1;
        int LENGTH = 2;
        int LENGTH_MAJOR = 3;
        int LENGTH_MINOR = 4;
        int WEIGHT = 5;
        int TEMPERATURE = 6;
    }
}
