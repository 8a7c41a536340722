/*
 * Draws the tracker chart through the base class, then restyles its left Y axis so labels read as
 * whole numbers followed by a unit string, with the axis anchored at zero.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.R;
import com.vl.coaching.util.Res;

public class ActivityGraphView extends TrackerGraphView {

    public ActivityGraphView(Context context) {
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
                // Math.round rounds half up, so 12.5 shows as 13 with the unit string appended.
                return Math.round(value) + Res.getString(R.string.units_m);
            }
        });
        rightAxis.setLabelCount(7);
        rightAxis.setAxisMinimum(0);
        mBinding.chart.invalidate();
    }
}
