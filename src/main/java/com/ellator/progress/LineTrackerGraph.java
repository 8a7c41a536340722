/*
 * Builds line chart data for one tracker from each period's per-legend entries. For each period in
 * ALLOWED_PERIODS that has a Graph, prepareData steps back one day at a time from the reference
 * day of getCurrentCalendar and maps dated entries to x slots. It then styles one set per legend,
 * may add a goal band and a zero line, and stores the result through setData. isPrimaryLegend
 * picks solid or dashed lines.
 */
package com.ellator.progress;

import android.app.Activity;
import android.graphics.Color;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.vl.coaching.util.ThemeUtils;
import com.ellator.progress.charts.ChartDecorator;
import com.ellator.progress.charts.ChartEntry;
import com.ellator.progress.charts.ChartUtils;
import com.ellator.progress.charts.Legend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class LineTrackerGraph extends TrackerGraph {
    @Override
    public void prepareData(Activity activity, ChartDecorator decorator) {
        for (String range : ALLOWED_PERIODS) {
            TrackerGraph.Graph graph = getGraph(range);
            if (graph == null) continue;
            LineData data = new LineData();
            // With no legends, the empty LineData still reaches setData below, so the period is
            // stored as an empty chart.
            if (getLegends() != null && !getLegends().isEmpty()) {
                // Sets the number of day slots, and so the x positions 0 to days - 1; a period
                // name not listed keeps 30.
                int days = 30;
                switch (range) {
                    case "Week":
                        days = 7;
                        break;
                    case "Month":
                        days = 30;
                        break;
                    case "Quarter":
                        days = 90;
                        break;
                    case "OneDay":
                        days = 1;
                        break;
                }
                for (String legend : getLegends()) {
                    List<ChartEntry> chartEntries = graph.getCharts().get(legend);
                    if (chartEntries == null || chartEntries.isEmpty()) continue;
                    List<Entry> entries = new ArrayList<>();
                    Calendar currentCalendar = getCurrentCalendar();
                    Date d = currentCalendar.getTime();
                    // Reading starts at the end of the list, so the walk needs entries in
                    // ascending date order, newest last.
                    int index = chartEntries.size() - 1;
                    for (int i = 0; i < days; i++) {
                        ChartEntry chartEntry;
                        // Entries with no date are skipped, not plotted.
                        while (index > -1 && chartEntries.get(index).getEntryDate() == null) {
                            index--;
                        }
                        if (index > -1) {
                            chartEntry = chartEntries.get(index);
                            Date entryDate = chartEntry.getEntryDate();
                            // d is midnight of the current day slot, so an entry from that day or
                            // later matches, and each day step consumes at most one entry. Example
                            // for Week: at i = 0 (today) x is 6; an entry from two days ago fails
                            // at i = 0 and 1 and lands at x = 4 when i = 2.
                            if (entryDate != null && (entryDate.after(d) || entryDate.equals(d))) {
                                entries.add(new Entry(days - 1 - i, chartEntry.getValue()));
                                index--;
                            }
                        }
                        currentCalendar.add(Calendar.DAY_OF_YEAR, -1);
                        d = currentCalendar.getTime();
                    }
                    // Entries were added with falling x; reversing gives the ascending x order the
                    // chart library needs.
                    Collections.reverse(entries);
                    LineDataSet dataSet = new LineDataSet(entries, "");
                    dataSet.setIconsOffset(MPPointF.getInstance(0, -6));
                    dataSet.setColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                    dataSet.setCircleColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                    dataSet.setLineWidth(2.5f);
                    dataSet.setCircleRadius(3f);
                    dataSet.setDrawValues(false);
                    dataSet.setHighlightEnabled(false);
                    dataSet.setDrawCircles(true);

                    dataSet.setDrawCircleHole(false);
                    // Non-primary legends draw dashed lines with hollow circles; primary ones stay
                    // solid with filled circles.
                    if (!isPrimaryLegend(legend)) {
                        dataSet.setDrawCircleHole(true);
                        dataSet.enableDashedLine(10f, 10f, 0f);
                    }
                    data.addDataSet(dataSet);

                }
                // If no legend had entries, nothing is stored and the period keeps its previous
                // data.
                if (data.getDataSetCount() == 0) continue;
                // A fill alpha of -1 turns the goal band off even when the goal is enabled and
                // positive.
                if (decorator.isGoalEnabled() && getGoal() > 0 && decorator.getFillGoalAlpha() != -1) {
                    List<Entry> entries1 = new ArrayList<>(2);
                    entries1.add(new Entry(0, getGoal()));
                    // The band runs to x = days, one step past the last day slot at days - 1.
                    entries1.add(new Entry(days, getGoal()));
                    LineDataSet dataSet = new LineDataSet(entries1, "");
                    dataSet.setColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                    dataSet.setLineWidth(1.5f);
                    dataSet.setFillColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                    dataSet.setFillAlpha(decorator.getFillGoalAlpha());
                    dataSet.setDrawFilled(true);
                    dataSet.setDrawCircles(false);
                    dataSet.setDrawValues(false);
                    dataSet.enableDashedLine(6, 6, 0);
                    data.addDataSet(dataSet);
                }
                // The largest set, goal band included, decides this. Example: a week with three
                // plotted days has at most three entries, fewer than 7, so a black line at y = 0
                // with one point per slot is added to span the period.
                if (data.getMaxEntryCountSet() != null && data.getMaxEntryCountSet().getEntryCount() < days) {
                    List<Entry> entries = new ArrayList<>(days);
                    for (int i = 0; i < days; i++) {
                        entries.add(new Entry(i, 0));
                    }
                    LineDataSet dataSet = new LineDataSet(entries, "");
                    dataSet.setColor(Color.BLACK);
                    dataSet.setDrawCircles(false);
                    dataSet.setDrawValues(false);
                    dataSet.setDrawFilled(false);
                    data.addDataSet(dataSet);
                }
            }
            CombinedData combinedData = new CombinedData();
            combinedData.setData(data);
            setData(range, combinedData);

        }
    }

    /**
     * Looks the key up in the legends ChartUtils lists for this tracker type. A key that is not
     * found counts as primary only when that list is empty, so an unknown key in a non-empty list
     * draws dashed.
     */
    private boolean isPrimaryLegend(String key) {
        List<Legend> legends = ChartUtils.getTrackerLegends(getTrackerType());
        for (Legend legend : legends) {
            if (legend.getKey().equals(key)) {
                return legend.isPrimary();
            }
        }
        return legends.isEmpty();
    }
}
