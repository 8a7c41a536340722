/*
 * Builds the line-chart data for each allowed period from the per-legend series that getGraph
 * returns. For every period with a series, each legend key's dated entries are placed into day
 * slots counted back from getCurrentCalendar, and they become one styled line set. Then an
 * optional filled goal band and a zero-valued padding set are added, and the result is published
 * through setData. Keys that isPrimaryLegend rejects are drawn dashed with hollow circles.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.vl.coaching.tracker.ChartEntry;
import com.vl.coaching.tracker.charts.ChartDecorator;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.tracker.charts.Legend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LineTrackerGraph extends TrackerGraph {

    @Override
    public void prepareData(AppCompatActivity activity, ChartDecorator chartDecorator) {
        // Periods whose getGraph result is null get no setData call at all.
        for (String period: ALLOWED_PERIODS) {
            Graph series = getGraph(period);
            if (series == null) {
                continue;
            }

            LineData lineData = new LineData();
            List<String> keys = getLegends();
            if (keys == null || keys.isEmpty()) {
                // no legends: publish empty chart data for this period
                CombinedData emptyData = new CombinedData();
                emptyData.setData(lineData);
                setData(period, emptyData);
                continue;
            }

            // number of days shown for the period
            int days;
            // Any period name not listed here gets 30 days.
            switch (period) {
                case "Quarter":
                    days = 90;
                    break;
                case "OneDay":
                    days = 1;
                    break;
                case "Week":
                    days = 7;
                    break;
                default:
                    days = 30;
                    break;
            }

            for (String key : keys) {

                // Keys with no entries add no line set. The slot loop reads the list from its last
                // element backwards, so that element is taken as the newest.
                List<ChartEntry> entries = series.getCharts().get(key);
                if (entries == null || entries.isEmpty()) {
                    continue;
                }

                List<Entry> graphEntries = new ArrayList<>();
                Calendar calendar = getCurrentCalendar();

                // minDate is the lower bound of the current day slot. It starts at the calendar's
                // own instant and moves back one day per slot.
                Date minDate = calendar.getTime();
                int dataIndex = entries.size() - 1;

                // One pass per day slot. Slot index 0 maps to x = days - 1, the rightmost point. A
                // slot takes at most one entry: the current entry, if its date is at or after
                // minDate. An entry earlier than the bound waits for a later slot with a lower
                // bound, so with days = 7 an entry one and a half days before the start lands at
                // index 2, x = 4. Entries older than the last bound are dropped.
                for (int index = 0; index < days; index++) {
                    // Entries with no date are skipped so they never block the entries behind
                    // them.
                    while (dataIndex > -1 && entries.get(dataIndex).getEntryDate() == null) {
                        dataIndex--;
                    }
                    if (dataIndex > -1) {
                        ChartEntry entry = entries.get(dataIndex);
                        Date entryDate = entry.getEntryDate();
                        if (entryDate != null && (entryDate.after(minDate) || entryDate.equals(minDate))) {
                            graphEntries.add(new Entry(days - 1 - index, entry.getEntryGenericValue()));
                            dataIndex--;
                        }
                    }

                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    minDate = calendar.getTime();
                }
                // Entries were collected with x falling. Reversing puts x in ascending order,
                // which MPAndroidChart expects for line data.
                Collections.reverse(graphEntries);

                LineDataSet lineDataSet = new LineDataSet(graphEntries, key);
                lineDataSet.setIconsOffset(MPPointF.getInstance(0, -6));
                lineDataSet.setColor(chartDecorator.getColorAccent());
                lineDataSet.setCircleColor(chartDecorator.getColorAccent());
                lineDataSet.setLineWidth(2.5f);
                lineDataSet.setCircleRadius(3f);
                lineDataSet.setDrawValues(false);
                lineDataSet.setHighlightEnabled(false);
                lineDataSet.setDrawCircles(true);
                lineDataSet.setDrawCircleHole(false);

                // legend, detect primary legend
                boolean isPrimary = isPrimaryLegend(key);
                // Non-primary legends get a dashed line and hollow circles to set them apart from
                // the primary one.
                if (!isPrimary) {
                    lineDataSet.setDrawCircleHole(true);
                    lineDataSet.enableDashedLine(10f, 10f, 0);
                }
                lineData.addDataSet(lineDataSet);
            }

            // If no key produced a set, setData is not called for this period.
            if (lineData.getDataSetCount() == 0) {
                continue;
            }

            // The goal band is drawn only when the decorator enables it, the goal is positive and
            // the fill alpha is not the -1 marker. It is a flat dashed line at the goal value from
            // x = 0 to x = days, filled with the accent color.
            if (chartDecorator.isGoalEnabled() && getGoal() > 0 && chartDecorator.getFillGoalAlpha() != -1) {
                List<Entry> goalEntries = new ArrayList<>(2);
                goalEntries.add(new Entry(0, getGoal()));
                goalEntries.add(new Entry(days, getGoal()));
                LineDataSet g = new LineDataSet(goalEntries, "");
                g.setColor(chartDecorator.getColorAccent());
                g.setLineWidth(1.5f);
                g.setFillColor(chartDecorator.getColorAccent());
                g.setFillAlpha(chartDecorator.getFillGoalAlpha());
                g.setDrawFilled(true);
                g.setDrawCircles(false);
                g.setDrawValues(false);
                g.enableDashedLine(6f, 6f, 0);
                lineData.addDataSet(g);
            }

            // Set dummy empty datasets if needed
            if (lineData.getMaxEntryCountSet() != null && lineData.getMaxEntryCountSet().getEntryCount() < days) {
                List<Entry> entries = new ArrayList<>(days);
                for (int index = 0; index < days; index++) {
                    entries.add(new Entry(index, 0));
                }
                LineDataSet dataSet = new LineDataSet(entries, "");
                dataSet.setColor(Color.BLACK);
                dataSet.setDrawCircles(false);
                dataSet.setDrawValues(false);
                dataSet.setDrawFilled(false);
                lineData.addDataSet(dataSet);
            }

            CombinedData combinedData = new CombinedData();
            combinedData.setData(lineData);

            setData(period, combinedData);
        }
    }

    /**
     * Returns the primary flag of the tracker legend whose key matches. If no legend matches, it
     * returns true only when the tracker has no legends at all, so an unknown key among existing
     * legends counts as non-primary.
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
