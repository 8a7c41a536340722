/*
 * Abstract base for tracker graph models. It holds the server model, the accent and axis colours,
 * date, time and number formatters, the resulting CombinedData, an optional goal limit line and a
 * cache of popup models keyed by date. A subclass implements prepareData() to fill
 * combinedGraphData, usually through prepareData(key) and the default data set builders.
 * shouldSetHighlightDistance and createGoalLine both read combinedGraphData, so they must run
 * after it is set.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vl.coaching.models.logs.GraphData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.ui.uimodel.DateSelectorUiModel;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;
import com.vl.coaching.ui.view.GeneralPopupUiModel;
import com.vl.coaching.ui.view.GoalLineStar;
import com.vl.coaching.ui.view.graph.GoalPopupEntryUiModel;
import com.vl.coaching.util.LanguageUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class GraphModel {

    /**
     * Only read and written through its getter and setter.
     */
    private DateSelectorUiModel dateSelectorUiModel;

    protected int graphColorAccent;
    protected int graphAxisColor;
    protected CombinedData combinedGraphData;
    protected boolean isEmpty = true;
    protected TrackerGraphModel trackerServerModel;
    protected SimpleDateFormat timeFormat;
    /**
     * Produces the date titles of the popups; subclasses also use these strings as keys in
     * popupModelsMap.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    protected Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    protected DecimalFormat decimalFormat;
    protected LimitLine limitLine;

    /**
     * Popup models keyed by date string; entries added for the same date collect in one model for
     * the life of this object.
     */
    protected HashMap<String, GeneralPopupUiModel> popupModelsMap = new HashMap<>();

    public GraphModel(TrackerGraphModel requestShortModel) {
        this.trackerServerModel = requestShortModel;

        // A 12-hour clock with AM/PM ("h:mmaa", for example 3:05PM) is used unless the app locale
        // is Hebrew, which gets 24-hour "H:mm" (15:05).
        String timePattern = "h:mmaa";
        final boolean isTimeMode12Enable = !LanguageUtil.isAppLocaleHebrew();
        if (!isTimeMode12Enable) {
            timePattern = "H:mm";
        }

        timeFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        // Prints at most one decimal and drops a trailing zero: 72.0 prints as 72 and 72.3 as
        // 72.3.
        decimalFormat = new DecimalFormat("0.#");
    }

    public abstract void prepareData();

    /**
     * Any non-zero goal counts, including a negative one.
     */
    public boolean hasGoal() {
        return trackerServerModel.getGoal() != 0;
    }

    public LimitLine getLimitLine() {
        return limitLine;
    }

    /**
     * Reads the value stored under key from each graph data item and dates it with the item's
     * start date. Items that are null or have no value are skipped, and entries whose date is null
     * are dropped.
     */
    public List<BaseChartEntry<Double>> prepareData(String key) {
        List<BaseChartEntry<Double>> dayItems = new ArrayList<>();

        for (GraphData weekItem : trackerServerModel.getGraphData()) {
            if (weekItem != null && weekItem.getValue() != null) {
                BaseChartEntry<Double> weekChartEntry = new BaseChartEntry<>(weekItem.getValue().get(key).getAsDouble(), weekItem.getStartDate());
                if (weekChartEntry.getEntryDate() != null) {
                    dayItems.add(weekChartEntry);
                }
            }
        }

        return dayItems;
    }

    /**
     * Wraps the entries in a single bar set in the accent colour, with bar width 8 in x units and
     * highlight alpha 70 out of 255.
     */
    protected BarData getDefaultBarData(List<BarEntry> graphEntries) {
        BarDataSet barDataSet = new BarDataSet(graphEntries, "");
        barDataSet.setColor(graphColorAccent);
        barDataSet.setDrawValues(false);
        barDataSet.setBarShadowColor(graphColorAccent);
        barDataSet.setBarBorderColor(graphColorAccent);
        barDataSet.setHighLightAlpha(70);

        BarData graphData = new BarData();
        graphData.addDataSet(barDataSet);
        graphData.setBarWidth(8f);
        graphData.setHighlightEnabled(true);
        return graphData;
    }

    protected LineDataSet getDefaultLineDataSet(List<Entry> graphEntries) {
        // Sorts the caller's list in place by x before building the line set.
        Collections.sort(graphEntries, new EntryXComparator());
        LineDataSet lineDataSet = new LineDataSet(graphEntries, "");
        lineDataSet.setColor(graphColorAccent);
        lineDataSet.setCircleColor(graphColorAccent);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setFillColor(graphColorAccent);
        lineDataSet.setFillAlpha(16);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setDrawValues(false);

        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawCircles(true);

        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        return lineDataSet;
    }

    protected CombinedData getCandleCombinedData(List<CandleEntry> candleDataEntries, List<Entry> chartEntries) {
        // Blending 85% toward white gives pale candles; the circle markers below use a 25% blend,
        // so they stay closer to the accent colour.
        int color = ColorUtils.blendARGB(graphColorAccent, Color.WHITE, 0.85F);
        CandleDataSet candleDataSet = new CandleDataSet(candleDataEntries, "");

        candleDataSet.setColor(color); // setting the color
        candleDataSet.setShadowColor(color);

        candleDataSet.setDrawIcons(false);

        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        candleDataSet.setShadowWidth(3.5f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setBarSpace(1f);
        candleDataSet.setShowCandleBar(true);

        candleDataSet.setDecreasingColor(color);
        candleDataSet.setIncreasingColor(color);
        candleDataSet.setShadowColorSameAsCandle(true);

        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setDrawHighlightIndicators(false);

        //create secondary dataset

        LineDataSet lineDataSet = new LineDataSet(chartEntries, "");

        lineDataSet.setLineWidth(0);
        lineDataSet.setFormLineWidth(0);
        lineDataSet.setColor(Color.TRANSPARENT);
        lineDataSet.setDrawValues(false);

        lineDataSet.setCircleRadius(3.5f);
        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setHighlightEnabled(false);

        color = ColorUtils.blendARGB(graphColorAccent, Color.WHITE, 0.25F);
        lineDataSet.setCircleColor(color);
        candleDataSet.setDrawHighlightIndicators(false);

        CandleData candleData = new CandleData();
        candleData.addDataSet(candleDataSet);

        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet);

        CombinedData data = new CombinedData();
        data.setData(candleData);
        data.setData(lineData);
        return data;
    }

    public boolean shouldSetHighlightDistance() {
        // True only when neither the bar data nor the candle data has highlighting turned on; a
        // missing data type counts as off.
        return (combinedGraphData.getBarData() == null || !combinedGraphData.getBarData().isHighlightEnabled()) &&
                (combinedGraphData.getCandleData() == null || !combinedGraphData.getCandleData().isHighlightEnabled());
    }

    public int getGraphColorAccent() {
        return graphColorAccent;
    }

    public void setGraphColorAccent(int graphColorAccent) {
        this.graphColorAccent = graphColorAccent;
    }

    public int getGraphAxisColor() {
        return graphAxisColor;
    }

    public void setGraphAxisColor(int graphAxisColor) {
        this.graphAxisColor = graphAxisColor;
    }

    public CombinedData getCombinedGraphData() {
        return combinedGraphData;
    }

    public void setCombinedGraphData(CombinedData combinedGraphData) {
        this.combinedGraphData = combinedGraphData;
    }

    public TrackerGraphModel getTrackerServerModel() {
        return trackerServerModel;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    protected float getXValue(Date date) {
        // Converts milliseconds since the epoch to hours, so 3,600,000 ms becomes x = 1.0 and one
        // unit on the axis is one hour.
        return date.getTime() / (1000f * 60f * 60f);
    }

    protected abstract String getGoalLineText(float goal);

    /**
     * Does nothing when the goal is 0, leaving limitLine unchanged. Otherwise it builds a dashed
     * limit line at the goal in the accent colour at half alpha (128 of 255). It also adds a goal
     * star at (xMax, goal) to the existing line data, or creates line data for the star when there
     * is none.
     */
    public void createGoalLine(float xMax) {
        float goal = trackerServerModel.getGoal();
        if (goal == 0) {
            return;
        }

        limitLine = new LimitLine(goal, "");
        limitLine.enableDashedLine(6, 8, 0);
        limitLine.setLineColor(ColorUtils.setAlphaComponent(graphColorAccent, 128));
        limitLine.setLineWidth(1f);

        // The label comes from the subclass's getGoalLineText.
        GoalPopupEntryUiModel entryUiModel = new GoalPopupEntryUiModel(getGoalLineText(goal),
                graphColorAccent);
        GoalLineStar goalStar = new GoalLineStar(xMax, goal, graphColorAccent, entryUiModel);

        if (combinedGraphData.getLineData() != null) {
            combinedGraphData.getLineData().addDataSet(goalStar.getDataSet());
        } else {
            combinedGraphData.setData(new LineData(goalStar.getDataSet()));
        }
    }

    protected GeneralPopupUiModel getDefaultPopupUiModel(String date, String time, String value) {
        // Passes 0 as the drawable resource id.
        return getDefaultPopupUiModel(date, time, value, 0);
    }

    /**
     * Every popup entry for the same date string joins one shared model, which is returned each
     * time.
     */
    protected GeneralPopupUiModel getDefaultPopupUiModel(String date, String time, String value, int drawableResId) {
        GeneralPopupEntryUiModel entry = new GeneralPopupEntryUiModel(value, time, drawableResId);

        GeneralPopupUiModel popupUiModel;
        if (popupModelsMap.containsKey(date)) {
            popupUiModel = popupModelsMap.get(date);
        } else {
            popupUiModel = new GeneralPopupUiModel(date, new ArrayList<>());
            popupModelsMap.put(date, popupUiModel);
        }

        // A model holds at most 6 entries; a seventh entry for the same date is dropped, but the
        // shared model is still returned.
        if (popupUiModel.getList().size() < 6) {
            popupUiModel.getList().add(entry);
        }

        return popupUiModel;
    }

    public DateSelectorUiModel getDateSelectorUiModel() {
        return dateSelectorUiModel;
    }

    public void setDateSelectorUiModel(DateSelectorUiModel dateSelectorUiModel) {
        this.dateSelectorUiModel = dateSelectorUiModel;
    }
}
