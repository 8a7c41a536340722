/*
 * Draws the tracker chart with a zero-based left axis whose labels are rounded and then passed to
 * Strings.formatNumberGrouping.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.util.Strings;

public class StepGraphView extends TrackerGraphView {

    public StepGraphView(Context context) {
        super(context);

    }

    @Override
    protected void showGraph() {
        super.showGraph();

        if (handleEmptyState()) {
            return;
        }
        super.showGraph();

        YAxis rightAxis = mBinding.chart.getAxisLeft();
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounding first means the formatter always receives a whole int, e.g. 1234.6
                // arrives as 1235.
                int intValue = Math.round(value);

                return Strings.formatNumberGrouping(intValue);
            }
        });
        rightAxis.setLabelCount(7);
        // Pinning the minimum at zero keeps the bottom of the axis at 0 instead of letting the
        // library fit it to the lowest value.
        rightAxis.setAxisMinimum(0);
        mBinding.chart.invalidate();

    }
}
