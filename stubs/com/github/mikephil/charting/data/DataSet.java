// Stand-in for MPAndroidChart (not served here): a labelled list of entries with its min/max
// (computed once from the entries given) and the style settings shared by all set kinds.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> entries;
    protected final String label;
    private float xMin = Float.MAX_VALUE;
    private float xMax = -Float.MAX_VALUE;
    private float yMin = Float.MAX_VALUE;
    private float yMax = -Float.MAX_VALUE;
    protected int color = Color.rgb(140, 234, 255);
    protected boolean drawValues = true;
    protected boolean drawIcons = true;
    protected boolean highlightEnabled = true;
    protected MPPointF iconsOffset = new MPPointF(0f, 0f);
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * The minimum and maximum are taken once here from the entries present, and nothing in this
     * stub recomputes them, unlike MPAndroidChart, where calcMinMax and notifyDataSetChanged
     * refresh them after entries change.
     */
    protected DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
        for (T e : this.entries) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.low());
            yMax = Math.max(yMax, e.high());
        }
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    public void setIconsOffset(MPPointF offset) {
        this.iconsOffset = offset;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }
}
