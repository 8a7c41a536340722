// Stand-in for MPAndroidChart (not served here): a horizontal limit line on an axis (kept, not drawn).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;
    private float[] dash;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineWidth(float width) {
        // Stored as given; MPAndroidChart clamps it to 0.2..12 and converts dp to pixels.
        this.lineWidth = width;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dash = new float[] {lineLength, spaceLength, phase};
    }
}
