/*
 * Shows "sleepEfficiency" values as a bar chart, one bar per entry. prepareData takes the parsed
 * entries from the base class, stores them, and calculateCombinedData places each bar at getXValue
 * of the middle of its entry's day, so bars center on day slots. Each bar gets a popup model, and
 * the base class's default bar data is wrapped in combinedGraphData. No goal line text is
 * provided.
 */
package com.vl.coaching.models.Graph;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepEfficiencyGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public SleepEfficiencyGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);

    }

    @Override
    protected String getGoalLineText(float goal) {
        return null;
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("sleepEfficiency");
        calculateCombinedData(entries);
    }

    private void calculateCombinedData(List<BaseChartEntry<Double>> sleepEntriesEffiencies) {
        List<BarEntry> entries = new ArrayList<>();
        for (BaseChartEntry<Double> sleepEntryEfficiency : sleepEntriesEffiencies) {
            // atMidOfDay shifts the x position to mid-day, so a reading logged late at night still
            // sits in the center of that day's bar slot.
            BarEntry entry = new BarEntry(getXValue(DateUtils.atMidOfDay(sleepEntryEfficiency.getEntryDate())), sleepEntryEfficiency.getValue().floatValue());
            GeneralPopupUiModel popupData = getPopupUiModel(sleepEntryEfficiency);
            entry.setData(popupData);
            entries.add(entry);
        }
        BarData defaultBarData = getDefaultBarData(entries);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(defaultBarData);
        combinedGraphData = combinedData;
    }

    /**
     * The percentage is truncated, not rounded: 87.9 shows as "87%". The popup row pairs it with
     * the entry's time, under the date title.
     */
    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> sleepEntry) {
        ArrayList<GeneralPopupEntryUiModel> popupEntryModels = new ArrayList<>();
        String sleepValue = sleepEntry.getValue().intValue() + "%";
        String sleepTime = timeFormat.format(sleepEntry.getEntryDate());
        GeneralPopupEntryUiModel sleepPopupEntry = new GeneralPopupEntryUiModel(sleepValue, sleepTime);
        popupEntryModels.add(sleepPopupEntry);
        String date = dateFormat.format(sleepEntry.getEntryDate());
        return new GeneralPopupUiModel(date, popupEntryModels);
    }
}
