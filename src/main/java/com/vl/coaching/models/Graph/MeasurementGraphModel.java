/*
 * Plots the "waist" measurement as a line chart. prepareData takes the parsed entries from the
 * base class's prepareData for that key, keeps them in the entries field, and
 * calculateCombinedData turns each one into a point at getXValue of its date with popup data
 * attached. The single transparent-highlight line set is stored in combinedGraphData. No goal line
 * text is provided.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.util.Units;

import java.util.ArrayList;
import java.util.List;

public class MeasurementGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public MeasurementGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);

    }

    @Override
    protected String getGoalLineText(float goal) {
        return null;
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("waist");
        calculateCombinedData(entries);
    }

    /**
     * Points follow the order of the list the base class returns. Each point's data is its popup
     * model.
     */
    private void calculateCombinedData(List<BaseChartEntry<Double>> measurementEntries) {
        List<Entry> entries = new ArrayList<>();
        for (BaseChartEntry<Double> measurementEntry : measurementEntries) {
            Entry entry = new Entry(getXValue(measurementEntry.getEntryDate()), measurementEntry.getValue().floatValue());
            GeneralPopupUiModel popupData = getPopupUiModel(measurementEntry);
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

    /**
     * Value text is decimalFormat of the measurement followed by Units.get(2). It is passed with
     * the date and time to the base class's default popup builder.
     */
    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> measurementEntry) {
        String date = dateFormat.format(measurementEntry.getEntryDate());
        String time = timeFormat.format(measurementEntry.getEntryDate());
        String value = decimalFormat.format(measurementEntry.getValue()) + " " + Units.get(2);
        return getDefaultPopupUiModel(date, time, value);
    }
}
