/*
 * Charts sleep "duration" values as daily bars. prepareData loads the entries through the base
 * class's prepareData and stores them. calculateCombinedData then places each bar at getXValue of
 * the middle of its day, attaches a popup model, and stores the default bar data in
 * combinedGraphData. Durations are handled as minutes, both in the popups and in the goal label.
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

public class SleepGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public SleepGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);

    }

    /**
     * The goal is read as minutes and reported in whole hours, truncated: a goal of 450 minutes
     * gives "7" plus the hours-per-day unit.
     */
    @Override
    protected String getGoalLineText(float goal) {
        return Duration.ofMinutes((long) goal).toHours() + " " + Res.getString(R.string.units_hours_per_day);
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("duration");
        calculateCombinedData(entries);
    }

    private void calculateCombinedData(List<BaseChartEntry<Double>> sleepEntries) {
        List<BarEntry> entries = new ArrayList<>();
        for (BaseChartEntry<Double> sleepEntry : sleepEntries) {
            // The bar height is the raw minute count. Only the x position is moved to mid-day.
            BarEntry entry = new BarEntry(getXValue(DateUtils.atMidOfDay(sleepEntry.getEntryDate())), sleepEntry.getValue().floatValue());
            GeneralPopupUiModel popupData = getPopupUiModel(sleepEntry);
            entry.setData(popupData);
            entries.add(entry);
        }
        BarData defaultBarData = getDefaultBarData(entries);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(defaultBarData);
        combinedGraphData = combinedData;
    }

    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> sleepEntry) {
        ArrayList<GeneralPopupEntryUiModel> popupEntryModels = new ArrayList<>();
        // The value is truncated to whole minutes before formatting. For example, 451.8 becomes a
        // 451-minute Duration passed to humanReadableDuration.
        Duration sleepDuration = Duration.ofMinutes(sleepEntry.getValue().longValue());
        String sleepValue = DateUtils.humanReadableDuration(sleepDuration);
        String sleepTime = timeFormat.format(sleepEntry.getEntryDate());
        GeneralPopupEntryUiModel sleepPopupEntry = new GeneralPopupEntryUiModel(sleepValue, sleepTime);
        popupEntryModels.add(sleepPopupEntry);
        String date = dateFormat.format(sleepEntry.getEntryDate());
        return new GeneralPopupUiModel(date, popupEntryModels);
    }
}
