/*
 * Holds one glucose reading with its optional measurement context, as set by whoever fills its
 * public fields. getGlucoseConcentrationMGDL turns the stored concentration into whole mg/dL.
 * convertToLog builds a BGLog from that value, formats the time in the reading's zone shifted by
 * timeOffset minutes, and maps the context's meal flag to an event code. Only unit,
 * glucoseConcentration, time, timeOffset and context.meal affect the log; the other fields appear
 * only in toString.
 */
package com.vl.coaching.integrations.bluetooth.accucheck;

import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class GlucoseRecord {
    /**
     * Unit codes for glucoseConcentration. The conversion tests unit against 0 directly, so any
     * nonzero value is treated as mol/l.
     */
    public static final int UNIT_kgpl = 0;
    public static final int UNIT_molpl = 1;
    /**
     * Sample type and location codes are stored in type and sampleLocation, but no method of this
     * class reads them.
     */
    public static final int TYPE_CAPILLARY_WHOLE_BLOOD = 1;
    public static final int TYPE_CAPILLARY_PLASMA = 2;
    public static final int TYPE_VENOUS_WHOLE_BLOOD = 3;
    public static final int TYPE_VENOUS_PLASMA = 4;
    public static final int TYPE_ARTERIAL_WHOLE_BLOOD = 5;
    public static final int TYPE_ARTERIAL_PLASMA = 6;
    public static final int TYPE_UNDETERMINED_WHOLE_BLOOD = 7;
    public static final int TYPE_UNDETERMINED_PLASMA = 8;
    public static final int TYPE_INTERSTITIAL_FLUID = 9;
    public static final int TYPE_CONTROL_SOLUTION = 10;
    public static final int SAMPLE_LOCATION_FINGER = 1;
    public static final int SAMPLE_LOCATION_ALTERNATE_SITE_TEST = 2;
    public static final int SAMPLE_LOCATION_EARLOBE = 3;
    public static final int SAMPLE_LOCATION_CONTROL_SOLUTION = 4;
    public static final int SAMPLE_LOCATION_NOT_AVAILABLE = 15;
    private static final SimpleDateFormat sdf = DateUtils.getFullDateFormatter();

    public int sequenceNumber;
    public Calendar time;
    /**
     * Minutes added to the time zone's raw offset in convertToLog.
     */
    public int timeOffset;
    public float glucoseConcentration;
    public int unit;
    /**
     * Type and Sample Location
     */
    public int type;
    public int sampleLocation;
    public int status;
    public MeasurementContext context;

    /**
     * 1 kg/l is 1,000,000 mg/l, which is 100,000 mg/dl.
     */
    private static final int KGPL_TO_MGPDL = 100000;
    // glucose molar mass 180.16 g/mol: 1 mol/l = 180.16 g/l = 18016 mg/dl
    private static final float MOLPL_TO_MGPDL = 18016f;
    /**
     * A unit of 0 is kg/l, scaled by 100000 to mg/dL (0.00095 kg/l gives 95). Any other unit value
     * is mol/l, scaled by the glucose molar mass to mg/dL. The result is truncated toward zero.
     */
    public int getGlucoseConcentrationMGDL() {
        float concentration;
        if (unit != 0){
            // it's mol/l; convert to mg/dl
            concentration = glucoseConcentration * MOLPL_TO_MGPDL;
        }else {
            // it's kg/l; convert to mg/dl
            concentration = glucoseConcentration * KGPL_TO_MGPDL;
        }

        return (int) concentration;
    }

    /**
     * Returns a BGLog with date, BGValue and source set, and event set only for before- or
     * after-meal readings. time must be non-null, since its zone is read first.
     */
    BGLog convertToLog() {
        BGLog log = new BGLog();

        TimeZone timeZone = time.getTimeZone();
        // Shifts the raw offset by timeOffset minutes. For example, a timeOffset of 60 adds
        // 3,600,000 ms, so the formatted clock time reads one hour later.
        timeZone.setRawOffset(timeZone.getRawOffset() + timeOffset * 60 * 1000);
        // The pattern has no zone suffix, so the log's date string is local clock time in the
        // shifted zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(timeZone);
        log.setDate(simpleDateFormat.format(time.getTime()));

        log.BGValue = getGlucoseConcentrationMGDL();
        // Without context, or with a meal value other than before or after meal (fasting, casual,
        // bedtime or not present), event is left unset.
        if (context != null) {
            switch (context.meal) {
                case MeasurementContext.MEAL_BEFORE:
                    log.event = 16;
                    break;
                case MeasurementContext.MEAL_AFTER:
                    log.event = 8;
                    break;
                default:
                    break;
            }
        }
        // Every log built here carries the same fixed source code.
        log.source = 2;

        return log;
    }

    @Override
    public String toString() {
        return "GlucoseRecord{" +
                "sequenceNumber=" + sequenceNumber +
                ", time=" + time +
                ", timeOffset=" + timeOffset +
                ", glucoseConcentration=" + glucoseConcentration +
                ", unit=" + unit +
                ", type=" + type +
                ", sampleLocation=" + sampleLocation +
                ", status=" + status +
                ", context=" + context +
                '}';
    }

    /**
     * Context sent alongside a reading. convertToLog reads only meal from it.
     */
    public static class MeasurementContext {
        static final int UNIT_kg = 0;
        static final int UNIT_l = 1;
        static final int MEAL_NOT_PRESENT = 0;
        static final int MEAL_BEFORE = 1;
        static final int MEAL_AFTER = 2;
        static final int MEAL_FASTING = 3;
        static final int MEAL_CASUAL = 4;
        static final int MEAL_BEDTIME = 5;
        public int carbohydrateId;
        public float carbohydrateUnits;
        public int meal;
        public int tester;
        public int health;
        public int exerciseDuration;
        public int exerciseIntensity;
        public int medicationId;
        public float medicationQuantity;
        public int medicationUnit;
        public float HbA1c;

        @Override
        public String toString() {
            return "MeasurementContext{" +
                    "carbohydrateId=" + carbohydrateId +
                    ", carbohydrateUnits=" + carbohydrateUnits +
                    ", meal=" + meal +
                    ", tester=" + tester +
                    ", health=" + health +
                    ", exerciseDuration=" + exerciseDuration +
                    ", exerciseIntensity=" + exerciseIntensity +
                    ", medicationId=" + medicationId +
                    ", medicationQuantity=" + medicationQuantity +
                    ", medicationUnit=" + medicationUnit +
                    ", HbA1c=" + HbA1c +
                    '}';
        }
    }
}
