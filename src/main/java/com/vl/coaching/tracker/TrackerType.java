/*
 * Integer ids for each tracker type, checked only at compile time through this source-retained
 * annotation.
 */
package com.vl.coaching.tracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contains constants that defines type of off all existing Trackers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TrackerType {
    /**
     * TrackerActivity.getTrackerType returns this unless a subclass overrides it. The values are
     * neither contiguous nor declared in numeric order.
     */
    int EmptyTracker = -1;
    int MealTracker = 1;
    int ExerciseTracker = 2;
    int WeightTracker = 3;
    int MeasurementTracker = 4;
    int SleepTracker = 5;
    int StepTracker = 6;
    int MoodTracker = 7;
    int SeedsGraph = 8;
    int SleepEfficiency = 10;
    int BPTracker = 22;
    int SymptomTracker = 25;
    int HRTracker = 27;
    int BloodOxygenationTracker = 30;
    int BodyTempTracker = 29;
    int BGTracker = 17;
    int MedicationTracker = 16;
    int HRManualTracker = 31;
}
