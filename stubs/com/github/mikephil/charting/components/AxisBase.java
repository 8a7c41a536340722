// Stand-in for MPAndroidChart (not served here): axis settings and the axis range. The range
// comes from the data (see calculate) unless a minimum/maximum was set explicitly.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter valueFormatter;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float axisMinimum;
    protected float axisMaximum;
    protected boolean customMinimum;
    protected boolean customMaximum;
    protected boolean drawGridLines = true;
    protected int gridColor;
    protected float gridLineWidth = 1f;
    protected int axisLineColor;
    protected float axisLineWidth = 1f;
    protected boolean centerAxisLabels;
    protected final List<LimitLine> limitLines = new ArrayList<>();

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Kept between 2 and 25 labels. */
    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** The maximum follows the data again from the next calculate. */
    public void resetAxisMaximum() {
        customMaximum = false;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    /**
     * Called by the chart when data is set: the ends not set explicitly follow the data's min
     * and max (0..0 when there is no data; equal ends are widened by 1 each way).
     */
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 0f;
        }
        float min = customMinimum ? axisMinimum : dataMin;
        float max = customMaximum ? axisMaximum : dataMax;
        if (min == max) {
            if (!customMaximum) {
                max += 1f;
            }
            if (!customMinimum) {
                min -= 1f;
            }
        }
        axisMinimum = min;
        axisMaximum = max;
    }
}
