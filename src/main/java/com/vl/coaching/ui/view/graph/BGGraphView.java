/*
 * Tracker chart that also shows the data filter control and sizes its left axis labels to the
 * value span, so small ranges get one label per whole unit.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class BGGraphView extends TrackerGraphView {

    public BGGraphView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mBinding.dataFilter.setVisibility(VISIBLE);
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
        int diff = (int) (rightAxis.getAxisMaximum() - rightAxis.getAxisMinimum());
        // Spans below 6 get diff+1 labels, e.g. min 70 and max 73 give diff 3 and forced, evenly
        // spaced labels at 70, 71, 72 and 73; wider spans are capped at 6.
        int labelCount = (diff < 6) ? diff + 1 : 6;
        rightAxis.setLabelCount(labelCount, true);
        mBinding.chart.invalidate();
    }
}
