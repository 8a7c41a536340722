/*
 * Draws the tracker chart through the base class, then rounds left axis labels to whole numbers
 * and lets the base helper space them.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MeasurementsGraphView extends TrackerGraphView {

    public MeasurementsGraphView(Context context) {
        super(context);

    }

    @Override
    protected void showGraph() {
        // The empty check comes first, so base drawing and axis setup are skipped when there is
        // nothing to plot.
        if (handleEmptyState()) {
            return;
        }
        super.showGraph();
        final YAxis rightAxis = mBinding.chart.getAxisLeft();
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf(Math.round(value));
            }
        });
        handleCloseYAxisLabels(7, 1f);
        mBinding.chart.invalidate();
    }
}
