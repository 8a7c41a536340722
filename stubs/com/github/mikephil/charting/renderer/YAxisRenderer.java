// Stand-in for MPAndroidChart (not served here): holds the y-axis label paint; renders nothing.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Paint;

public class YAxisRenderer {
    private final Paint paintAxisLabels = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer() {
        paintAxisLabels.setTextSize(10f * Resources.getSystem().getDisplayMetrics().density);
    }

    public Paint getPaintAxisLabels() {
        return paintAxisLabels;
    }
}
