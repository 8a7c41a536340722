/*
 * Base tracker screen that draws daily values as a bar chart over a week or a month. The week and
 * month buttons store the chosen range, mark their view as selected and ask the view model for
 * graph data for that range. The graph-data observer then redraws with whatever range is current.
 * displayChart assigns the newest entries to one bar slot per day, counting back from today. Bars
 * that meet the goal, or all bars when there is no goal, go in a solid accent set; the rest and
 * empty days go in a faded set. It also adds a goal line and raises the axis when the goal is
 * above the data.
 */
package com.vl.coaching.tracker;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.BaseGraphLog;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.trackerUtils.DayAxisValueFormatter;
import com.vl.coaching.util.ThemeUtils;
import com.vl.coaching.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class BarChartTrackerFragment<T extends BaseLog, N extends BaseGraphLog> extends LogsTrackerFragment<T, N> implements View.OnClickListener {
    /**
     * Kept on the fragment rather than the view, so a recreated view reselects the last chosen
     * range.
     */
    private String curChartType = "Week"; // by default
    private View selectedChartTypeView;
    private BarChart chart;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chart = (BarChart) view.findViewById(R.id.chart);
        // Subclass layouts must contain a BarChart with this id; without it the screen fails
        // immediately.
        if (chart == null)
            throw new AssertionError("Error. Descendants should provide BarChart with id chart");
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);

        View weekCharType = view.findViewById(R.id.week_chart_type);
        View monthCharType = view.findViewById(R.id.month_chart_type);
        // Both range buttons must exist in the layout, since there is no null check.
        weekCharType.setOnClickListener(this);
        monthCharType.setOnClickListener(this);
        if (curChartType.equals("Week")) {
            selectedChartTypeView = weekCharType;
        } else {
            selectedChartTypeView = monthCharType;
        }

        selectedChartTypeView.setSelected(true);

    }

    @Override
    protected void observeData(final TrackerViewModel<T, N> viewModel) {
        super.observeData(viewModel);
        // Every new list is drawn with the range stored at that moment, not the range that was
        // requested.
        viewModel.getGraphData().observe(this, list -> {
            displayChart(getCurChartType(), list);
        });
    }

    @Override
    public void onClick(final View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.week_chart_type:
                // Deselects the previous button first, so only one range appears selected.
                selectedChartTypeView.setSelected(false);
                selectedChartTypeView = view;
                view.setSelected(true);
                curChartType = "Week";
                onChartTypeChanged("Week");
                break;
            case R.id.month_chart_type:
                selectedChartTypeView.setSelected(false);
                selectedChartTypeView = view;
                view.setSelected(true);
                curChartType = "Month";
                onChartTypeChanged("Month");
                break;
        }
    }

    /**
     * Walks back one day per bar from today's midnight, consuming chartData from its end. The list
     * must be ascending by date with at most one entry per day. An entry with a null date is
     * skipped.
     */
    protected void displayChart(final String type, final List<? extends ChartEntry> chartData) {
        // Example with type Week and data [two days ago: 5, today: 3]. Today's entry fills x=6 and
        // yesterday becomes a zero gray bar at x=5. The older entry fills x=4, and x=3 down to x=0
        // are zero gray bars. Entries older than the window are never read.
        final boolean goalValueEnabled = isGoalValueEnabled();
        final float goalValue = getGoalValue();
        if ((chartData != null) && (!chartData.isEmpty())) {
            final List<BarEntry> allValues = new ArrayList<>();
            final List<BarEntry> gray = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date startLineDate = calendar.getTime();
            // An unknown type keeps 30 days.
            int daysToShow = 30;
            switch (type) {
                case "OneDay":
                    daysToShow = 1;
                    break;
                case "Week":
                    daysToShow = 7;
                    break;
                case "Month":
                    daysToShow = 30;
                    break;
                case "Quarter":
                    daysToShow = 90;
                    break;
            }
            int chartPosition = chartData.size() - 1;
            for (int i = 0; i < daysToShow; i++) {
                while (chartPosition > -1 && chartData.get(chartPosition).getEntryDate() == null) {
                    chartPosition--;
                }
                if (chartPosition > -1) {
                    final ChartEntry oneField = chartData.get(chartPosition);
                    Date curDate = oneField.getEntryDate();

                    // The comparison is against the slot's midnight, so any time on that day
                    // qualifies, and an entry dated after today still fills today's slot.
                    if ((curDate != null) && (curDate.after(startLineDate) || (curDate.equals(startLineDate)))) {

                        // Slot i=0 is today at x=daysToShow-1, so the newest day is rightmost and
                        // the oldest is x=0.
                        BarEntry values = new BarEntry(daysToShow - 1 - i, oneField.getEntryGenericValue());

                        if (goalValueEnabled) {
                            // Meeting the goal includes equality. The star icon is added only for
                            // the week range, with the drawable chosen by Utils.hasLollipop.
                            if (oneField.getEntryGenericValue() >= goalValue) {
                                if (type.equals("Week")) {
                                    int iconId = Utils.hasLollipop() ? R.drawable.ic_chart_star : R.drawable.ic_chart_star_18;
                                    values.setIcon(ThemeUtils.getDrawable(getActivity(), iconId));
                                }
                                allValues.add(values);

                            } else {
                                // Below-goal bars keep their real height but are drawn in the
                                // faded set.
                                gray.add(values);
                            }
                        } else {
                            allValues.add(values);
                        }
                        chartPosition--;
                    } else {
                        // A day without an entry gets a zero-height gray bar, so every slot still
                        // has an x value.
                        gray.add(new BarEntry(daysToShow - 1 - i, 0f));
                    }
                } else {
                    gray.add(new BarEntry(daysToShow - 1 - i, 0f));
                }
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                startLineDate = calendar.getTime();
            }
            // Entries were collected from the highest x downward; reversing puts them in ascending
            // x order, which the chart's data sets expect.
            Collections.reverse(allValues);
            Collections.reverse(gray);

            BarDataSet set1 = new BarDataSet(allValues, "");
            BarDataSet gr = new BarDataSet(gray, "");
            set1.setIconsOffset(MPPointF.getInstance(0, -6));
            set1.setColor(getAccentColor());
            // Same accent color, but with alpha 100 of 255, so these bars look faded.
            gr.setColor(getAccentColor(), 100);
            set1.setDrawValues(false);
            gr.setDrawValues(false);
            set1.setHighlightEnabled(false);
            gr.setHighlightEnabled(false);

            BarData data = new BarData();
            data.addDataSet(set1);
            data.addDataSet(gr);
            // A width of 0.9 on slots one unit apart leaves a 0.1 gap between bars.
            data.setBarWidth(0.9f); // set custom bar width
            chart.setFitBars(false);
            // A maximum left by an earlier goal is dropped before the data sets the range.
            chart.getAxisLeft().resetAxisMaximum();
            chart.setData(data);

            // After the loop, calendar is at midnight daysToShow days before today, one day before
            // the x=0 slot; for Week that is seven days back.
            DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(type, calendar.getTimeInMillis());
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Label spacing and label count both come from the formatter built for this range.
            xAxis.setGranularity(xAxisFormatter.getStepInDays());
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setLabelCount(xAxisFormatter.getLabelCount());
            xAxis.setValueFormatter(xAxisFormatter);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setLabelCount(8, false);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(15f);
            leftAxis.setAxisMinimum(0f);
            // The maximum covers all of chartData, not just the visible window, and this runs even
            // when the goal is disabled. For example, a goal of 10 above a data maximum of 8 caps
            // the axis at 11.
            if (goalValue > getMaxValue(chartData))
                leftAxis.setAxisMaximum(goalValue + goalValue * 0.1f);
            // Clears the previous render's goal line so redraws do not stack lines.
            leftAxis.removeAllLimitLines();
            if (goalValueEnabled) {
                LimitLine goal = new LimitLine(goalValue);
                goal.setLineWidth(1f);
                goal.setEnabled(true);
                goal.setLineColor(getAccentColor());
                leftAxis.addLimitLine(goal); // add the target line
            }

            chart.getAxisRight().setEnabled(false);
            chart.getLegend().setEnabled(false);
            // Both axes animate over 2000 ms with the same ease-in curve.
            chart.animateXY(2000, 2000, Easing.EaseInQuad, Easing.EaseInQuad);
            Log.e("CHART", "animateXY");
        } else {
            // Null or empty data removes whatever the chart showed before.
            chart.clear();
        }
    }

    protected abstract boolean isGoalValueEnabled();

    protected abstract float getGoalValue();


    protected String getCurChartType() {
        return curChartType;
    }

    /**
     * Only requests data; the redraw happens when the observer set in observeData receives it.
     */
    protected void onChartTypeChanged(String type) {
        getViewModel().getGraphData(type);
    }

    public static float getMaxValue(final List<? extends ChartEntry> data) {
        // Starts at -1, so an empty list returns -1 and values at or below -1 never replace it.
        // Example: values 2, 7, 3 give 7.
        float maxValue = -1;
        for (ChartEntry entry : data) {
            if (entry.getEntryGenericValue() > maxValue) maxValue = entry.getEntryGenericValue();
        }
        return maxValue;
    }
}
