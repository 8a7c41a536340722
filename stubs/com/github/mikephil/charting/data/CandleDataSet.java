// Stand-in for MPAndroidChart (not served here): candle data set and its candle style settings;
// its min/max span the candles' shadows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {
    private int shadowColor;
    private float shadowWidth = 3f;
    private boolean shadowColorSameAsCandle;
    private int decreasingColor;
    private int increasingColor;
    private boolean showCandleBar = true;
    private float barSpace = 0.1f;
    private boolean drawHighlightIndicators = true;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public void setShadowWidth(float width) {
        // Stored as given; MPAndroidChart converts dp to pixels.
        this.shadowWidth = width;
    }

    public void setShadowColorSameAsCandle(boolean enabled) {
        this.shadowColorSameAsCandle = enabled;
    }

    public void setDecreasingColor(int color) {
        this.decreasingColor = color;
    }

    public void setIncreasingColor(int color) {
        this.increasingColor = color;
    }

    public void setShowCandleBar(boolean enabled) {
        this.showCandleBar = enabled;
    }

    public void setBarSpace(float space) {
        // Not clamped; MPAndroidChart keeps the space between 0 and 0.45.
        this.barSpace = space;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        this.drawHighlightIndicators = enabled;
    }
}
