/*
 * Draws the tracker chart with a left axis starting at zero whose labels divide the value by 60
 * and add an h suffix.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class SleepGraphView extends TrackerGraphView {

    public SleepGraphView(Context context) {
        super(context);

    }

    @Override
    protected void showGraph() {
        if (handleEmptyState()) {
            return;
        }
        super.showGraph();
        YAxis rightAxis = mBinding.chart.getAxisLeft();
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Example: 450 becomes 7.5, which rounds to 8 and shows as 8h; 420 shows as 7h.
                return Math.round(value / 60f) + "h";
            }
        });
        rightAxis.setGranularity(59f);
        rightAxis.setLabelCount(7);
        rightAxis.setAxisMinimum(0);
        mBinding.chart.invalidate();

    }
}
