/*
 * Base fragment that draws tracked values as a line chart over a week, month or quarter, with an
 * optional goal band. observeData sends each graph-data emission into displayChart. A period
 * button sets curChartType, moves the selection and asks the view model for that period's data;
 * that data then arrives through the same observer and redraws the chart. displayChart puts
 * entries on daily slots counted back from today. It adds a transparent full-length set when days
 * are missing, and axis limits come from overridable hooks.
 */
package com.vl.coaching.tracker;

import static com.vl.coaching.tracker.GraphPeriod.Month;
import static com.vl.coaching.tracker.GraphPeriod.OneDay;
import static com.vl.coaching.tracker.GraphPeriod.Quarter;
import static com.vl.coaching.tracker.GraphPeriod.Week;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.BaseGraphLog;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.tracker.trackerUtils.DayAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class LineChartTrackerFragment<T extends BaseLog, N extends BaseGraphLog> extends LogsTrackerFragment<T, N> implements View.OnClickListener {

    private LineChart chart;
    private View selectedChartTypeView;

    /**
     * Week is the period shown first; it also decides which button starts selected.
     */
    private String curChartType = Week;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chart = view.findViewById(R.id.chart);
        // Subclass layouts must contain a LineChart with this id.
        if (chart == null) {
            throw new AssertionError("Error. Descendants should provide LineChart with id chart");
        }

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.char_no_data_text));
        chart.setNoDataTextColor(getAccentColor());

        View weekBtn = view.findViewById(R.id.week_chart_type);
        View monthBtn = view.findViewById(R.id.month_chart_type);
        View quarterBtn = view.findViewById(R.id.quarter_chart_type);

        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        quarterBtn.setOnClickListener(this);

        // Week and Month select their buttons; any other period, including Quarter, selects the
        // quarter button.
        switch (curChartType){
            case Week:
                selectedChartTypeView = weekBtn;
                break;
            case Month:
                selectedChartTypeView = monthBtn;
                break;
            default:
                selectedChartTypeView = quarterBtn;
        }
        selectedChartTypeView.setSelected(true);
    }

    @Override
    protected void observeData(TrackerViewModel<T, N> worker) {
        super.observeData(worker);
        worker.getGraphData().observe(this, chartEntries -> displayChart(getCurChartType(), chartEntries));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.week_chart_type:
                curChartType = Week;
                break;
            case R.id.month_chart_type:
                curChartType = Month;
                break;
            case R.id.quarter_chart_type:
                curChartType = Quarter;
                break;
        }

        // Only the three period buttons move the selection and reload data; clicks on other views
        // are ignored.
        if (v.getId() == R.id.week_chart_type || v.getId() == R.id.month_chart_type || v.getId() == R.id.quarter_chart_type) {
            selectedChartTypeView.setSelected(false);
            selectedChartTypeView = v;
            v.setSelected(true);
            onChartTypeChanged(curChartType);
        }
    }

    protected void displayChart( @GraphPeriod String type, List<? extends ChartEntry> entries) {
        // A null or empty list clears the chart, which then shows the no-data text.
        if (entries == null || entries.isEmpty()) {
            chart.clear();
        } else {
            boolean showGoalValue = isGoalValueEnabled();
            float goalValue = getGoalValue();
            List<Entry> createdEntries = new ArrayList<>();

            // Midnight today is the lower bound for the first day slot.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date curDate = cal.getTime();
            DayAxisValueFormatter xUnitsFormatter = new DayAxisValueFormatter(type, cal.getTimeInMillis());

            int xValuesCount;
            // Periods without their own case, such as Year, fall back to 30 slots.
            switch (type) {
                case Quarter:
                    xValuesCount = 90;
                    break;
                case OneDay:
                    xValuesCount = 1;
                    break;
                case Week:
                    xValuesCount = 7;
                    break;
                case Month:
                default:
                    xValuesCount = 30;
                    break;
            }

            int entryIndex;
            entryIndex = entries.size() - 1;
            // Slot i=0 is today at x = count-1, and each pass moves one day back. Entries are read
            // from the end of the list. For Week, a last entry dated two days ago fails the checks
            // for today and yesterday, then lands at x=4. Entries with a null date are skipped.
            for (int i = 0; i < xValuesCount; i++) {
                while (entryIndex > -1 && entries.get(entryIndex).getEntryDate() == null) {
                    entryIndex--;
                }
                if (entryIndex > -1) {
                    ChartEntry chartEntry = entries.get(entryIndex);
                    Date entryDate = chartEntry.getEntryDate();

                    if (entryDate != null && (entryDate.after(curDate) || entryDate.equals(curDate))) {
                        Entry entry = new Entry(xValuesCount - 1 - i, chartEntry.getEntryGenericValue());
                        createdEntries.add(entry);
                        entryIndex--;
                    }
                }
                cal.add(Calendar.DAY_OF_YEAR, -1);
                curDate = cal.getTime();
            }

            // Entries were built from the highest x down; MPAndroidChart needs them sorted by
            // ascending x.
            Collections.reverse(createdEntries);

            LineDataSet chartSet = new LineDataSet(createdEntries, "");
            chartSet.setIconsOffset(MPPointF.getInstance(0, -6));
            chartSet.setColor(getAccentColor());
            chartSet.setCircleColor(getAccentColor());
            chartSet.setLineWidth(2.5f);
            chartSet.setCircleRadius(3.0f);
            chartSet.setDrawValues(false);
            chartSet.setHighlightEnabled(false);
            chartSet.setDrawCircles(true);
            chartSet.setDrawCircleHole(false);

            LineDataSet emptyDataSet = null;
            // When some days have no entry, an invisible line of zeros over every slot keeps the
            // x-axis spanning the full period.
            if (createdEntries.size() < xValuesCount) {
                List<Entry> emptyEntries = new ArrayList<>(xValuesCount);
                for (int i = 0; i < xValuesCount; i++) {
                    emptyEntries.add(new Entry(i, 0));
                }
                emptyDataSet = new LineDataSet(emptyEntries, "");
                emptyDataSet.setColor(Color.TRANSPARENT);
                emptyDataSet.setDrawCircles(false);
                emptyDataSet.setDrawValues(false);
                emptyDataSet.setDrawFilled(false);
            }

            LineDataSet goalSet = null;
            if (showGoalValue) {
                // The goal is a flat line from the first to the last slot, filled under it at
                // alpha 50 of 255.
                List<Entry> goalEntries = new ArrayList<>(2);
                goalEntries.add(new Entry(0, goalValue));
                goalEntries.add(new Entry(xValuesCount - 1, goalValue));

                goalSet = new LineDataSet(goalEntries, "");
                goalSet.setColor(getAccentColor());
                goalSet.setLineWidth(1.5f);
                goalSet.setFillColor(getAccentColor());
                goalSet.setFillAlpha(50);
                goalSet.setDrawFilled(true);
                goalSet.setDrawCircles(false);
                goalSet.setDrawValues(false);
            }

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(xUnitsFormatter.getStepInDays());
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setLabelCount(xUnitsFormatter.getLabelCount(), true);
            xAxis.setValueFormatter(xUnitsFormatter);
            YAxis yAxisLeft = chart.getAxisLeft();
            yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxisLeft.setSpaceTop(15f);
            // Limits use every entry, including entries older than the period, and widen to
            // include the goal when it is shown. For example, min 60, max 80 and step 5 give 4
            // labels.
            float minValue = getMinValue(entries);
            float leftAxisMinValue = adjustGraphYMinValue(showGoalValue ? Math.min(goalValue, minValue) : minValue);
            yAxisLeft.setAxisMinimum(leftAxisMinValue);
            float maxValue = getMaxValue(entries);
            float leftAxisMaxValue = adjustGraphYMaxValue(showGoalValue ? Math.max(goalValue, maxValue) : maxValue);
            yAxisLeft.setAxisMaximum(leftAxisMaxValue);
            yAxisLeft.setLabelCount((int) ((leftAxisMaxValue - leftAxisMinValue) / getGraphYStep()));
            yAxisLeft.setGranularity(getGraphYStep());

            LineData data = new LineData();
            data.addDataSet(chartSet);
            if (emptyDataSet != null) {
                data.addDataSet(emptyDataSet);
            }
            if (goalSet != null) {
                data.addDataSet(goalSet);
            }

            chart.setData(data);
            chart.getAxisRight().setEnabled(false);
            chart.getLegend().setEnabled(false);
            chart.animateXY(1000, 500, Easing.EaseInQuad, Easing.EaseInQuad);
        }
    }

    protected abstract boolean isGoalValueEnabled();

    protected abstract float getGoalValue();

    /**
     * Read by the graph-data observer, so each emission is drawn with the period selected last.
     */
    protected String  getCurChartType() {
        return curChartType;
    }

    protected void onChartTypeChanged(@GraphPeriod String type) {
        getViewModel().getGraphData(type);
    }

    public static float getMaxValue(final List<? extends ChartEntry> chartEntries) {
        // Starts at -1, so an empty list returns -1; displayChart calls it only with a non-empty
        // list.
        float maxValue = -1;
        for (ChartEntry entry : chartEntries) {
            if (entry.getEntryGenericValue() > maxValue) {
                maxValue = entry.getEntryGenericValue();
            }
        }
        return maxValue;
    }

    public static float getMinValue(final List<? extends ChartEntry> chartEntries) {
        // Returns Float.MAX_VALUE for an empty list.
        float minValue = Float.MAX_VALUE;
        for (ChartEntry entry : chartEntries) {
            if (entry.getEntryGenericValue() < minValue) {
                minValue = entry.getEntryGenericValue();
            }
        }
        return minValue;
    }

    /**
     * Spacing of the y-axis labels and the divisor for their count; subclasses may override it.
     */
    protected int getGraphYStep() {
        return 5;
    }

    /**
     * Identity hooks that let subclasses pad the y-axis limits.
     */
    protected float adjustGraphYMaxValue(float yMaxValue) {
        return yMaxValue;
    }

    protected float adjustGraphYMinValue(float yMinValue) {
        return yMinValue;
    }
}
