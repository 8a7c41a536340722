// Stand-in for MPAndroidChart (not served here): y-axis settings. Ends that follow the data get
// extra room: spaceTop / spaceBottom percent of the data range.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private final float spaceBottom = 10f;
    /** Label area width limits in dp; 0 / infinity mean no limit. */
    private float minWidth = 0f;
    private float maxWidth = Float.POSITIVE_INFINITY;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        float range = Math.abs(axisMaximum - axisMinimum);
        if (!customMinimum) {
            axisMinimum = axisMinimum - range * spaceBottom / 100f;
        }
        if (!customMaximum) {
            axisMaximum = axisMaximum + range * spaceTop / 100f;
        }
    }

    /**
     * Width in pixels of the label area: the widest of labelCount evenly spaced labels from the
     * axis minimum to maximum, plus padding on both sides, kept within min/max width.
     */
    public float getRequiredWidthSpace(Paint paint) {
        paint.setTextSize(textSize);
        float widest = 0f;
        int count = Math.max(labelCount, 2);
        float step = (axisMaximum - axisMinimum) / (count - 1);
        for (int i = 0; i < count; i++) {
            float value = axisMinimum + step * i;
            String label = valueFormatter != null
                    ? valueFormatter.getAxisLabel(value, this) : String.valueOf(value);
            widest = Math.max(widest, paint.measureText(label == null ? "" : label));
        }
        float width = widest + 2f * xOffset;
        if (minWidth > 0f) {
            width = Math.max(width, dp(minWidth));
        }
        if (maxWidth > 0f && maxWidth != Float.POSITIVE_INFINITY) {
            width = Math.min(width, dp(maxWidth));
        }
        return width;
    }
}
