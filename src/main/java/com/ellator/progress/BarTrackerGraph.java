/*
 * Turns each period's stored history into bar chart data for the tracker. For every allowed period
 * that has a graph, and for every legend with history, it walks back one calendar day per slot
 * from the current calendar, matching the newest dated entries to day slots. Bars are split into
 * an achieved set and a missed set by comparing each value to the goal, and a dashed, filled goal
 * line can be added. The combined bars and line are stored per period with setData, using the
 * graphs, legends, goal and calendar held by TrackerGraph.
 */
package com.ellator.progress;

import android.app.Activity;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.vl.coaching.util.ThemeUtils;
import com.ellator.progress.charts.ChartDecorator;
import com.ellator.progress.charts.ChartEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class BarTrackerGraph extends TrackerGraph {
    @Override
    public void prepareData(Activity activity, ChartDecorator decorator) {
        for (@GraphPeriod String graphPeriod : ALLOWED_PERIODS) {
            Graph graph = getGraph(graphPeriod);
            if (graph == null) {
                continue;
            }

            // Created once per period and shared by all legends, so each legend with history adds
            // its own pair of bar sets to the same BarData.
            BarData barData = new BarData();
            LineData lineData = new LineData();  // For displaying goal line

            // With no legends there is nothing to look up in the graph's charts, so the whole
            // period is skipped.
            if (getLegends() == null || getLegends().isEmpty()) {
                continue;
            }

            for (String legend : getLegends()) {
                List<ChartEntry> history = graph.getCharts().get(legend);
                if (history == null) {
                    continue;
                }

                List<BarEntry> achievedValues = new ArrayList<>();
                List<BarEntry> missedValues = new ArrayList<>();

                Calendar calendar = getCurrentCalendar();
                Date endDate = calendar.getTime();

                // Number of day slots, which become x positions 0 to numEntries - 1, for example 0
                // to 6 for a week.
                int numEntries = 0;
                switch (graphPeriod) {
                    case GraphPeriod.Week:
                        numEntries = 7;
                        break;
                    case GraphPeriod.Month:
                        numEntries = 30;
                        break;
                    case GraphPeriod.Quarter:
                        numEntries = 90;
                        break;
                    case GraphPeriod.OneDay:
                        numEntries = 1;
                        break;
                    default:
                        // Other periods fall back to a month of days
                        numEntries = 30;
                        break;
                }

                // Since the data coming in isn't guaranteed to be for every day, the data has to be
                // iterated over in LIFO order while building the chart's data structure FIFO order
                int listIndex = history.size() - 1;

                for (int i = 0; i < numEntries; ++i) {
                    // Entries with no date can't be placed on a day, so they are skipped from the
                    // newest end.
                    while (listIndex > -1 && history.get(listIndex).getEntryDate() == null) {
                        listIndex--;
                    }
                    if (listIndex > -1) {
                        ChartEntry chartEntry = history.get(listIndex);
                        Date entryDate = chartEntry.getEntryDate();
                        // The newest unused entry fills this slot only if its date is on or after
                        // the slot's cut-off, which starts at the current time and moves back one
                        // day per slot. An older entry is not consumed here and waits for a later,
                        // earlier slot.
                        if (entryDate != null && (entryDate.after(endDate) || entryDate.equals(endDate))) {
                            // Slot 0 is the most recent day, so it goes rightmost: for a week, i =
                            // 0 gives x = 6 and i = 6 gives x = 0.
                            BarEntry entry = new BarEntry(numEntries - 1 - i, chartEntry.getValue());
                            // Enabling the goal line also marks goals as met/unmet
                            if (decorator.isGoalEnabled()) {
                                // A value exactly equal to the goal counts as achieved.
                                if (chartEntry.getValue() >= getGoal()) {
                                    // Icons are only drawn for the week period
                                    if (graphPeriod.equals(GraphPeriod.Week) && decorator.isHighValueIconEnabled()) {
                                        entry.setIcon(ThemeUtils.getDrawable(activity, decorator.getHighValueIconResId()));
                                    }
                                    achievedValues.add(entry);
                                } else {
                                    missedValues.add(entry);
                                }
                            } else {
                                // Without a goal, every recorded value counts as achieved
                                achievedValues.add(entry);
                            }
                            // The entry is consumed only when it is placed, so each history entry
                            // fills at most one slot.
                            listIndex--;
                        } else {
                            // Add a dummy entry so that the graph has the same number of entries
                            missedValues.add(new BarEntry(numEntries - 1 - i, 0f));
                        }
                    } else {
                        // Add a dummy entry so that the graph has the same number of entries
                        missedValues.add(new BarEntry(numEntries - 1 - i, 0f));
                    }
                    // Moves the cut-off back one day for the next, older slot.
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    endDate = calendar.getTime();
                }

                // Entries were added from the highest x down, so reversing puts both lists in
                // ascending x order.
                Collections.reverse(achievedValues);
                Collections.reverse(missedValues);

                // Both sets use the accent color; the missed set also holds the zero-height
                // placeholder bars.
                BarDataSet barDataSet = new BarDataSet(achievedValues, "");
                BarDataSet emptyDataSet = new BarDataSet(missedValues, "");

                // Lifts the high-value icon 6 units above its bar.
                barDataSet.setIconsOffset(MPPointF.getInstance(0f, -6f));
                barDataSet.setColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                emptyDataSet.setColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                // No value labels
                barDataSet.setDrawValues(false);
                emptyDataSet.setDrawValues(false);
                barDataSet.setHighlightEnabled(false);
                emptyDataSet.setHighlightEnabled(false);

                barData.addDataSet(barDataSet);
                barData.addDataSet(emptyDataSet);

                // The width applies to every bar set in this BarData, including those from earlier
                // legends.
                barData.setBarWidth(decorator.getBarWidth());

                // Include a goal line
                if (decorator.isGoalEnabled() && getGoal() > 0f && decorator.getFillGoalAlpha() != -1) {
                    List<Entry> lineDataSet = new ArrayList<>(2); // Only want to draw a line
                    // The line starts at x = -1 and ends at numEntries + 1 (pre-increment), so it
                    // runs past both outer bars. For a week it spans x = -1 to 8 over bars 0 to 6.
                    lineDataSet.add(new Entry(-1f, getGoal()));
                    lineDataSet.add(new Entry(++numEntries, getGoal()));

                    LineDataSet goalLineSet = new LineDataSet(lineDataSet, "");
                    goalLineSet.setColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                    goalLineSet.setLineWidth(1.5f);
                    goalLineSet.setFillColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));
                    goalLineSet.setFillAlpha(decorator.getFillGoalAlpha());
                    goalLineSet.setDrawFilled(true);
                    goalLineSet.setDrawCircles(false);
                    goalLineSet.setDrawValues(false);
                    goalLineSet.enableDashedLine(6f, 6f, 0f);

                    lineData.addDataSet(goalLineSet);
                }
            }

            // Data is stored only if at least one legend had history; otherwise the period keeps
            // whatever data it had before.
            if (barData.getDataSetCount() != 0) {
                CombinedData data = new CombinedData();
                data.setData(barData);
                // The line data may be empty when no goal line was added.
                data.setData(lineData);
                setData(graphPeriod, data);
            }
        }
    }
}
