/*
 * Parses each tracker graph record's value into a BGLogValue holding two readings and plots them
 * according to the graph period. "OneDay" gives a line of first readings, and "Week" or "Month"
 * gives candles with two line points per entry. prepareData must run before combinedGraphData is
 * read. Records with a null record, a null value or a null start date are skipped. Any other
 * period string leaves combinedGraphData as it was.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.vl.coaching.models.logs.GraphData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.view.CustomCandleEntry;
import com.vl.coaching.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BGGraphModel extends GraphModel {

    private List<BaseChartEntry<BGLogValue>> entries;

    public BGGraphModel(TrackerGraphModel trackerServerModel) {
        super(trackerServerModel);
    }

    @Override
    public void prepareData() {
        entries = new ArrayList<>();
        for (GraphData graphData : trackerServerModel.getGraphData()) {
            if (graphData == null || graphData.getValue() == null)
                continue;

            // Deserializes the raw value with the inherited gson instance; the record's start date
            // becomes the entry date.
            BGLogValue bgLogValue = gson.fromJson(graphData.getValue(), BGLogValue.class);
            BaseChartEntry<BGLogValue> e = new BaseChartEntry<>(bgLogValue, graphData.getStartDate());
            // Entries without a start date are dropped because the candle path formats and
            // positions by the entry date.
            if (e.getEntryDate() == null)
                continue;

            entries.add(e);
        }

        calculateCombinedData(entries);
    }

    private void calculateCombinedData(List<BaseChartEntry<BGLogValue>> bgLogValueList) {
        // A string switch, so a null period throws NullPointerException, and an unlisted period
        // assigns nothing.
        switch (trackerServerModel.getGraphPeriod()) {
            case "OneDay": {
                combinedGraphData = calculateLineData(bgLogValueList);
            }
            break;
            case "Week":
            case "Month": {
                combinedGraphData = calculateCandleData(bgLogValueList);
            }
            break;
        }
    }

    private CombinedData calculateLineData(List<BaseChartEntry<BGLogValue>> bgLogValueList) {
        List<Entry> data = new ArrayList<>();
        for (BaseChartEntry<BGLogValue> e : bgLogValueList) {
            // The one-day line uses each reading's Time1 for x and BG1 for y; BG2 and Time2 are
            // not plotted here.
            data.add(new Entry(getXValue(e.getValue().getTime()), e.getValue().getBg()));
        }


        LineDataSet lineDataSet = getDefaultLineDataSet(data);
        // Circles are drawn only when there is exactly one point, since a single point draws no
        // line segment.
        lineDataSet.setDrawCircles(bgLogValueList.size() == 1);
        lineDataSet.setHighlightEnabled(false);
        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);

        return combinedData;
    }

    private CombinedData calculateCandleData(List<BaseChartEntry<BGLogValue>> bgLogValueList) {

        List<CandleEntry> candleEntryData = new ArrayList<>();
        List<Entry> lineEntryData = new ArrayList<>();

        @ColorInt int shadowColor = ColorUtils.blendARGB(graphColorAccent, Color.WHITE, 0.85f);

        for (BaseChartEntry<BGLogValue> e : bgLogValueList) {
            BGLogValue data = e.getValue();

            // Each candle spans BG2 (low and open) to BG1 (high and close) at the middle of
            // Time1's day; for example, BG1 180 and BG2 110 give a candle from 110 up to 180. Its
            // popup strings are the entry date, Time1, and Time2 or an empty string when Time2 is
            // null.
            CandleEntry candleEntry = new CustomCandleEntry(getXValue(DateUtils.atMidOfDay(data.getTime())),
                    data.getBg(), // highVal
                    data.getBg2(), // lowVal
                    data.getBg2(), // openVal
                    data.getBg(), // closeVal
                    dateFormat.format(e.getEntryDate()),
                    timeFormat.format(data.getTime()),
                    data.getTime2() == null ? "" : timeFormat.format(data.getTime2()));

            candleEntryData.add(candleEntry);

            // Two line points per entry share one x at the middle of the entry date's day, one for
            // each reading. They go to getCandleCombinedData together with the candles.
            lineEntryData.add(new Entry(getXValue(DateUtils.atMidOfDay(e.getEntryDate())), data.getBg()));
            lineEntryData.add(new Entry(getXValue(DateUtils.atMidOfDay(e.getEntryDate())), data.getBg2()));
        }


        return getCandleCombinedData(candleEntryData, lineEntryData);
    }

    @Override
    protected String getGoalLineText(float goal) {
        // Returns no goal-line text for this chart type.
        return null;
    }
}
