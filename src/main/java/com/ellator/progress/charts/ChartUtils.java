/*
 * Maps a tracker type to its display resources (color, name, icon, legends, empty-state text and
 * chart kind) and renders a CombinedChart. displayChart first empties the chart, then sets up the
 * x axis from a DayAxisValueFormatter built for the time frame. It derives the left y-axis range
 * from the low and high values, the goal value and the ChartDecorator, hides the right axis and
 * the legend, then attaches the data and either animates or redraws. The mapping switches fall
 * back to defaults: unknown types get the blood glucose color, the weight icon, a bar chart and no
 * legends, while getTrackerName returns an "Unknown" label.
 */
package com.ellator.progress.charts;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.util.ThemeUtils;
import com.ellator.core.trackers.TrackerType;
import com.ellator.progress.R;
import com.ellator.progress.trackerUtils.DayAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ChartUtils {

    private ChartUtils() {
        //no instance
    }

    /**
     * Resolves the resource id from getTrackerColorResId to a color value through ThemeUtils,
     * using the activity's theme.
     */
    public static int getTrackerColor(AppCompatActivity activity, int trackerType) {

        return ThemeUtils.getColor(activity, getTrackerColorResId(trackerType));
    }


    /**
     * Package-private so ChartDecoratorFactory can use the same ids. BGTracker, BPTracker,
     * HRTracker, HRManualTracker and every unlisted type all share the blood glucose color.
     */
    static int getTrackerColorResId(int trackerType) {
        switch (trackerType) {
            case TrackerType.SleepTracker:
                return R.color.platform_sleep_tracker_color;
            case TrackerType.StepTracker:
                return R.color.platform_step_tracker_color;
            case TrackerType.ExerciseTracker:
                return R.color.platform_exercise_tracker_color;
            case TrackerType.WeightTracker:
                return R.color.platform_weight_tracker_color;
            case TrackerType.BloodOxygenationTracker:
                return R.color.platform_blood_oxygenation_tracker_color;
            case TrackerType.BodyTempTracker:
                return R.color.platform_body_temperature_tracker_color;
            case TrackerType.BGTracker:
            case TrackerType.BPTracker:
            case TrackerType.HRTracker:
            case TrackerType.HRManualTracker:
                return R.color.platform_blood_glucose_tracker_color;
            default:
                return R.color.platform_blood_glucose_tracker_color;
        }
    }

    public static String getTrackerName(Context context, int trackerType) {
        switch (trackerType) {
            case TrackerType.MealTracker:
                return context.getString(R.string.food);
            case TrackerType.SleepTracker:
                return context.getString(R.string.sleep);
            case TrackerType.StepTracker:
                return context.getString(R.string.steps);
            case TrackerType.MoodTracker:
                return context.getString(R.string.mood);
            case TrackerType.WeightTracker:
                return context.getString(R.string.weight_tracker_name);
            case TrackerType.MeasurementTracker:
                return context.getString(R.string.waist_circumference);
            case TrackerType.ExerciseTracker:
                return context.getString(R.string.exercise_tracker_name);
            case TrackerType.HRTracker:
                return context.getString(R.string.hr);
            case TrackerType.BodyTempTracker:
                return context.getString(R.string.temperature_tracker_name);
            case TrackerType.BloodOxygenationTracker:
                return context.getString(R.string.blood_oxygenation_tracker_name);
            case TrackerType.BGTracker:
                return context.getString(R.string.blood_glucose);
            case TrackerType.HRManualTracker:
                return context.getString(R.string.manual_hr);
            case TrackerType.BPTracker:
                return context.getString(R.string.blood_pressure);
            case TrackerType.MedicationTracker:
                return context.getString(R.string.medication);
            default:
                // The fallback label includes the raw number, e.g. "Unknown: 99".
                return "Unknown: " + trackerType;
        }
    }

    public static String getTextNoLogs(Context context, int trackerType, String timeFrame) {
        // Only the exact string "Week" picks a type-specific message, and only for steps, weight,
        // exercise and sleep. Any other time frame, including null, gets the generic text.
        if("Week".equals(timeFrame)) {
            switch (trackerType) {
                case TrackerType.StepTracker:
                    return context.getString(R.string.no_steps_logged_this_week);
                case TrackerType.WeightTracker:
                    return context.getString(R.string.no_weight_logged_this_week);
                case TrackerType.ExerciseTracker:
                    return context.getString(R.string.no_exercise_logged_this_week);
                case TrackerType.SleepTracker:
                    return context.getString(R.string.no_sleep_logged_this_week);
            }
        }
        return context.getString(R.string.no_log_yet);
    }

    public static int getTrackerIcon(int trackerType) {
        switch (trackerType) {
            case TrackerType.SleepTracker:
                return R.drawable.ic_sleep;
            case TrackerType.StepTracker:
                return R.drawable.ic_steps;
            case TrackerType.ExerciseTracker:
                return R.drawable.ic_exercise;
            case TrackerType.WeightTracker:
                return R.drawable.ic_weight;
            case TrackerType.BGTracker:
                return R.drawable.ic_bg;
            case TrackerType.BPTracker:
                return R.drawable.ic_bp;
            case TrackerType.BloodOxygenationTracker:
                return R.drawable.ic_blood_oxygen_progress;
            case TrackerType.BodyTempTracker:
                return R.drawable.ic_temperature_progress;
            case TrackerType.HRTracker:
            case TrackerType.HRManualTracker:
                return R.drawable.ic_hr;
            case TrackerType.MeasurementTracker:
                return R.drawable.ic_measuring;
            default:
                return R.drawable.ic_weight;
        }
    }

    /**
     * Builds a new list on each call. HRManualTracker and BloodOxygenationTracker each get resting
     * first, marked primary, then active, both using the blood oxygen line icons; every other type
     * gets an empty list.
     */
    public static List<Legend> getTrackerLegends(int trackerType) {
        List<Legend> legends = new ArrayList<>();
        switch (trackerType) {
            case TrackerType.HRManualTracker:
                legends.add(new Legend(ManualHeartRateLegend.Resting, R.string.general_resting,
                        R.drawable.ic_blood_oxygen_resting_line, true));
                legends.add(new Legend(ManualHeartRateLegend.Active, R.string.general_active,
                        R.drawable.ic_blood_oxygen_active_line, false));
                break;
            case TrackerType.BloodOxygenationTracker:
                legends.add(new Legend(BloodOxygenationLegend.Resting, R.string.general_resting,
                        R.drawable.ic_blood_oxygen_resting_line, true));
                legends.add(new Legend(BloodOxygenationLegend.Active, R.string.general_active,
                        R.drawable.ic_blood_oxygen_active_line, false));
                break;
        }
        return legends;
    }

    public static void displayChart(AppCompatActivity activity,
                                    CombinedChart combinedChart,
                                    CombinedData combinedData,
                                    String timeFrame,
                                    float accentLineValue,
                                    ChartDecorator chartDecorator,
                                    boolean animate,
                                    float low,
                                    float high) {
        // Uses the current time as "today" for the x-axis labels.
        displayChart(activity,
                combinedChart,
                combinedData,
                timeFrame,
                accentLineValue,
                chartDecorator,
                animate,
                low, high,
                Calendar.getInstance().getTimeInMillis());
    }

    /**
     * todayTimestamp anchors the day labels. low and high bound the plotted values before the goal
     * and the decorator adjust the y range.
     */
    public static void displayChart(AppCompatActivity activity,
                                    CombinedChart combinedChart,
                                    CombinedData combinedData,
                                    String timeFrame,
                                    float accentLineValue,
                                    ChartDecorator chartDecorator,
                                    boolean animate,
                                    float low,
                                    float high,
                                    long todayTimestamp) {
        //clear previous data before setting new data
        combinedChart.setData(null);
        // Emptying the chart first means it ends up blank when the new data is null or has no data
        // sets, since nothing below runs in that case.
        combinedChart.clear();

        if (combinedData != null && combinedData.getDataSetCount() > 0) {


            //set x axis settings
            DayAxisValueFormatter valueFormatter = new DayAxisValueFormatter(timeFrame, todayTimestamp);

            XAxis xAxis = combinedChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setDrawGridLines(false);
            // A granularity equal to the label step in days keeps the axis from placing labels
            // between those steps.
            xAxis.setGranularity(valueFormatter.getStepInDays());
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setAxisLineColor(ThemeUtils.getColor(activity, chartDecorator.getAxisColor()));
            xAxis.setTextColor(ThemeUtils.getColor(activity, chartDecorator.getAxisColor()));

            if (combinedData.getBarData() != null) {
                // The x range starts half a bar width left of 0 so the first bar is not cut off,
                // and ends at the entry count minus half a width; e.g. 7 entries of width 0.2 give
                // -0.1 to 6.9.
                xAxis.setAxisMinimum(-combinedData.getBarData().getBarWidth() / 2);
                xAxis.setAxisMaximum(combinedData.getBarData().getEntryCount() - combinedData.getBarData().getBarWidth() / 2);
            }
            // The label count is forced to exactly the formatter's count only for "Month". This
            // call dereferences timeFrame, so it must not be null when there is data.
            xAxis.setLabelCount(valueFormatter.getLabelCount(), timeFrame.equals("Month"));


            xAxis.setValueFormatter(valueFormatter);

            //set left y Axis
            YAxis leftYAxis = combinedChart.getAxisLeft();
            // Asks for about 8 labels without forcing that exact count.
            leftYAxis.setLabelCount(8, false);
            leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftYAxis.setSpaceTop(15f);
            // Provisional minimum; it is replaced below by the decorator's fixed minimum or the
            // computed one.
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisLineColor(ThemeUtils.getColor(activity, chartDecorator.getAxisColor()));
            leftYAxis.setTextColor(ThemeUtils.getColor(activity, chartDecorator.getAxisColor()));
            leftYAxis.setGridColor(ThemeUtils.getColor(activity, chartDecorator.getAxisColor()));
            // Each call makes a new formatter instance; with null, the axis keeps whatever
            // formatter it already has.
            ValueFormatter y_formatter = chartDecorator.getYAxisValueFormatter();
            if (y_formatter != null)
                leftYAxis.setValueFormatter(y_formatter);

            leftYAxis.resetAxisMaximum();
            if (accentLineValue > combinedData.getYMax()) {
                leftYAxis.setAxisMaximum(accentLineValue + (accentLineValue * 0.1f));
            }
            Log.e("TAG", "Y AXIS MAX = " + leftYAxis.getAxisMaximum());


            // Clearing old limit lines first stops goal lines from piling up when the same chart
            // is shown again.
            leftYAxis.removeAllLimitLines();
            // A line needs a fill-goal alpha of exactly -1.
            if (chartDecorator.isGoalEnabled() &&
                    accentLineValue > 0 &&
                    chartDecorator.getFillGoalAlpha() == -1) {
                LimitLine goal = new LimitLine(accentLineValue);
                goal.setLineWidth(1f);
                goal.setEnabled(true);
                goal.setLineColor(ThemeUtils.getColor(activity, chartDecorator.getColorAccent()));

                leftYAxis.addLimitLine(goal);
            }

            // A positive goal is folded into the range so it stays in view; e.g. low 3000, high
            // 8000 and goal 10000 become low 3000 and high 10000.
            if (chartDecorator.isGoalEnabled() && accentLineValue > 0) {
                low = Math.min(low, accentLineValue);
                high = Math.max(high, accentLineValue);
            }

            // The minimum is the low minus the reserve space, never below zero; e.g. low 55 with
            // reserve 10 gives 45, and low 4 gives 0.
            float minValue = low - chartDecorator.getMinMaxReserveSpaceValue();
            minValue = minValue < 0f ? 0f : minValue;
            // Ten percent headroom above the highest value, e.g. a high of 10000 gives 11000.
            float maxValue = high * 1.1f;

            // A fixed decorator minimum wins over the computed one, as with tracker type 5, which
            // pins 0.
            if (chartDecorator.hasMinValue()) {
                leftYAxis.setAxisMinimum(chartDecorator.getMinValue());
            } else {
                leftYAxis.setAxisMinimum(minValue);
            }
            leftYAxis.setAxisMaximum(maxValue);

            //set right Y Axis
            YAxis rightYAxis = combinedChart.getAxisRight();
            // Only the left axis carries the scale.
            rightYAxis.setEnabled(false);

            //remove legend
            combinedChart.getLegend().setEnabled(false);

            // Data is attached only after all axis settings. notifyDataSetChanged recalculates the
            // chart's ranges from the new data before drawing.
            combinedChart.setData(combinedData);
            combinedChart.notifyDataSetChanged();
            if (animate) {
                // animateXY redraws the chart as it runs over 2000 ms on each axis, so invalidate
                // is needed only without animation.
                combinedChart.animateXY(2000, 2000, Easing.EaseInQuad, Easing.EaseInQuad);
            } else{
                combinedChart.invalidate();
            }
        }
    }

    /**
     * Starts at -1, so an empty list, or one whose values are all -1 or lower, returns -1.
     */
    public static float getMaxValue(List<? extends ChartEntry> values) {
        float maxVal = -1f;
        for (ChartEntry entry : values) {
            if (entry.getValue() > maxVal) {
                maxVal = entry.getValue();
            }
        }
        return maxVal;
    }

    /**
     * BPTracker is the only candle chart. Types not listed, such as steps, sleep and exercise, get
     * bars.
     */
    public static int getTrackerChartType(int trackerType) {
        switch (trackerType) {
            case TrackerType.WeightTracker:
            case TrackerType.MeasurementTracker:
            case TrackerType.BGTracker:
            case TrackerType.HRTracker:
            case TrackerType.BodyTempTracker:
            case TrackerType.BloodOxygenationTracker:
            case TrackerType.HRManualTracker:
                return ChartType.Line;

            case TrackerType.BPTracker:
                return ChartType.Candle;
            default:
                return ChartType.Bar;
        }
    }

    /**
     * True for exactly the same types that getTrackerChartType draws as line charts.
     */
    public static boolean hasQuarter(int trackerType) {
        switch (trackerType) {
            case TrackerType.WeightTracker:
            case TrackerType.MeasurementTracker:
            case TrackerType.BGTracker:
            case TrackerType.HRTracker:
            case TrackerType.BodyTempTracker:
            case TrackerType.BloodOxygenationTracker:
            case TrackerType.HRManualTracker:
                return true;
            default:
                return false;
        }
    }
}
