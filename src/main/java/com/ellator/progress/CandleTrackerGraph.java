/*
 * Builds candle chart data that shows a daily high and low range for each period that has a graph.
 * The first two legends name the high and low series, which are read with one shared index, so
 * entries at the same index are treated as the same day. Walking back one day per slot from the
 * current calendar, each matched day becomes a candle whose body spans low to high, with its
 * shadow one unit past each end. Hollow circles mark the high and low, drawn by two line sets.
 * When fewer days match than there are slots, a transparent bar set keeps the full x range.
 */
package com.ellator.progress;

import android.app.Activity;
import android.graphics.Color;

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
import com.vl.coaching.util.ThemeUtils;
import com.ellator.progress.charts.ChartDecorator;
import com.ellator.progress.charts.ChartEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class CandleTrackerGraph extends TrackerGraph {

    @Override
    public void prepareData(Activity activity, ChartDecorator decorator) {
        for (@GraphPeriod String graphPeriod : ALLOWED_PERIODS) {
            Graph graph = getGraph(graphPeriod);
            if (graph == null) {
                continue;
            }

            CandleData candleData = new CandleData();

            // Two transparent line sets whose circles mark each day's high and low.
            LineData highLowLineData = new LineData();
            // Holds the transparent spacer bars, and stays empty when every slot is filled.
            BarData gapData = new BarData();

            // At least two legends are needed; any beyond the first two are ignored.
            if (getLegends() == null || getLegends().size() <= 1) {
                continue;
            }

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

            String highTitle = getLegends().get(0);
            String lowTitle = getLegends().get(1);

            List<ChartEntry> highValues = graph.getCharts().get(highTitle);
            List<ChartEntry> lowValues = graph.getCharts().get(lowTitle);

            if (highValues == null || highValues.isEmpty() || lowValues == null || lowValues.isEmpty()) {
                continue;
            }

            // Both series are walked with the same listIndex, so a size mismatch would pair
            // entries from different positions; such periods are skipped.
            if (highValues.size() != lowValues.size()) {
                continue;
            }

            Calendar calendar = getCurrentCalendar();
            Date endDate = calendar.getTime();

            List<CandleEntry> candleChartEntryList = new ArrayList<>();
            List<Entry> highLineChartEntryList = new ArrayList<>();
            List<Entry> lowLineChartEntryList = new ArrayList<>();

            int listIndex = highValues.size() - 1;

            for (int i = 0; i < numEntries; ++i) {
                // Only the high series' dates are checked; the low entry at the same index is used
                // as it is.
                while (listIndex > -1 && highValues.get(listIndex).getEntryDate() == null) {
                    listIndex--;
                }
                if (listIndex > -1) {
                    ChartEntry highEntry = highValues.get(listIndex);
                    ChartEntry lowEntry = lowValues.get(listIndex);

                    Date entryDate = highEntry.getEntryDate();

                    // Uses the same on-or-after rule as the bar graph, but a slot with no match
                    // gets no candle and no circles, and the entry stays for an older slot.
                    if (entryDate != null && (entryDate.after(endDate) || entryDate.equals(endDate))) {
                        // Taking max and min keeps high at or above low even if the two series are
                        // swapped. For example, values 80 and 120 give a body from 120 to 80 and a
                        // shadow from 121 to 79.
                        float entryHigh = Math.max(highEntry.getValue(), lowEntry.getValue());
                        float entryLow = Math.min(highEntry.getValue(), lowEntry.getValue());
                        float entryX = numEntries - 1 - i;

                        // Shadow extends one unit beyond the candle body
                        float start = entryHigh + 1f;
                        float end = entryLow - 1f;
                        // Open is never below close, and the increasing and decreasing colors are
                        // set the same below, so every candle looks alike.
                        float open = entryHigh;
                        float close = entryLow;

                        CandleEntry candleEntry = new CandleEntry(entryX, start, end, open, close);
                        Entry highEntryValue = new Entry(entryX, entryHigh);
                        Entry lowEntryValue = new Entry(entryX, entryLow);

                        candleChartEntryList.add(candleEntry);
                        highLineChartEntryList.add(highEntryValue);
                        lowLineChartEntryList.add(lowEntryValue);
                        listIndex--;
                    }
                }
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                endDate = calendar.getTime();
            }

            // Entries were added from the highest x down, so reversing puts them in ascending x
            // order.
            Collections.reverse(candleChartEntryList);
            CandleDataSet candleDataSet = new CandleDataSet(candleChartEntryList, "");

            // No value labels
            candleDataSet.setColor(ThemeUtils.getColor(activity, decorator.getColorSecondary()));
            candleDataSet.setShadowColor(ThemeUtils.getColor(activity, decorator.getColorSecondary()));
            candleDataSet.setDrawIcons(false);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            candleDataSet.setShadowWidth(1f);
            candleDataSet.setDrawValues(false);
            // Week candles get more space between them (0.4) than the denser periods (0.1).
            candleDataSet.setBarSpace(graphPeriod.equals(GraphPeriod.Week) ? .4f : .1f);
            candleDataSet.setShowCandleBar(true);
            candleDataSet.setDecreasingColor(ThemeUtils.getColor(activity, decorator.getColorSecondary()));
            candleDataSet.setIncreasingColor(ThemeUtils.getColor(activity, decorator.getColorSecondary()));
            candleDataSet.setShadowColorSameAsCandle(true);
            candleDataSet.setHighlightEnabled(true);

            // Transparent bars keep the full x range when days are missing
            if (highLineChartEntryList.size() < numEntries) {
                // One zero bar is added for each x from 0 to numEntries - 1, so the chart covers
                // every slot even when few candles exist.
                List<BarEntry> emptyEntries = new ArrayList<>(numEntries);
                for (int i = 0; i < numEntries; ++i) {
                    emptyEntries.add(new BarEntry(i, 0f));
                }
                BarDataSet dummyDataSet = new BarDataSet(emptyEntries, "");
                dummyDataSet.setColor(Color.TRANSPARENT);
                dummyDataSet.setDrawValues(false);
                gapData.addDataSet(dummyDataSet);
            }

            // The circle lists are reversed for the same ascending x order as the candles.
            Collections.reverse(highLineChartEntryList);
            Collections.reverse(lowLineChartEntryList);
            LineDataSet highLineDataSet = new LineDataSet(highLineChartEntryList, "");
            LineDataSet lowLineDataSet = new LineDataSet(lowLineChartEntryList, "");

            // Denser periods get smaller circles: 8/3 for a week, 1.5/0.5 for a quarter, and 5/1.5
            // for any other period.
            float hollowRadius;
            float innerRadius;
            switch (graphPeriod) {
                case GraphPeriod.Week:
                    hollowRadius = 8f;
                    innerRadius = 3f;
                    break;
                case GraphPeriod.Quarter:
                    hollowRadius = 1.5f;
                    innerRadius = .5f;
                    break;
                default:
                    hollowRadius = 5f;
                    innerRadius = 1.5f;
                    break;
            }

            // With zero width and a transparent color, no line is drawn and only the circles show.
            highLineDataSet.setLineWidth(0f);
            highLineDataSet.setFormLineWidth(0f);
            highLineDataSet.setColor(Color.TRANSPARENT);
            highLineDataSet.setDrawValues(false);
            highLineDataSet.setDrawCircleHole(true);
            highLineDataSet.setCircleRadius(hollowRadius);
            highLineDataSet.setCircleHoleRadius(innerRadius);
            highLineDataSet.setCircleColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));

            lowLineDataSet.setLineWidth(0f);
            lowLineDataSet.setFormLineWidth(0f);
            lowLineDataSet.setColor(Color.TRANSPARENT);
            lowLineDataSet.setDrawValues(false);
            lowLineDataSet.setDrawCircleHole(true);
            lowLineDataSet.setCircleRadius(hollowRadius);
            lowLineDataSet.setCircleHoleRadius(innerRadius);
            lowLineDataSet.setCircleColor(ThemeUtils.getColor(activity, decorator.getColorAccent()));

            candleData.addDataSet(candleDataSet);
            highLowLineData.addDataSet(highLineDataSet);
            highLowLineData.addDataSet(lowLineDataSet);

            // The candle set was just added, so data is stored for every period that gets this
            // far, even when no day matched.
            if (candleData.getDataSetCount() != 0) {
                CombinedData data = new CombinedData();
                data.setData(candleData);
                data.setData(highLowLineData);
                // gapData is empty unless some slots lacked a candle.
                data.setData(gapData);
                setData(graphPeriod, data);
            }
        }
    }
}
