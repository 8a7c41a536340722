/*
 * Static helpers over the TrackerType int codes. One checks that a value is among the tracker
 * types this code supports, and the other maps a type to the name of its tracker group.
 */
package com.ellator.core.trackers;

import androidx.annotation.NonNull;

public final class TrackerInfo {

    private TrackerInfo() {

    }

    @TrackerType
    public static int convertToTrackerType(@TrackerType int trackerType) {
        // Returns the argument unchanged for the thirteen listed types. Anything else throws
        // IllegalArgumentException, for example SymptomTracker (25), EmptyTracker (-1),
        // SleepEfficiency or HRManualTracker.
        switch (trackerType) {
            case TrackerType.MedicationTracker:
            case TrackerType.BGTracker:
            case TrackerType.BPTracker:
            case TrackerType.HRTracker:
            case TrackerType.BodyTempTracker:
            case TrackerType.BloodOxygenationTracker:
            case TrackerType.MealTracker:
            case TrackerType.ExerciseTracker:
            case TrackerType.WeightTracker:
            case TrackerType.MeasurementTracker:
            case TrackerType.SleepTracker:
            case TrackerType.StepTracker:
            case TrackerType.MoodTracker:
                return trackerType;
            default:
                throw new IllegalArgumentException("Undefined TrackerType: " + trackerType);
        }
    }

    @NonNull
    public static String trackerIdentifier(@TrackerType int trackerType) {
        // Several types share a group: ExerciseTracker (2) and StepTracker (6) both give
        // "ActivityTrackers", and the nine types in the next case list all give
        // "BodyMetricsTrackers".
        switch (trackerType) {
            case TrackerType.MedicationTracker:
                return "MedicationTracker";
            case TrackerType.MealTracker:
                return "FoodTracker";
            case TrackerType.ExerciseTracker:
            case TrackerType.StepTracker:
                return "ActivityTrackers";
            case TrackerType.BGTracker:
            case TrackerType.BPTracker:
            case TrackerType.HRTracker:
            case TrackerType.BodyTempTracker:
            case TrackerType.BloodOxygenationTracker:
            case TrackerType.WeightTracker:
            case TrackerType.MeasurementTracker:
            case TrackerType.SleepTracker:
            case TrackerType.MoodTracker:
                return "BodyMetricsTrackers";
            case TrackerType.SymptomTracker:
                return "SymptomTracker";
        }
        // Types with no case, such as EmptyTracker, SleepEfficiency and HRManualTracker, end here
        // and get an empty string instead of an exception.
        return "";
    }

}
