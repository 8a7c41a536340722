/*
 * Draws the "mood" values from the server as a line chart. prepareData gets the entries through
 * the base class's prepareData, stores them, and builds one line set in which every point sits at
 * getXValue of its date and carries a popup model. The result is stored in combinedGraphData.
 * Popups show the mood's title and icon rather than the raw number, and no goal line text is
 * provided.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ellator.core.models.Mood;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.List;

public class MoodGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public MoodGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);

    }

    @Override
    protected String getGoalLineText(float goal) {
        return null;
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("mood");
        calculateCombinedData(entries);
    }

    /**
     * Highlighting is made transparent so tapping shows only the popup, without a crosshair.
     */
    private void calculateCombinedData(List<BaseChartEntry<Double>> moodEntries) {
        List<Entry> entries = new ArrayList<>();
        for (BaseChartEntry<Double> moodEntry : moodEntries) {
            Entry entry = new Entry(getXValue(moodEntry.getEntryDate()), moodEntry.getValue().floatValue());
            GeneralPopupUiModel popupData = getPopupUiModel(moodEntry);
            entry.setData(popupData);
            entries.add(entry);
        }
        LineDataSet dataSet = getDefaultLineDataSet(entries);
        dataSet.setHighLightColor(Color.TRANSPARENT);
        LineData lineData = new LineData();
        lineData.addDataSet(dataSet);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);
        combinedGraphData = combinedData;
    }

    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> moodEntry) {
        String date = dateFormat.format(moodEntry.getEntryDate());
        String time = timeFormat.format(moodEntry.getEntryDate());
        // The value is truncated to an int before lookup, so 3.7 is looked up as mood 3. The same
        // int selects both the title string and the icon resource.
        int moodValue = moodEntry.getValue().intValue();
        String moodText = Res.getString(Mood.getTitleResId(moodValue));
        int moodIcon = Mood.getIconResId(moodValue);
        return getDefaultPopupUiModel(date, time, moodText, moodIcon);
    }
}
