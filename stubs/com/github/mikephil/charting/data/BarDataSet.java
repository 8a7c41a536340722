// Stand-in for MPAndroidChart (not served here): bar data set and its bar style settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int barShadowColor;
    private int barBorderColor;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** The color with its alpha replaced (alpha 0..255). */
    public void setColor(int color, int alpha) {
        setColor((color & 0x00FFFFFF) | ((alpha & 0xFF) << 24));
    }

    public void setBarShadowColor(int color) {
        this.barShadowColor = color;
    }

    public void setBarBorderColor(int color) {
        this.barBorderColor = color;
    }

    public void setHighLightAlpha(int alpha) {
        this.highLightAlpha = alpha;
    }
}
