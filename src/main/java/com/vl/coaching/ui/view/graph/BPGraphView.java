/*
 * Draws the tracker chart through the base class, then sets its left axis to show rounded
 * whole-number labels.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class BPGraphView extends TrackerGraphView {

    public BPGraphView(Context context) {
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
                return String.valueOf(Math.round(value));
            }
        });
        // Asks for six labels without forcing them, so the chart library may pick a nearby count
        // that gives rounder steps.
        rightAxis.setLabelCount(6, false);
        mBinding.chart.invalidate();
    }
}
