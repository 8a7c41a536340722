/*
 * Parses each record's value into a BPLogValue systolic/diastolic pair and draws one candle per
 * reading from diastolic up to systolic, plus two line points. Both go through the inherited
 * getCandleCombinedData. Readings whose entry dates format to the same string share one popup
 * model, so a candle's popup lists that day's readings. prepareData appends to final instance
 * lists and a map that are never cleared, so calling it twice on one instance duplicates every
 * entry.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.GraphData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BPGraphModel extends GraphModel {
    private final @ColorInt
    int shadowColor = ColorUtils.blendARGB(graphColorAccent, Color.WHITE, 0.85f);
    private final List<CandleEntry> candleEntryList = new ArrayList<>();
    private final List<Entry> lineEntryList = new ArrayList<>();
    /**
     * Keyed by the dateFormat string of the entry date, one shared popup per distinct formatted
     * date.
     */
    private final HashMap<String, GeneralPopupUiModel> popupModelsMap = new HashMap<>();


    public BPGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);
    }

    @Override
    public void prepareData() {
        Gson gson = new GsonBuilder().create();

        for (GraphData graphData : trackerServerModel.getGraphData()) {
            if (graphData == null || graphData.getValue() == null) {
                continue;
            }

            BPLogValue bpLogValue = gson.fromJson(graphData.getValue(), BPLogValue.class);
            BaseChartEntry<BPLogValue> e = new BaseChartEntry<>(bpLogValue, graphData.getStartDate());
            if (e.getEntryDate() == null) {
                continue;
            }

            // Records with a null record, a null value or a null start date are skipped before
            // they reach addData.
            addData(dateFormat.format(e.getEntryDate()), e);
        }

        combinedGraphData = createCombinedData();
    }

    private void addData(String date, BaseChartEntry<BPLogValue> log) {
        // The casts truncate, so 120.8 over 79.6 becomes "120/79" followed by the unit string.
        int highValueInt = (int) log.getValue().getSystolic();
        int lowValueInt = (int) log.getValue().getDiastolic();

        String value = highValueInt + "/" + lowValueInt + " " + Res.getString(R.string.units_mmhg);

        String time = timeFormat.format(log.getEntryDate());
        GeneralPopupEntryUiModel popupEntryUiModel = new GeneralPopupEntryUiModel(value, time);

        GeneralPopupUiModel popupUiModel = getUiModel(date);
        // Limits a day's popup to six lines; with 8 readings that day, all 8 get candles but the
        // popup lists only the first 6.
        if (popupUiModel.getList().size() < 6) { // At most 6 entries per popup
            popupUiModel.getList().add(popupEntryUiModel);
        }

        // Positioned by the exact entry date and time, not the middle of the day, so readings from
        // one day are placed by their own times.
        CandleEntry candleEntry = new CandleEntry(getXValue(log.getEntryDate()),
                highValueInt, // highVal
                lowValueInt, // lowVal
                lowValueInt, // openVal
                highValueInt // closeVal
        );

        // Every candle of one date holds the same popup object, so a reading added later that day
        // also appears in the popups of earlier candles.
        candleEntry.setData(popupUiModel);
        candleEntryList.add(candleEntry);
        lineEntryList.add(new Entry(getXValue(log.getEntryDate()), highValueInt));
        lineEntryList.add(new Entry(getXValue(log.getEntryDate()), lowValueInt));
    }

    private GeneralPopupUiModel getUiModel(String date) {
        // Creates and stores an empty popup titled with the date on first sight of a date, and
        // returns the stored one afterward.
        if (popupModelsMap.containsKey(date)) {
            return popupModelsMap.get(date);
        }

        GeneralPopupUiModel generalPopupUiModel = new GeneralPopupUiModel(date, new ArrayList<>());
        popupModelsMap.put(date, generalPopupUiModel);

        return generalPopupUiModel;
    }

    private CombinedData createCombinedData() {
        return getCandleCombinedData(candleEntryList, lineEntryList);
    }

    @Override
    protected String getGoalLineText(float goal) {
        return null;
    }
}
