/*
 * Declares the integer tracker type codes and, through IntDef with source retention, lets lint
 * check that ints annotated with TrackerType hold a listed value; nothing of the annotation
 * remains at run time.
 */
package com.ellator.core.trackers;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        // Only values in this list count as allowed for lint; BodyTempTracker,
        // BloodOxygenationTracker and HRManualTracker are declared below but are not listed here.
        TrackerType.MealTracker,
        TrackerType.ExerciseTracker,
        TrackerType.WeightTracker,
        TrackerType.MeasurementTracker,
        TrackerType.SleepTracker,
        TrackerType.StepTracker,
        TrackerType.MoodTracker,
        TrackerType.EmptyTracker,
        TrackerType.SleepEfficiency,
        TrackerType.MedicationTracker,
        TrackerType.BGTracker,
        TrackerType.BPTracker,
        TrackerType.SymptomTracker,
        TrackerType.HRTracker,
})
public @interface TrackerType {
    int MealTracker = 1;
    int ExerciseTracker = 2;
    int WeightTracker = 3;
    int MeasurementTracker = 4;
    int SleepTracker = 5;
    int StepTracker = 6;
    int MoodTracker = 7;
    int EmptyTracker = -1;
    int SleepEfficiency = 10;
    int MedicationTracker = 16;
    int BGTracker = 17;
    int BPTracker = 22;
    int SymptomTracker = 25;
    int HRTracker = 27;
    int BodyTempTracker = 29;
    int BloodOxygenationTracker = 30;
    int HRManualTracker = 31;
}
