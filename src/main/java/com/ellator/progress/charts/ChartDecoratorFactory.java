/*
 * Keeps one shared ChartDecorator per tracker type in a static map that is filled once when the
 * class loads, and hands it out by key. Each entry takes its accent color from
 * ChartUtils.getTrackerColorResId with the same key, so chart colors match the tracker's other UI.
 * Every entry sets the fill-goal alpha to 255 / 5, which is 51, so displayChart never adds a goal
 * limit line for these decorators. Asking for a type with no entry throws instead of returning
 * null.
 */
package com.ellator.progress.charts;

import androidx.collection.SparseArrayCompat;

import com.ellator.progress.R;
import com.ellator.progress.trackerUtils.ExerciseYAxisFormatter;
import com.ellator.progress.trackerUtils.SleepYAxisFormatter;
import com.ellator.progress.trackerUtils.ThousandsValueFormatter;

public final class ChartDecoratorFactory {

    /**
     * SparseArrayCompat maps int keys to objects without boxing, and get returns null for a key
     * that was never put.
     */
    private static SparseArrayCompat<ChartDecorator> decorators = new SparseArrayCompat<>();

    // keys are tracker types
    static {
        // Types 31, 30 and 29 share identical settings with the goal turned off, so displayChart
        // does not stretch their y range to include a goal value.
        decorators.put(31,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(false)
                        .setColorAccent(ChartUtils.getTrackerColorResId(31))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(10)
                        .build());

        decorators.put(30,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(false)
                        .setColorAccent(ChartUtils.getTrackerColorResId(30))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(10)
                        .build());

        decorators.put(29,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(false)
                        .setColorAccent(ChartUtils.getTrackerColorResId(29))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(10)
                        .build());

        // From here on the goal is enabled, so a positive goal value widens the y range in
        // displayChart to keep it in view.
        decorators.put(3,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(3))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(10)
                        .build());

        // Type 6 reserves 1000 units below the lowest value, e.g. a low of 4500 gives a minimum of
        // 3500, and labels the y axis with ThousandsValueFormatter.
        decorators.put(6,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(6))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setLowValuesAlpha(0)
                        .setFillGoalAlpha(255 / 5)
                        .setYAxisValueFormatter(ThousandsValueFormatter.class)
                        .setMinMaxReserveSpaceValue(1000)
                        .build());

        // Type 5 pins the y-axis minimum at 0 through setMinValue, so its reserve space is never
        // used and stays at the default 10.
        decorators.put(5,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(5))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinValue(0f)
                        .setYAxisValueFormatter(SleepYAxisFormatter.class)
                        .build());

        // Type 2 labels the y axis with ExerciseYAxisFormatter.
        decorators.put(2,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(2))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(10f)
                        .setYAxisValueFormatter(ExerciseYAxisFormatter.class)
                        .build());

        // Type 22 is the only entry with a secondary color; it keeps the default reserve space of
        // 10.
        decorators.put(22,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(22))
                        .setSecondaryColor(R.color.platform_blood_pressure_tracker_color_with_alpha)
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .build());

        decorators.put(17,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(17))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(10f)
                        .build());

        // Types 4 and 27 reserve only 5 units below the lowest value, e.g. a low of 60 gives a
        // minimum of 55.
        decorators.put(4,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(4))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(5)
                        .build());

        decorators.put(27,
                ChartDecorator.builder()
                        .setBarWidth(0.2f)
                        .setIsGoalEnabled(true)
                        .setColorAccent(ChartUtils.getTrackerColorResId(27))
                        .setAxisColor(R.color.progress_graph_type_color)
                        .setIsHighValueIconEnabled(false)
                        .setFillGoalAlpha(255 / 5)
                        .setLowValuesAlpha(256)
                        .setMinMaxReserveSpaceValue(5)
                        .build());
    }

    private ChartDecoratorFactory() {
        //no instance
    }

    /**
     * Returns the shared instance for the type. For a type with no entry, such as 1, it throws
     * IllegalStateException with that type in the message.
     */
    public static ChartDecorator getChartDecorator(int trackerType, boolean isMetric) {
        if (decorators.get(trackerType) == null) {
            throw new IllegalStateException("Error! Define decorator for TrackerType: " + trackerType);
        }
        return decorators.get(trackerType);
    }
}
