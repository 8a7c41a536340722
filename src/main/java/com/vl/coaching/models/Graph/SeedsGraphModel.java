/*
 * Builds a per-day map of seeds values for the week that begins at the date selector's start date,
 * for a caller to read through getEntriesMap. No chart data is produced here.
 */
package com.vl.coaching.models.Graph;

import com.vl.coaching.models.logs.GraphData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.util.DateUtils;

import java.util.HashMap;

import org.threeten.bp.LocalDate;

public class SeedsGraphModel extends GraphModel {
    private HashMap<Long, BaseChartEntry<SeedsValue>> entriesMap;

    public SeedsGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);
        entriesMap = new HashMap<>();
    }

    @Override
    protected String getGoalLineText(float goal) {
        return null;
    }

    @Override
    public void prepareData() {
        // The map is rebuilt on every call. It first gets seven default SeedsValue entries, one
        // for each day from the start date, keyed by epoch day, so every weekday has a value even
        // without server data.
        entriesMap = new HashMap<>();
        LocalDate startDate = getDateSelectorUiModel().getStartDate();
        for (int i = 0; i < 7; i++) {
            LocalDate weekDay = startDate.plusDays(i);
            entriesMap.put(weekDay.toEpochDay(), new BaseChartEntry<>(new SeedsValue(), DateUtils.toDate(weekDay)));
        }

        for (GraphData graphModel : trackerServerModel.getGraphData()) {
            if (graphModel == null || graphModel.getValue() == null)
                continue;

            // Each record's JSON value is parsed with Gson into SeedsValue. A record whose date
            // maps to an existing day replaces that day's default, or an earlier record for the
            // same day. Dates outside the week are added as extra keys.
            SeedsValue seedsValue = gson.fromJson(graphModel.getValue(), SeedsValue.class);
            BaseChartEntry<SeedsValue> seedsEntry = new BaseChartEntry<>(seedsValue, graphModel.getStartDate());
            if (seedsEntry.getEntryDate() == null)
                continue;

            entriesMap.put(DateUtils.toLocalDate(seedsEntry.getEntryDate()).toEpochDay(), seedsEntry);
        }
    }

    public HashMap<Long, BaseChartEntry<SeedsValue>> getEntriesMap() {
        return entriesMap;
    }
}
