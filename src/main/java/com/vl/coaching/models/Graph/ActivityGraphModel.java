/*
 * Turns the tracker's duration series into a bar chart, one bar per entry, and attaches a popup
 * model to each bar. prepareData gets the entries from the base class's prepareData with the
 * "duration" argument. calculateCombinedData then builds the bars and stores them in the inherited
 * combinedGraphData field, so prepareData must run before that field is read. getGoalLineText
 * formats the goal as a readable duration followed by the per-day unit.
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

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Duration;

public class ActivityGraphModel extends GraphModel {

    private List<BaseChartEntry<Double>> entries;

    public ActivityGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("duration");

        calculateCombinedData(entries);
    }

    private void calculateCombinedData(List<BaseChartEntry<Double>> entries) {
        List<BarEntry> data = new ArrayList<>();
        for (BaseChartEntry<Double> e : entries) {
            // The x value comes from the middle of the entry's day, so entries at different times
            // of one day share an x position; the value is narrowed to float for the chart.
            BarEntry entry = new BarEntry(getXValue(DateUtils.atMidOfDay(e.getEntryDate())), e.getValue().floatValue());
            entry.setData(getPopupUiModel(e));
            data.add(entry);
        }

        BarData barData = getDefaultBarData(data);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(barData);

        this.combinedGraphData = combinedData;
    }

    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> entry) {
        List<GeneralPopupEntryUiModel> popupEntryUiModels = new ArrayList<>();
        // intValue truncates toward zero, so 42.9 is shown as 42 followed by the minutes unit
        // string.
        String value = entry.getValue().intValue() + " " + Res.getString(R.string.units_minutes);
        GeneralPopupEntryUiModel popupEntryUiModel = new GeneralPopupEntryUiModel(value, timeFormat.format(entry.getEntryDate()));
        popupEntryUiModels.add(popupEntryUiModel);

        return new GeneralPopupUiModel(dateFormat.format(entry.getEntryDate()), popupEntryUiModels);
    }

    @Override
    protected String getGoalLineText(float goal) {

        // The goal is cast to long before it becomes a Duration, so a goal of 90.5 is formatted as
        // 90 minutes.
        return DateUtils.humanReadableDuration(Duration.ofMinutes((long) goal)) + " " + Res.getString(R.string.units_per_day);
    }


}
