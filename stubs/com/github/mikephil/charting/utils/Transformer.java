// Stand-in for MPAndroidChart (not served here): maps chart values to view pixels linearly over the
// current axis ranges and the whole view size (no offsets, zoom or scroll).
package com.github.mikephil.charting.utils;

import android.view.View;
import com.github.mikephil.charting.components.AxisBase;

public class Transformer {
    private final View view;
    private final AxisBase xAxis;
    private final AxisBase yAxis;

    public Transformer(View view, AxisBase xAxis, AxisBase yAxis) {
        this.view = view;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    public MPPointD getPixelForValues(float x, float y) {
        double px = scale(x, xAxis) * view.getWidth();
        double py = view.getHeight() - scale(y, yAxis) * view.getHeight();
        return new MPPointD(px, py);
    }

    private static double scale(float value, AxisBase axis) {
        double range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return (value - axis.getAxisMinimum()) / (range == 0 ? 1 : range);
    }
}
