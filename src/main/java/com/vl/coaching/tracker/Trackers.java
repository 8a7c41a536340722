/*
 * Routes a tracker type to the screen that shows it, and maps the type to the name of its resource
 * bundle. openTracker records an analytics click for the chosen option and then starts the
 * matching activity. It passes asTask to every activity except the medication one.
 * TrackerActivity.onStart passes the result of trackerResIdentifier to the resource provider,
 * which loads the toolbar colors.
 */
package com.vl.coaching.tracker;

import static com.vl.coaching.tracker.TrackerType.*;

import android.content.Context;

import com.vl.coaching.app.analytic.screens.TrackersDialogAnalytics;
import com.vl.coaching.tracker.bloodGlucose.BGTrackerActivity;
import com.vl.coaching.tracker.bloodOxygenation.BloodOxygenationTrackerActivity;
import com.vl.coaching.tracker.bloodPressure.BPTrackerActivity;
import com.vl.coaching.tracker.bodyTemperature.BodyTempTrackerActivity;
import com.vl.coaching.tracker.exercise.ExerciseTrackerActivity;
import com.vl.coaching.tracker.food.FoodTrackerActivity;
import com.vl.coaching.tracker.heartRate.HeartRateTrackerActivity;
import com.vl.coaching.tracker.measurement.MeasurementsTrackerActivity;
import com.vl.coaching.tracker.mood.MoodTrackerActivity;
import com.vl.coaching.tracker.sleep.SleepTrackerActivity;
import com.vl.coaching.tracker.step.StepTrackerActivity;
import com.vl.coaching.tracker.weight.WeightTrackerActivity;
import com.vl.coaching.ui.activity.MedicationTrackerActivity;

/**
 * Opens tracker flow depending on concrete tracker type.
 * Also maps tracker types to tracker resource identifiers.
 */
public final class Trackers {

    /**
     * Holds the same singleton that several cases below call directly through INSTANCE.
     */
    private static TrackersDialogAnalytics analytics = TrackersDialogAnalytics.INSTANCE;

    /**
     * The class only has static helpers, and the private constructor blocks instantiation.
     */
    private Trackers() {}

    /**
     * Opens new tracker of the type specified by trackerType parameter.
     *
     * @param asTask if is true it will clear the activity stack
     */
    public static void openTracker(Context context,
                                   @TrackerType int trackerType,
                                   boolean asTask) {
        // Types without a case, such as EmptyTracker, SeedsGraph, SleepEfficiency, HRTracker and
        // SymptomTracker, match nothing, so nothing is tracked or opened.
        switch (trackerType) {
            // The medication launcher takes no asTask argument, so that flag has no effect for
            // this type.
            case MedicationTracker:
                TrackersDialogAnalytics.INSTANCE.trackMedicationOptionClicked();
                MedicationTrackerActivity.launch(context);
                break;
            case SleepTracker:
                analytics.trackSleepOptionClicked();
                SleepTrackerActivity.open(context, asTask);
                break;
            case MoodTracker:
                analytics.trackMoodOptionClicked();
                MoodTrackerActivity.open(context, asTask);
                break;
            case MeasurementTracker:
                analytics.trackMeasurementOptionClicked();
                MeasurementsTrackerActivity.open(context, asTask);
                break;
            case StepTracker:
                analytics.trackStepsOptionClicked();
                StepTrackerActivity.open(context, asTask);
                break;
            case MealTracker:
                analytics.trackFoodOptionClicked();
                FoodTrackerActivity.open(context, asTask);
                break;
            case WeightTracker:
                analytics.trackWeightOptionClicked();
                WeightTrackerActivity.open(context, asTask);
                break;
            case ExerciseTracker:
                analytics.trackActivityOptionClicked();
                ExerciseTrackerActivity.open(context, asTask);
                break;
            case BPTracker:
                analytics.trackBPOptionClicked();
                BPTrackerActivity.open(context, asTask);
                break;
            case BGTracker:
                analytics.trackBGOptionClicked();
                BGTrackerActivity.open(context, asTask);
                break;
            // The manual heart rate type opens the heart rate screen, while HRTracker itself has
            // no case in this switch.
            case HRManualTracker:
                TrackersDialogAnalytics.INSTANCE.trackHeartRateOptionClicked();
                HeartRateTrackerActivity.open(context, asTask);
                break;
            case BodyTempTracker:
                TrackersDialogAnalytics.INSTANCE.trackBodyTempOptionClicked();
                BodyTempTrackerActivity.open(context, asTask);
                break;
            case BloodOxygenationTracker:
                TrackersDialogAnalytics.INSTANCE.trackBloodOxygenationOptionClicked();
                BloodOxygenationTrackerActivity.open(context, asTask);
                break;
        }
    }

    /**
     * Several types share one name. For example, StepTracker and ExerciseTracker both return
     * ActivityTrackers, and BPTracker returns BodyMetricsTrackers. Any type not listed, such as
     * EmptyTracker or SeedsGraph, gets an empty string.
     */
    public static String trackerResIdentifier(@TrackerType int type) {
        switch (type) {
            case ExerciseTracker:
            case StepTracker:
                return "ActivityTrackers";
            case MealTracker:
                return "FoodTracker";
            case BPTracker:
            case BGTracker:
            case HRTracker:
            case SleepEfficiency:
                return "BodyMetricsTrackers";
            case MedicationTracker:
                return "MedicationTracker";
            case SymptomTracker:
                return "SymptomTracker";
            // This group returns the same name as the BPTracker group above, so both groups load
            // the same resource.
            case BloodOxygenationTracker:
            case BodyTempTracker:
            case HRManualTracker:
            case MoodTracker:
            case MeasurementTracker:
            case WeightTracker:
            case SleepTracker:
                return "BodyMetricsTrackers";
            default:
                return "";
        }
    }

}
