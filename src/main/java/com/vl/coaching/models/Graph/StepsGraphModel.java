/*
 * Builds a daily step-count bar chart. prepareData gets the "steps" entries from the base class
 * and stores them. calculateCombinedData turns each one into a bar centered at mid-day via
 * getXValue, attaches a popup model, and stores the default bar data in combinedGraphData. Unlike
 * most sibling models it also supplies a goal label.
 */
package com.vl.coaching.models.Graph;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class StepsGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public StepsGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);

    }

    /**
     * The goal is truncated to an int, so 7500.9 becomes "7500" followed by the steps-per-day
     * unit.
     */
    @Override
    protected String getGoalLineText(float goal) {
        return (int) goal + " " + Res.getString(R.string.units_steps_per_day);
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("steps");
        calculateCombinedData(entries);
    }

    private void calculateCombinedData(List<BaseChartEntry<Double>> stepBaseChartEntries) {
        List<BarEntry> barEntries = new ArrayList<>();
        for (BaseChartEntry<Double> stepLog : stepBaseChartEntries) {
            // Bar height keeps the fractional value. Only the popup text truncates it.
            BarEntry entry = new BarEntry(getXValue(DateUtils.atMidOfDay(stepLog.getEntryDate())), stepLog.getValue().floatValue());
            GeneralPopupUiModel popupData = getPopupUiModel(stepLog);
            entry.setData(popupData);
            barEntries.add(entry);
        }
        BarData defaultBarData = getDefaultBarData(barEntries);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(defaultBarData);
        combinedGraphData = combinedData;
    }

    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> stepLog) {
        ArrayList<GeneralPopupEntryUiModel> popupEntryModels = new ArrayList<>();
        // The step count is truncated to an int and formatted with digit grouping before the unit
        // is appended, for example 12345.6 becomes grouped 12345 followed by the steps unit.
        String steps = Strings.formatNumberGrouping(stepLog.getValue().intValue()) + " " + Res.getString(R.string.units_steps);
        String stepsTime = timeFormat.format(stepLog.getEntryDate());
        GeneralPopupEntryUiModel stepPopupEntry = new GeneralPopupEntryUiModel(steps, stepsTime);
        popupEntryModels.add(stepPopupEntry);
        String date = dateFormat.format(stepLog.getEntryDate());
        return new GeneralPopupUiModel(date, popupEntryModels);
    }
}
