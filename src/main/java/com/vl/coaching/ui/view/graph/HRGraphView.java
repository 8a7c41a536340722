/*
 * Draws the tracker chart with whole-number left axis labels, leaves label spacing to the base
 * helper, and hides the start logging control on every empty-state check.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class HRGraphView extends TrackerGraphView {

    public HRGraphView(Context context) {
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
        handleCloseYAxisLabels(7, 1f);
        mBinding.chart.invalidate();
    }

    @Override
    protected boolean handleEmptyState() {
        // The base result is returned unchanged, so showGraph still stops early on empty data,
        // while startLogging is hidden whether or not there is data.
        boolean isEmpty= super.handleEmptyState();
        mBinding.startLogging.setVisibility(GONE);
        return isEmpty;
    }
}
