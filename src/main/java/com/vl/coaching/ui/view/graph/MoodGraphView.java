/*
 * Plots values on a fixed 1 to 5 left axis and replaces each tick number with a title looked up
 * from the rounded value.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.models.DisplayResourcesNewKt;

public class MoodGraphView extends TrackerGraphView {

    public MoodGraphView(Context context) {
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
                int moodValue = Math.round(value);
                String modeStr = DisplayResourcesNewKt.getMoodTitle(moodValue);
                return modeStr;
            }
        });
        rightAxis.setAxisMinimum(1);
        rightAxis.setAxisMaximum(5);
        // Forcing five labels over the span 1 to 5 gives a step of exactly 1, so ticks land on 1,
        // 2, 3, 4 and 5 and each maps to one title.
        rightAxis.setLabelCount(5, true);

        mBinding.chart.invalidate();
    }


}
