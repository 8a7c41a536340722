/*
 * Weight chart: shows the empty state instead of the chart when there is no data, otherwise draws
 * the base graph with whole-number y labels, at most six.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class WeightGraphView extends TrackerGraphView {
    public WeightGraphView(Context context) {
        super(context);
    }

    @Override
    protected void showGraph() {
        if (handleEmptyState()) {
            return;
        }
        super.showGraph();
        mBinding.chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf(Math.round(value));
            }
        });
        handleCloseYAxisLabels(6, 1);

        mBinding.chart.invalidate();
    }
}
