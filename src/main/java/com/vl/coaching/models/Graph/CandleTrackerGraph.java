/*
 * Builds one combined candle chart per period from the first two legends, taken as a high series
 * and a low series matched by index. Walking back from the last index while a calendar steps back
 * one day at a time, each day matched by an entry gets a candle, a top circle marker and a bottom
 * circle marker. Days without a match get nothing. When any day is missing, a transparent
 * zero-height bar set covering every slot is added as well. The result goes to setData.
 */
package com.vl.coaching.models.Graph;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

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
import com.vl.coaching.tracker.ChartEntry;
import com.vl.coaching.tracker.charts.ChartDecorator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CandleTrackerGraph extends TrackerGraph {
    @Override
    public void prepareData(AppCompatActivity activity, ChartDecorator decorator) {
        for (String allowedPeriod : ALLOWED_PERIODS) {
            Graph graph = getGraph(allowedPeriod);
            if (graph == null) {
                continue;
            }

            CandleData candleData = new CandleData();
            LineData lineData = new LineData();
            BarData highlightData = new BarData();

            // At least two legends are needed: index 0 supplies the high series and index 1 the
            // low series.
            if (getLegends() == null || getLegends().size() <= 1) {
                continue;
            }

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

            String highLegend = getLegends().get(0);
            String lowLegend = getLegends().get(1);

            List<ChartEntry> highEntries = graph.getCharts().get(highLegend);
            List<ChartEntry> lowEntries = graph.getCharts().get(lowLegend);

            // Both series must be non-empty and the same length, because the same index is read
            // from each below.
            if (highEntries == null || highEntries.isEmpty() ||
                    lowEntries == null || lowEntries.isEmpty() ||
                    highEntries.size() != lowEntries.size()) {
                continue;
            }

            Calendar calendar = getCurrentCalendar();
            Date date = calendar.getTime();

            List<CandleEntry> candleDataEntries = new ArrayList<>();
            List<Entry> highChartEntries = new ArrayList<>();
            List<Entry> lowChartEntries = new ArrayList<>();

            int currentIndex = highEntries.size() - 1;
            for (int i = 0; i < datesCount; i++) {
                // Only the high series' dates are checked; the low value at the same index is
                // paired with it regardless of its own date.
                while (currentIndex > -1 && highEntries.get(currentIndex).getEntryDate() == null) {
                    currentIndex--;
                }
                if (currentIndex > -1) {
                    ChartEntry highEntry = highEntries.get(currentIndex);
                    ChartEntry lowEntry = lowEntries.get(currentIndex);
                    Date itemDate = highEntry.getEntryDate();
                    if (itemDate != null && (itemDate.after(date) || itemDate.equals(date))) {
                        // Taking max and min keeps the candle valid even if a low value exceeds
                        // its high partner.
                        float highValue = Math.max(highEntry.getEntryGenericValue(), lowEntry.getEntryGenericValue());
                        float lowValue = Math.min(highEntry.getEntryGenericValue(), lowEntry.getEntryGenericValue());

                        float index = datesCount - 1 - i;
                        // The shadow reaches one unit beyond the body on each side: with values
                        // 120 and 80, the shadow spans 121 to 79 and the body spans 120 to 80.
                        candleDataEntries.add(new CandleEntry(index, highValue + 1, lowValue - 1, highValue, lowValue));
                        highChartEntries.add(new Entry(index, highValue));
                        lowChartEntries.add(new Entry(index, lowValue));
                        // Unlike the bar chart, an unmatched day adds no entry and keeps the same
                        // index, so the candle lists may hold fewer than datesCount entries.
                        currentIndex--;
                    }
                }

                calendar.add(Calendar.DAY_OF_YEAR, -1);
                date = calendar.getTime();
            }

            // Candles were added right to left; reversing gives ascending x order.
            Collections.reverse(candleDataEntries);

            CandleDataSet candleDataSet = new CandleDataSet(candleDataEntries, "");

            candleDataSet.setColor(decorator.getColorSecondary()); // setting the color

            candleDataSet.setShadowColor(decorator.getColorSecondary());

            candleDataSet.setDrawIcons(false);

            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            candleDataSet.setShadowWidth(1f);
            candleDataSet.setDrawValues(false);
            // Week uses a wider gap between candles (0.4) than the other periods (0.1).
            candleDataSet.setBarSpace(allowedPeriod.equals("Week") ? 0.4f : 0.1f);
            candleDataSet.setShowCandleBar(true);

            candleDataSet.setDecreasingColor(decorator.getColorSecondary());
            candleDataSet.setIncreasingColor(decorator.getColorSecondary());
            candleDataSet.setShadowColorSameAsCandle(true);
            candleDataSet.setHighlightEnabled(true);

            // transparent bars over every day so the whole range stays visible
            if (highChartEntries.size() < datesCount) {
                // The bars sit at x = 0 to datesCount - 1 with height 0, so they add no visible
                // value.
                List<BarEntry> entries = new ArrayList<>(datesCount);

                for (int i = 0; i < datesCount; i++) {
                    BarEntry barEntry = new BarEntry(i, 0);
                    entries.add(barEntry);
                }

                BarDataSet fillDataSet = new BarDataSet(entries, "");
                fillDataSet.setColor(Color.TRANSPARENT);
                fillDataSet.setDrawValues(false);
                highlightData.addDataSet(fillDataSet);
            }

            // The marker lists get the same reversal as the candles, giving ascending x order.
            Collections.reverse(highChartEntries);
            Collections.reverse(lowChartEntries);

            LineDataSet highDataSet = new LineDataSet(highChartEntries, "");
            LineDataSet lowDataSet = new LineDataSet(lowChartEntries, "");

            // OneDay and the 30-day default keep radius 5 with a 1.5 hole; Week enlarges the
            // circles and Quarter shrinks them to suit its 90 slots.
            float radius = 5;
            float holeRadius = 1.5f;
            switch (allowedPeriod) {
                case "Week":
                    radius = 8;
                    holeRadius = 3;
                    break;
                case "Quarter":
                    radius = 1.5f;
                    holeRadius = 0.5f;
                    break;
            }

            // Zero line width and a transparent colour leave only the circles visible.
            highDataSet.setLineWidth(0f);
            highDataSet.setFormLineWidth(0f);
            highDataSet.setColor(Color.TRANSPARENT);
            highDataSet.setDrawValues(false);
            highDataSet.setDrawCircleHole(true);
            highDataSet.setCircleRadius(radius);
            highDataSet.setCircleHoleRadius(holeRadius);
            highDataSet.setCircleColor(decorator.getColorAccent());

            lowDataSet.setLineWidth(0f);
            lowDataSet.setFormLineWidth(0f);
            lowDataSet.setColor(Color.TRANSPARENT);
            lowDataSet.setDrawValues(false);
            lowDataSet.setDrawCircleHole(true);
            lowDataSet.setCircleRadius(radius);
            lowDataSet.setCircleHoleRadius(holeRadius);
            lowDataSet.setCircleColor(decorator.getColorAccent());

            candleData.addDataSet(candleDataSet);
            lineData.addDataSet(highDataSet);
            lineData.addDataSet(lowDataSet);

            if (candleData.getDataSetCount() != 0) {
                CombinedData combinedData = new CombinedData();
                combinedData.setData(candleData);
                combinedData.setData(lineData);
                // highlightData may hold no data set when every day had a candle.
                combinedData.setData(highlightData);
                setData(allowedPeriod, combinedData);
            }
        }
    }
}
