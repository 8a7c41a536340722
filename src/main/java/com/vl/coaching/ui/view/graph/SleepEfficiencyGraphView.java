/*
 * Draws the tracker chart on a left axis fixed from 0 to 100 with rounded labels, and hides the
 * start logging control on each empty-state check.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class SleepEfficiencyGraphView extends TrackerGraphView {

    public SleepEfficiencyGraphView(Context context) {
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
        // Seven is a suggestion, not forced, so the library may choose fewer labels on rounder
        // steps inside the fixed 0 to 100 range.
        rightAxis.setLabelCount(7);
        rightAxis.setAxisMinimum(0);
        rightAxis.setAxisMaximum(100);
        mBinding.chart.invalidate();

    }

    @Override
    protected boolean handleEmptyState() {
        // Returns the base flag unchanged; the only addition is hiding startLogging.
        boolean isEmpty = super.handleEmptyState();
        mBinding.startLogging.setVisibility(GONE);
        return isEmpty;
    }
}
