/*
 * Heart-rate line chart model: prepareData reads the "hr" values and places each one at an x
 * measured in hours since the epoch. Each point carries its own one-entry popup showing the value
 * in bpm and its time. The points go into a single default line set that replaces
 * combinedGraphData.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.List;

public class HRGraphModel extends GraphModel {
    /**
     * Holds the parsed entries from the last prepareData call.
     */
    private List<BaseChartEntry<Double>> entries;

    public HRGraphModel(TrackerGraphModel requestShortModel) {
        super(requestShortModel);
    }

    @Override
    public void prepareData() {
        entries = super.prepareData("hr");
        calculateCombinedData(entries);
    }

    private void calculateCombinedData(List<BaseChartEntry<Double>> entries) {
        List<Entry> chartEntries = new ArrayList<>();
        for (BaseChartEntry<Double> entry : entries) {
            Entry chartEntry = new Entry(getXValue(entry.getEntryDate()), entry.getValue().floatValue());
            // Each point gets its own popup model rather than the shared popupModelsMap cache.
            chartEntry.setData(getPopupUiModel(entry));
            chartEntries.add(chartEntry);
        }

        // getDefaultLineDataSet sorts chartEntries by x before building the set.
        LineDataSet lineDataSet = getDefaultLineDataSet(chartEntries);
        // A transparent highlight colour hides the highlight lines while leaving highlighting
        // enabled.
        lineDataSet.setHighLightColor(Color.TRANSPARENT);

        LineData graphData = new LineData();
        graphData.addDataSet(lineDataSet);
        CombinedData combinedGraphData = new CombinedData();
        combinedGraphData.setData(graphData);
        // Replaces any earlier chart data, so a goal line must be added after this runs.
        this.combinedGraphData = combinedGraphData;
    }

    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> entry) {
        ArrayList<GeneralPopupEntryUiModel> list = new ArrayList<>();

        list.add(new GeneralPopupEntryUiModel(decimalFormat.format(entry.getValue()) + " " + Res.getString(R.string.units_bpm),
                timeFormat.format(entry.getEntryDate())));

        return new GeneralPopupUiModel(dateFormat.format(entry.getEntryDate()), list);
    }

    @Override
    protected String getGoalLineText(float goal) {
        // Returns null, so a goal popup created through createGoalLine has no text.
        return null;
    }
}
