/*
 * Holds one tracker's type, goal and legends, plus a parsed Graph of per-legend entries and the
 * chart data built from it for each of the week, month and quarter periods. Period names pick the
 * slot in the four get and set methods. Subclasses fill the chart data in prepareData, stepping
 * back through days from a clone of the midnight-truncated reference calendar.
 */
package com.ellator.progress;

import android.app.Activity;

import com.github.mikephil.charting.data.CombinedData;
import com.ellator.progress.charts.ChartDecorator;
import com.ellator.progress.charts.ChartEntry;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TrackerGraph {
    /**
     * Lists the periods that prepareData implementations iterate over; each has its own Graph and
     * chart data slot.
     */
    static List<String> ALLOWED_PERIODS = Arrays.asList("Week", "Month", "Quarter");
    private int trackerType;
    private float goal;
    private Map<String, String> legendMap;
    private List<String> legends;
    /**
     * Holds one period's entries keyed by legend, plus the minimum and maximum kept values
     * recorded at parse time.
     */
    public static class Graph {
        private float minValue;
        private float maxValue;
        private Map<String, List<ChartEntry>> charts;
        Graph() {
            charts = new HashMap<>();
        }
        public Graph(Map<String, List<ChartEntry>> charts) {
            this.charts = charts;
        }

        public Map<String, List<ChartEntry>> getCharts() {
            return charts;
        }

        public void setCharts(Map<String, List<ChartEntry>> charts) {
            this.charts = charts;
        }

        public float getMinValue() {
            return minValue;
        }

        public void setMinValue(float minValue) {
            this.minValue = minValue;
        }

        public float getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(float maxValue) {
            this.maxValue = maxValue;
        }
    }
    private Graph weekGraph;
    private Graph monthGraph;
    private Graph quarterGraph;
    private CombinedData weekData;
    private CombinedData monthData;
    private CombinedData quarterData;

    /**
     * Holds the reference day; only clones leave the class, so callers cannot move it.
     */
    private Calendar calendar;

    /**
     * Truncated to local midnight, so day comparisons in prepareData start at the beginning of
     * today.
     */
    public TrackerGraph() {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public int getTrackerType() {
        return trackerType;
    }

    public void setTrackerType(int trackerType) {
        this.trackerType = trackerType;
    }

    public float getGoal() {
        return goal;
    }

    public void setGoal(float goal) {
        this.goal = goal;
    }

    /**
     * Any name other than Month or Quarter falls to the week slot; for example, getGraph("OneDay")
     * returns weekGraph.
     */
    public Graph getGraph(String range) {
        switch (range) {
            case "Month":
                return monthGraph;
            case "Quarter":
                return quarterGraph;
            case "Week":
            default:
                return weekGraph;
        }
    }

    /**
     * Uses the same name-to-slot rule as getGraph, so an unknown name overwrites the week graph.
     */
    public void setGraphs(String range, Graph graph) {
        switch (range) {
            case "Month":
                monthGraph = graph;
                break;
            case "Quarter":
                quarterGraph = graph;
                break;
            case "Week":
            default:
                weekGraph = graph;
                break;
        }
    }

    public CombinedData getData(String range) {
        switch (range) {
            case "Month":
                return monthData;
            case "Quarter":
                return quarterData;
            case "Week":
            default:
                return weekData;
        }
    }

    /**
     * Same rule again: an unknown period name replaces the week chart data.
     */
    public void setData(String range, CombinedData data) {
        switch (range) {
            case "Month":
                monthData = data;
                break;
            case "Quarter":
                quarterData = data;
                break;
            case "Week":
            default:
                weekData = data;
                break;
        }
    }

    public Map<String, String> getLegendMap() {
        return legendMap;
    }

    public void setLegendMap(Map<String, String> legendMap) {
        this.legendMap = legendMap;
    }

    public List<String> getLegends() {
        return legends;
    }

    public void setLegends(List<String> legends) {
        this.legends = legends;
    }

    /**
     * Implementations build chart data for each period and store it with setData, taking colors
     * and goal settings from the decorator.
     */
    public abstract void prepareData(Activity activity, ChartDecorator decorator);

    public Calendar getCurrentCalendar() {
        // Returns a copy, so prepareData can step it back day by day without moving the shared
        // reference.
        return (Calendar) calendar.clone();
    }

    public void setCurrentDate(long date) {
        // Zero leaves the reference day unchanged; any other time is cut back to midnight of its
        // day.
        if (date == 0) return;
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
