package com.vl.coaching.tracker;

import android.graphics.Bitmap;

import com.github.mikephil.charting.charts.Chart;

/**
 * Produces the shared view's image from the chart's own rendered bitmap.
 */
public class ChartViewImageSender extends ViewImageSender<Chart> {

    public ChartViewImageSender(Chart view) {
        super(view);
    }

    @Override
    public Bitmap createViewImage() {
        return view.getChartBitmap();
    }

}
