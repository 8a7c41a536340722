/*
 * Turns server graph data into a resting-heart-rate line chart. prepareData pulls the "restingHR"
 * field from each record, keeps the valid readings in the entries field, and hands them to
 * calculateCombinedData. That method maps each reading to a point at getXValue of its date,
 * attaches a popup model, and stores the single-line CombinedData in combinedGraphData. No goal
 * line text is provided.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.GraphData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.List;

public class ManualHRGraphModel extends GraphModel {
    private List<BaseChartEntry<Double>> entries;

    public ManualHRGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);

    }

    @Override
    protected String getGoalLineText(float goal) {
        return null;
    }

    /**
     * A record is skipped when it is null, has no value object, lacks "restingHR" or holds JSON
     * null there, has no start date, or has a reading of zero or less. A reading of 0 is therefore
     * never plotted.
     */
    @Override
    public void prepareData() {
        List<BaseChartEntry<Double>> hrEntries = new ArrayList<>();
        BaseChartEntry<Double> hrEntry;
        for (GraphData graphModel : trackerServerModel.getGraphData()) {
            if (graphModel == null || graphModel.getValue() == null)
                continue;
            if (graphModel.getValue().get("restingHR") == null || graphModel.getValue().get("restingHR").isJsonNull())
                continue;

            // getAsDouble is used, so the field must be a JSON number or numeric string.
            Double restingHrValue = graphModel.getValue().get("restingHR").getAsDouble();
            hrEntry = new BaseChartEntry<>(restingHrValue, graphModel.getStartDate());
            if (hrEntry.getEntryDate() == null || hrEntry.getValue() <= 0)
                continue;

            hrEntries.add(hrEntry);
        }
        entries = hrEntries;
        calculateCombinedData(hrEntries);
    }

    /**
     * Points keep the order of hrEntries. Each point carries its popup model as Entry data, so a
     * tap can show it, and the highlight color is transparent so no crosshair is drawn.
     */
    private void calculateCombinedData(List<BaseChartEntry<Double>> hrEntries) {
        List<Entry> entries = new ArrayList<>();
        for (BaseChartEntry<Double> hrEntry : hrEntries) {
            Entry entry = new Entry(getXValue(hrEntry.getEntryDate()), hrEntry.getValue().floatValue());
            GeneralPopupUiModel popupData = getPopupUiModel(hrEntry);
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
     * Popup title is the date. Its single row pairs the formatted value plus the bpm unit with the
     * time of day, for example "58 bpm" and the reading's time.
     */
    private GeneralPopupUiModel getPopupUiModel(BaseChartEntry<Double> hrEntry) {
        ArrayList<GeneralPopupEntryUiModel> popupEntryModels = new ArrayList<>();
        String hrValue = decimalFormat.format(hrEntry.getValue()) + " " + Res.getString(R.string.units_bpm);
        String hrTime = timeFormat.format(hrEntry.getEntryDate());
        GeneralPopupEntryUiModel hrPopupEntry = new GeneralPopupEntryUiModel(hrValue, hrTime);
        popupEntryModels.add(hrPopupEntry);
        String date = dateFormat.format(hrEntry.getEntryDate());
        return new GeneralPopupUiModel(date, popupEntryModels);
    }
}
