/*
 * Builds one combined bar chart per period in ALLOWED_PERIODS and stores it with setData. For each
 * legend it walks that legend's entries from the last one back, while a calendar steps back one
 * day at a time from getCurrentCalendar(). Each day becomes exactly one bar: the entry's value
 * when the entry's date is on or after that day, otherwise zero. Bars go into a high or low data
 * set depending on the goal. When the decorator allows it, a dashed, filled goal line is added.
 */
package com.vl.coaching.models.Graph;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.vl.coaching.tracker.ChartEntry;
import com.vl.coaching.tracker.charts.ChartDecorator;
import com.vl.coaching.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BarTrackerGraph extends TrackerGraph {
    @Override
    public void prepareData(final AppCompatActivity activity, final ChartDecorator decorator) {
        for (String allowedPeriod : ALLOWED_PERIODS) {
            Graph graph = getGraph(allowedPeriod);
            if (graph == null) {
                continue;
            }

            // These two containers are shared by every legend of the period, so each legend adds
            // two bar sets and possibly one goal line to the same chart.
            BarData barData = new BarData();
            LineData lineData = new LineData();
            // A period gets no chart when there are no legends; the check is repeated on every
            // pass of the period loop.
            if (getLegends() == null || getLegends().isEmpty()) {
                continue;
            }

            for (String legend : getLegends()) {
                List<ChartEntry> entries = graph.getCharts().get(legend);
                if (entries == null) {
                    continue;
                }

                List<BarEntry> highEntries = new ArrayList<>();
                List<BarEntry> lowEntries = new ArrayList<>();

                Calendar calendar = getCurrentCalendar();
                Date date = calendar.getTime();
                // Any period other than OneDay, Week and Quarter falls back to 30 day slots.
                int datesCount = 30;
                switch (allowedPeriod) {
                    case "OneDay":
                        datesCount = 1;
                        break;
                    case "Week":
                        datesCount = 7;
                        break;
                    case "Quarter":
                        datesCount = 90;
                        break;
                }

                // Starts from the last entry, so the list is read newest-first from its end; a
                // matched entry is used up by decrementing this index.
                int currentIndex = entries.size() - 1;
                for (int i = 0; i < datesCount; i++) {
                    BarEntry itemEntry;

                    // Entries without a date are skipped, so they never fill a day slot.
                    while (currentIndex > -1 && entries.get(currentIndex).getEntryDate() == null) {
                        currentIndex--;
                    }
                    if (currentIndex > -1) {
                        ChartEntry chartEntry = entries.get(currentIndex);
                        Date itemDate = chartEntry.getEntryDate();

                        // If the next unused entry is older than this day, the day gets a zero bar
                        // and the entry is kept for an earlier day. Only one entry is used per
                        // slot, so a second entry on or after an earlier day fills the next slot
                        // to the left.
                        if (itemDate != null && (itemDate.after(date) || itemDate.equals(date))) {
                            // x = datesCount - 1 - i puts today at the right edge; for Week, i = 0
                            // gives x = 6 and i = 6 gives x = 0.
                            itemEntry = new BarEntry(datesCount - 1 - i, chartEntry.getEntryGenericValue());
                            if (decorator.isGoalEnabled()) {
                                // Values equal to the goal count as high; only Week bars get the
                                // high-value icon.
                                if (chartEntry.getEntryGenericValue() >= getGoal()) {
                                    if (allowedPeriod.equals("Week") && decorator.isHighValueIconEnabled()) {
                                        itemEntry.setIcon(ThemeUtils.getDrawable(activity, decorator.getHighValueIconResId()));
                                    }
                                    highEntries.add(itemEntry);
                                } else {
                                    lowEntries.add(itemEntry);
                                }
                            } else {
                                highEntries.add(itemEntry);
                            }
                            currentIndex--;
                        } else {
                            itemEntry = new BarEntry(datesCount - 1 - i, 0);
                            lowEntries.add(itemEntry);
                        }
                    } else {
                        itemEntry = new BarEntry(datesCount - 1 - i, 0);
                        lowEntries.add(itemEntry);
                    }

                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    date = calendar.getTime();
                }

                // Bars were added right to left, so reversing leaves each set in ascending x
                // order.
                Collections.reverse(highEntries);
                Collections.reverse(lowEntries);

                BarDataSet highDataSet = new BarDataSet(highEntries, "");
                BarDataSet lowDataSet = new BarDataSet(lowEntries, "");

                // A negative y offset lifts the icons above the bar tops.
                highDataSet.setIconsOffset(MPPointF.getInstance(0, -6f));

                highDataSet.setColor(decorator.getColorAccent());
                lowDataSet.setColor(decorator.getColorAccent());

                highDataSet.setDrawValues(false);
                lowDataSet.setDrawValues(false);

                highDataSet.setHighlightEnabled(false);
                lowDataSet.setHighlightEnabled(false);

                barData.addDataSet(highDataSet);
                barData.addDataSet(lowDataSet);

                barData.setBarWidth(decorator.getBarWidth());

                // A fill alpha of -1 turns the goal line off even when the goal is enabled and
                // positive.
                if (decorator.isGoalEnabled() && getGoal() > 0f && decorator.getFillGoalAlpha() != -1) {
                    List<Entry> goalLineEntries = new ArrayList<>(2);
                    // The line runs from x = -1 to datesCount + 1 (for Week, -1 to 8), so it
                    // reaches past both edge bars. The increment changes datesCount, but it is
                    // declared again for each legend.
                    goalLineEntries.add(new Entry(-1, getGoal()));
                    goalLineEntries.add(new Entry(++datesCount, getGoal()));

                    LineDataSet goalLineDataSet = new LineDataSet(goalLineEntries, "");

                    goalLineDataSet.setColor(decorator.getColorAccent());
                    goalLineDataSet.setLineWidth(1.5f);
                    goalLineDataSet.setFillColor(decorator.getColorAccent());
                    goalLineDataSet.setFillAlpha(decorator.getFillGoalAlpha());
                    goalLineDataSet.setDrawFilled(true);
                    goalLineDataSet.setDrawCircles(false);
                    goalLineDataSet.setDrawValues(false);
                    goalLineDataSet.enableDashedLine(6, 6, 0);

                    lineData.addDataSet(goalLineDataSet);
                }
            }

            // A chart is stored only when at least one legend produced bars; otherwise any earlier
            // data for the period is left as it was.
            if (barData.getDataSetCount() != 0) {
                CombinedData combinedData = new CombinedData();
                combinedData.setData(barData);
                combinedData.setData(lineData);
                setData(allowedPeriod, combinedData);
            }
        }
    }
}
