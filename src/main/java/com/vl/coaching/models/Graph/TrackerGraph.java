/*
 * Holds the chart state for one tracker: a type, a goal, legend data, and for each of the three
 * periods (week, month and quarter) a Graph of named entry lists with bounds plus the CombinedData
 * built for display. Subclasses implement prepareData to fill these slots, and callers read them
 * back by period string. Every graph and data getter and setter sends any string other than
 * "Month" or "Quarter" to the week slot. A shared Calendar, cut to midnight, tracks the current
 * date and is only handed out as a clone.
 */
package com.vl.coaching.models.Graph;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.data.CombinedData;
import com.vl.coaching.tracker.ChartEntry;
import com.vl.coaching.tracker.charts.ChartDecorator;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TrackerGraph {
    private int trackerType;
    /**
     * The three period keys that the switches below recognise.
     */
    protected static List<String> ALLOWED_PERIODS = Arrays.asList("Week", "Month", "Quarter");

    private float goal;
    private Graph weekGraph;
    private Graph monthGraph;
    private Graph quarterGraph;

    private CombinedData weekData;
    private CombinedData monthData;
    private CombinedData quarterData;

    private Map<String, String> legendMap;
    private List<String> legends;
    /**
     * Shared by the constructor, setCurrentDate and getCurrentCalendar, and kept at 00:00:00.000
     * of its day.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Cuts today's time to midnight, so getCurrentCalendar returns the start of the current day
     * until setCurrentDate is called.
     */
    public TrackerGraph() {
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
     * An unrecognised period returns the week graph, while a null period throws
     * NullPointerException from the String switch.
     */
    public Graph getGraph(String period) {
        switch(period) {
            case "Week": return weekGraph;
            case "Month": return monthGraph;
            case "Quarter": return quarterGraph;
            default: return weekGraph;
        }
    }

    // Unknown periods fall back to the week slot
    public void setGraphs(String period, Graph graph) {
        switch(period) {
            case "Month": monthGraph = graph; break;
            case "Quarter": quarterGraph = graph; break;
            case "Week":
            default: weekGraph = graph; break;
        }
    }

    /**
     * Uses the same fallback as getGraph, so a typo such as "week" silently returns the week data.
     */
    public CombinedData getData(String period) {
        switch(period) {
            case "Week": return weekData;
            case "Month": return monthData;
            case "Quarter": return quarterData;
            default: return weekData;
        }
    }

    // Unknown periods fall back to the week slot
    public void setData(String period, CombinedData data) {
        switch(period) {
            case "Month": monthData = data; break;
            case "Quarter": quarterData = data; break;
            case "Week":
            default: weekData = data; break;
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
     * Maps a chart name to its entries, along with the minimum and maximum values. The no-argument
     * constructor starts with an empty HashMap, while the other stores the caller's map reference
     * itself, so later changes to that map show through.
     */
    public static class Graph {
        private Map<String, List<ChartEntry>> charts;
        private float minValue;
        private float maxValue;

        public Graph() {
            this.charts = new HashMap<>();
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

    /**
     * Subclasses fill the per-period graphs and data here. The base class never calls it.
     */
    public abstract void prepareData(AppCompatActivity activity, ChartDecorator decorator);

    /**
     * Returns a clone so callers can move the date, for example by adding days, without shifting
     * the shared calendar.
     */
    public Calendar getCurrentCalendar() {
        return (Calendar)calendar.clone();
    }

    /**
     * A timestamp of 0 means no date and leaves the calendar unchanged. Otherwise the time of day
     * is cleared, so a stamp at 14:35 becomes 00:00 of the same day in the default time zone.
     */
    public void setCurrentDate(long timeStamp) {
        if (timeStamp == 0L) {
            return;
        }
        calendar.setTimeInMillis(timeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
   }
}
