/*
 * Static helpers that turn an integer tracker type into its display name, color, icon, legend
 * entries, chart kind and graph view, and that set up an MPAndroidChart CombinedChart for a chosen
 * period. Most methods are separate switch lookups on TrackerType constants, each with its own
 * fallback for types it does not list. The activity overload of getTrackerColor goes through
 * getTrackerColorResId. The DisplayDetails overload prefers a parsed color and falls back to the
 * tracker resource. Whenever the data has at least one data set, displayChart needs a non-null
 * decorator and period name, and it rebuilds the axes from scratch on each call.
 */
package com.vl.coaching.tracker.charts;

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
import com.google.common.base.Strings;
import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.DisplayDetails;
import com.vl.coaching.models.logs.GraphGroupType;
import com.vl.coaching.tracker.ChartEntry;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.tracker.trackerUtils.DayAxisValueFormatter;
import com.vl.coaching.ui.view.graph.ActivityGraphView;
import com.vl.coaching.ui.view.graph.BGGraphView;
import com.vl.coaching.ui.view.graph.BPGraphView;
import com.vl.coaching.ui.view.graph.BodyTempGraphView;
import com.vl.coaching.ui.view.graph.HRGraphView;
import com.vl.coaching.ui.view.graph.ManualHRGraphView;
import com.vl.coaching.ui.view.graph.MeasurementsGraphView;
import com.vl.coaching.ui.view.graph.MoodGraphView;
import com.vl.coaching.ui.view.graph.SleepEfficiencyGraphView;
import com.vl.coaching.ui.view.graph.SleepGraphView;
import com.vl.coaching.ui.view.graph.StepGraphView;
import com.vl.coaching.ui.view.graph.SurveyQuestionGraphView;
import com.vl.coaching.ui.view.graph.TrackerGraphView;
import com.vl.coaching.ui.view.graph.WeightGraphView;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Final with a private constructor, so it can only be used through its static methods.
 */
public final class ChartUtils {

    private ChartUtils() {
    }


    /**
     * Resolves through getTrackerColorResId, so any type not listed there gets the blood glucose
     * color resource.
     */
    public static int getTrackerColor(AppCompatActivity activity, int type) {
        return ThemeUtils.getColor(activity, getTrackerColorResId(type));
    }

    /**
     * Passes no DisplayDetails, so every unlisted type yields the "Unknown: " fallback text.
     */
    public static String getTrackerName(int type) {
        return getTrackerName(type, null);
    }

    public static String getTrackerName(int type, DisplayDetails displayDetails) {
        switch (type) {
            case TrackerType.MealTracker:
                return Res.getString(R.string.food_tracker_name);
            case TrackerType.ExerciseTracker:
                return Res.getString(R.string.exercise_tracker_name);
            case TrackerType.WeightTracker:
                return Res.getString(R.string.weight_tracker_name);
            case TrackerType.MeasurementTracker:
                return Res.getString(R.string.measurement_tracker_name);
            case TrackerType.SleepTracker:
                return Res.getString(R.string.sleep_tracker_name);
            case TrackerType.StepTracker:
                return Res.getString(R.string.steps_tracker_name);
            case TrackerType.MoodTracker:
                return Res.getString(R.string.mood_tracker_name);
            case TrackerType.SleepEfficiency:
                return Res.getString(R.string.sleep_efficiency_name);
            case TrackerType.BPTracker:
                return Res.getString(R.string.blood_pressure_tracker_name);
            case TrackerType.HRTracker:
                return Res.getString(R.string.heart_rate_tracker_name);
            case TrackerType.MedicationTracker:
                return Res.getString(R.string.medication_tracker_name);
            case TrackerType.BGTracker:
                return Res.getString(R.string.blood_glucose_tracker_name);
            case TrackerType.HRManualTracker:
                return Res.getString(R.string.manual_hr_tracker_name);
            case TrackerType.BodyTempTracker:
                return Res.getString(R.string.temperature_tracker_name);
            case TrackerType.BloodOxygenationTracker:
                return Res.getString(R.string.blood_oxygenation_tracker_name);
            default:
                // An unlisted type takes its name from DisplayDetails only when the group is a
                // question graph; otherwise the raw number is shown, e.g. an unlisted type 99
                // gives "Unknown: 99".
                if (displayDetails != null && displayDetails.getGroupType() == GraphGroupType.QUESTION_GRAPH) {
                    return displayDetails.getGraphName();
                } else {
                    return "Unknown: " + type;
                }
        }
    }

    public static TrackerGraphView getGraphView(GraphGroupType groupType, int type, Context mContext) {
        // A question group starts as a SurveyQuestionGraphView, but any tracker type matched below
        // replaces it. MealTracker, MedicationTracker, BloodOxygenationTracker and every other
        // unlisted type keep this starting value, which is null unless the group is a question
        // graph, so callers must handle null.
        TrackerGraphView graphView = groupType == GraphGroupType.QUESTION_GRAPH ? new SurveyQuestionGraphView(mContext) : null;
        switch (type) {
            case TrackerType.ExerciseTracker:
                graphView = new ActivityGraphView(mContext);
                break;
            case TrackerType.WeightTracker:
                graphView = new WeightGraphView(mContext);
                break;
            case TrackerType.MeasurementTracker:
                graphView = new MeasurementsGraphView(mContext);
                break;
            case TrackerType.SleepTracker:
                graphView = new SleepGraphView(mContext);
                break;
            case TrackerType.StepTracker:
                graphView = new StepGraphView(mContext);
                break;
            case TrackerType.MoodTracker:
                graphView = new MoodGraphView(mContext);
                break;
            case TrackerType.SleepEfficiency:
                graphView = new SleepEfficiencyGraphView(mContext);
                break;
            case TrackerType.BPTracker:
                graphView = new BPGraphView(mContext);
                break;
            case TrackerType.HRTracker:
                graphView = new HRGraphView(mContext);
                break;
            case TrackerType.BGTracker:
                graphView = new BGGraphView(mContext);
                break;
            case TrackerType.HRManualTracker:
                graphView = new ManualHRGraphView(mContext);
                break;
            case TrackerType.BodyTempTracker:
                graphView = new BodyTempGraphView(mContext);
                break;
        }
        return graphView;
    }

    /**
     * Unlike the activity overload, this returns a color value rather than a resource id: it takes
     * the DisplayDetails color when one is given and otherwise uses the tracker resource's main
     * color.
     */
    public static int getTrackerColor(int type, DisplayDetails displayDetails) {
        Integer color = null;
        if (displayDetails != null && !Strings.isNullOrEmpty(displayDetails.getColor())) {
            color = ThemeUtils.parseColor(displayDetails.getColor());
        }
        // A parse result of null, 0 or -1 falls through to the tracker resource, which is loaded
        // by the identifier Trackers derives from the type.
        if (color == null || color == 0 || color.equals(-1)) {
            TrackerResource res = App.get().resourceProvider().loadTrackerResource(Trackers.trackerResIdentifier(type));
            if (res != null) {
                color = res.mainColor(type);
            }
        }
        // 0 is the result when neither DisplayDetails nor a loadable tracker resource supplies a
        // color.
        return color != null ? color : 0;
    }

    /**
     * Only the "Week" period gets tracker-specific text, and only for exercise, sleep, weight and
     * steps. Every other period or type gets the generic no-log string. The default label sits in
     * the middle of the switch, but Java still matches the later cases by value first.
     */
    public static String getTextNoLogs(Context activity, int type, String selectedPeriod) {
        String emptyObservation;
        if ("Week".equals(selectedPeriod)) {
            switch (type) {
                case TrackerType.ExerciseTracker:
                    emptyObservation = activity.getString(R.string.no_exercise_logged_this_week);
                    break;
                default:
                    emptyObservation = activity.getString(R.string.general_no_log_yet);
                    break;
                case TrackerType.SleepTracker:
                    emptyObservation = activity.getString(R.string.no_sleep_logged_this_week);
                    break;
                case TrackerType.WeightTracker:
                    emptyObservation = activity.getString(R.string.no_weight_logged_this_week);
                    break;
                case TrackerType.StepTracker:
                    emptyObservation = activity.getString(R.string.no_steps_logged_this_week);
                    break;
            }
        } else {
            emptyObservation = activity.getString(R.string.general_no_log_yet);
        }
        return emptyObservation;
    }

    /**
     * Heart rate gets the generic no-log text; every other type gets the prompt to start logging.
     */
    public static String getTextNoLogsGraph(Context activity, int type) {
        String emptyObservation;
        switch (type) {
            case TrackerType.HRTracker:
                emptyObservation = activity.getString(R.string.general_no_log_yet);
                break;
            default:
                emptyObservation = activity.getString(R.string.progress_start_logging);
                break;
        }
        return emptyObservation;
    }

    /**
     * An unrecognised period key yields an empty string. A null key throws NullPointerException,
     * because a switch on a String calls hashCode.
     */
    public static String getPeriodTitle(String selectedPeriod) {
        String periodName = "";
        switch (selectedPeriod) {
            case "OneDay":
                periodName = Res.getString(R.string.general_day);
                break;
            case "Week":
                periodName = Res.getString(R.string.general_week);
                break;
            case "Month":
                periodName = Res.getString(R.string.general_month);
                break;
            case "Quarter":
                periodName = Res.getString(R.string.general_three_months);
                break;
        }
        return periodName;
    }

    /**
     * Only manual heart rate and blood oxygenation have legends. Each gets a primary resting entry
     * followed by a non-primary active entry, both using the blood oxygen line icons. Every other
     * type gets an empty list.
     */
    public static List<Legend> getTrackerLegends(int trackerType) {
        List<Legend> legendList = new ArrayList<>();
        switch (trackerType) {
            case TrackerType.HRManualTracker:
                legendList.add(new Legend("resting", R.string.general_resting, R.drawable.ic_blood_oxygen_resting_line, true));
                legendList.add(new Legend("active", R.string.general_active, R.drawable.ic_blood_oxygen_active_line, false));
                break;
            case TrackerType.BloodOxygenationTracker:
                legendList.add(new Legend("resting", R.string.general_resting, R.drawable.ic_blood_oxygen_resting_line, true));
                legendList.add(new Legend("active", R.string.general_active, R.drawable.ic_blood_oxygen_active_line, false));
                break;
        }
        return legendList;
    }

    /**
     * Convenience overload that passes the current time as the start time for the x-axis
     * formatter.
     */
    public static void displayChart(AppCompatActivity activity, CombinedChart chart, CombinedData data,
                                    String periodName, float goal_y_level, ChartDecorator decorator,
                                    boolean animate, float min_dp_value, float max_dp_value) {
        displayChart(activity, chart, data, periodName, goal_y_level, decorator,
                animate, min_dp_value, max_dp_value, Calendar.getInstance().getTimeInMillis());
    }

    public static void displayChart(Context activity, CombinedChart chart, CombinedData data,
                                    String periodName, float goal_y_level, ChartDecorator decorator,
                                    boolean animate, float min_dp_value, float max_dp_value, long startTime) {

        // Clearing first drops the previous data, so null or empty data leaves a blank chart
        // instead of stale values. Nothing else is configured in that case.
        chart.setData(null);
        chart.clear();

        if (data != null && data.getDataSetCount() > 0) {
            // The formatter is built from the period name and start time, and it also supplies the
            // x granularity and the label count used below.
            DayAxisValueFormatter formatter = new DayAxisValueFormatter(periodName, startTime);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(formatter.getStepInDays());
            xAxis.setAvoidFirstLastClipping(false);
/////////////////////////////////////// bringing color from decorator/ resources
            xAxis.setAxisLineColor(ThemeUtils.getColor(activity, decorator.getAxisColor()));
            xAxis.setTextColor(ThemeUtils.getColor(activity, decorator.getAxisColor()));

            if (data.getBarData() != null) {
                // With bar data, the x range is padded by half a bar on each side so the edge bars
                // are not cut off; e.g. 7 entries of width 0.8 give a range of -0.4 to 6.6.
                xAxis.setAxisMinimum(-data.getBarData().getBarWidth() / 2F);
                xAxis.setAxisMaximum(data.getBarData().getEntryCount() - data.getBarData().getBarWidth() / 2F);
            }

            // The label count is forced only for the "Month" period; other periods let the library
            // adjust it.
            xAxis.setLabelCount(formatter.getLabelCount(), periodName.equals("Month"));

            YAxis leftAxis = chart.getAxisLeft();
            // Requests 8 labels without forcing them, so the library may pick rounder steps.
            leftAxis.setLabelCount(8, false);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(15f);
            // Provisional minimum; it is set again from the decorator or the computed range after
            // the goal adjustment below.
            leftAxis.setAxisMinimum(0f);
/////////////////////////////////////// bringing color from decorator/ resources
            leftAxis.setAxisLineColor(ThemeUtils.getColor(activity, decorator.getAxisColor()));
            leftAxis.setTextColor(ThemeUtils.getColor(activity, decorator.getAxisColor()));
            leftAxis.setGridColor(ThemeUtils.getColor(activity, decorator.getAxisColor()));

            ValueFormatter valueFormatter = decorator.getYAxisValueFormatter();
            if (valueFormatter != null) {
                leftAxis.setValueFormatter(valueFormatter);
            }

            leftAxis.resetAxisMaximum();
            // A goal above the data maximum gets 10% headroom, e.g. goal 120 over a data maximum
            // of 100 gives 132. The log line reports this value before the maximum is set again
            // from max_value further down.
            if (goal_y_level > data.getYMax()) {
                leftAxis.setAxisMaximum(goal_y_level + goal_y_level * 0.1f);
            }

            Log.e("TAG", "Y AXIS MAX = " + leftAxis.getAxisMaximum());

            // The limit line is drawn only when goals are enabled, the goal is positive and
            // getFillGoalAlpha is -1; any other alpha skips it. Its color is used as returned by
            // the decorator, not resolved as a resource like the axis colors.
            if (decorator.isGoalEnabled() && goal_y_level > 0 && decorator.getFillGoalAlpha() == -1) {
                LimitLine ll = new LimitLine(goal_y_level);
                ll.setLineWidth(1f);
                ll.setEnabled(true);
/////////////////////////////////////// bringing color from decorator/ resources
                ll.setLineColor(decorator.getColorAccent());
                leftAxis.addLimitLine(ll);
            }
            // Widens the range so the goal stays in view, e.g. data from 50 to 90 with a goal of
            // 100 becomes 50 to 100.
            if (decorator.isGoalEnabled() && goal_y_level > 0) {
                min_dp_value = Math.min(min_dp_value, goal_y_level);
                max_dp_value = Math.max(max_dp_value, goal_y_level);
            }
            // The bottom is lowered by the decorator's reserve and the top is raised by 10%.
            // Continuing the example with a reserve of 5 gives 45 and 110.
            float min_value = min_dp_value - decorator.getMinMaxReserveSpaceValue();
            float max_value = max_dp_value * 1.1f;
            // A decorator minimum always wins. Otherwise the computed minimum is clamped so the
            // axis never goes below 0.
            if (decorator.hasMinValue()) {
                leftAxis.setAxisMinimum(decorator.getMinValue());
            } else {
                leftAxis.setAxisMinimum(Math.max(min_value, 0));
            }


            // Set unconditionally after every other maximum step, so this value replaces both the
            // reset and the goal headroom above.
            leftAxis.setAxisMaximum(max_value);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            com.github.mikephil.charting.components.Legend legend = chart.getLegend();
            legend.setEnabled(false);

            // Data is attached only after the axes are configured, and notifyDataSetChanged
            // recalculates the chart from it before it is drawn.
            chart.setData(data);
            chart.notifyDataSetChanged();

            if (animate) {
                // The animation redraws the chart itself over 2000 ms on each axis; without it,
                // invalidate triggers a single redraw.
                chart.animateXY(2000, 2000, Easing.EaseInQuad, Easing.EaseInQuad);
            } else {
                chart.invalidate();
            }
        }
    }


    /**
     * Starts at -1, so an empty list, or one whose values are all -1 or lower, returns -1.
     */
    public static float getMaxValue(List<? extends ChartEntry> entries) {
        float max = -1;
        for (ChartEntry entry : entries) {
            if (entry.getEntryGenericValue() > max) max = entry.getEntryGenericValue();
        }
        return max;
    }


    /**
     * Measured-value trackers map to line charts and blood pressure maps to candles. Every other
     * type, including unknown ones, falls through to bars.
     */
    public static int getTrackerChartType(int type) {
        switch (type) {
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
        }
        return ChartType.Bar;
    }


    /**
     * Unlisted types, including heart rate, blood pressure and measurements, share the blood
     * glucose color resource.
     */
    public static int getTrackerColorResId(int trackerType) {
        int typeTextColor;
        switch (trackerType) {
            case TrackerType.ExerciseTracker:
                typeTextColor = R.color.platform_exercise_tracker_color;
                break;
            case TrackerType.SleepTracker:
                typeTextColor = R.color.platform_sleep_tracker_color;
                break;
            case TrackerType.StepTracker:
                typeTextColor = R.color.platform_step_tracker_color;
                break;
            case TrackerType.WeightTracker:
                typeTextColor = R.color.platform_weight_tracker_color;
                break;
            case TrackerType.BloodOxygenationTracker:
                typeTextColor = R.color.platform_blood_oxygenation_tracker_color;
                break;
            case TrackerType.BodyTempTracker:
                typeTextColor = R.color.platform_body_temperature_tracker_color;
                break;
            default:
                typeTextColor = R.color.platform_blood_glucose_tracker_color;
                break;
        }
        return typeTextColor;
    }

    /**
     * Weight shares the default branch, so unknown types get the weight icon; manual and automatic
     * heart rate share one icon.
     */
    public static int getTrackerIcon(int trackerType) {
        int resIcon;
        switch (trackerType) {
            case TrackerType.ExerciseTracker:
                resIcon = R.drawable.ic_exercise_progress;
                break;
            case TrackerType.SleepTracker:
                resIcon = R.drawable.ic_sleep_progress;
                break;
            case TrackerType.MeasurementTracker:
                resIcon = R.drawable.ic_measurements_progress;
                break;
            case TrackerType.StepTracker:
                resIcon = R.drawable.ic_steps_progress;
                break;
            case TrackerType.BGTracker:
                resIcon = R.drawable.ic_bg_progress;
                break;
            case TrackerType.HRManualTracker:
            case TrackerType.HRTracker:
                resIcon = R.drawable.ic_hr_progress2;
                break;
            case TrackerType.BPTracker:
                resIcon = R.drawable.ic_bp_progress;
                break;
            case TrackerType.BloodOxygenationTracker:
                resIcon = R.drawable.ic_blood_oxygen_progress;
                break;
            case TrackerType.BodyTempTracker:
                resIcon = R.drawable.ic_temperature_progress;
                break;
            case TrackerType.WeightTracker:
            default:
                resIcon = R.drawable.ic_weight_progress;
                break;
        }
        return resIcon;
    }

    /**
     * Lists exactly the same seven types that getTrackerChartType maps to line charts; all others
     * return false.
     */
    public static boolean hasQuarter(int type) {
        switch (type) {
            case TrackerType.HRTracker:
            case TrackerType.WeightTracker:
            case TrackerType.MeasurementTracker:
            case TrackerType.BGTracker:
            case TrackerType.HRManualTracker:
            case TrackerType.BodyTempTracker:
            case TrackerType.BloodOxygenationTracker:
                return true;
        }
        return false;
    }

    /**
     * Eight listed types return true; every other type, including sleep, mood and blood pressure,
     * returns false.
     */
    public static boolean isCircularTracker(int type) {
        switch (type) {
            case TrackerType.WeightTracker:
            case TrackerType.BodyTempTracker:
            case TrackerType.BloodOxygenationTracker:
            case TrackerType.BGTracker:
            case TrackerType.HRManualTracker:
            case TrackerType.StepTracker:
            case TrackerType.ExerciseTracker:
            case TrackerType.MealTracker:
                return true;
        }
        return false;
    }
}
