/*
 * Turns weight log entries into a one-line chart. prepareData gets the "weight" entries from the
 * base class and makes each into an MPAndroidChart Entry placed by getXValue, with a popup model
 * attached. It wraps them in a LineData inside a CombinedData and stores the result in the
 * inherited combinedGraphData field.
 */
package com.vl.coaching.models.Graph;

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

public class WeightGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public WeightGraphModel(TrackerGraphModel graphResponse) {
        super(graphResponse);
    }

    @Override
    public void prepareData() {
        // The entries are kept in the field, and the chart data is then rebuilt from them on each
        // call.
        entries = super.prepareData("weight");
        calculateCombinedData(entries);
    }

    private void calculateCombinedData(List<BaseChartEntry<Double>> chartEntries) {
        List<Entry> entries = new ArrayList<>();
        for (BaseChartEntry<Double> ce : chartEntries) {
            // The Double value is narrowed to float for the chart, so a null value would throw on
            // unboxing.
            Entry entry = new Entry(getXValue(ce.getEntryDate()), ce.getValue().floatValue());
            GeneralPopupUiModel data = getPopupUiModel(ce);
            entry.setData(data);
            entries.add(entry);
        }
        LineDataSet set = getDefaultLineDataSet(entries);
        // Colour 0 is fully transparent as an Android ARGB int, so tapping a point draws no
        // visible highlight line.
        set.setHighLightColor(0);
        LineData lineData = new LineData(set);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);
        combinedGraphData = combinedData;
    }

    /**
     * Builds the popup text from the base class's date, time and decimal formatters, and adds the
     * unit label from Units.get(5) after the value.
     */
    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> ce) {
        String time = timeFormat.format(ce.getEntryDate());
        String value = decimalFormat.format(ce.getValue()) + " " + Units.get(5);

        return getDefaultPopupUiModel(dateFormat.format(ce.getEntryDate()), time, value);
    }

    @Override
    protected String getGoalLineText(float goal) {
        // The cast drops the fraction rather than rounding, so a goal of 72.9 shows as "72"
        // followed by the unit.
        return (int)goal + " " + Units.get(5);
    }
}
