// Stand-in for MPAndroidChart (not served here): chart with x axis and left/right y axes. Setting
// data recomputes the axis ranges; gestures are only kept as settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer leftTransformer = new Transformer(this, mXAxis, axisLeft);
    private final Transformer rightTransformer = new Transformer(this, mXAxis, axisRight);
    private final YAxisRenderer rendererLeftYAxis = new YAxisRenderer();
    private int borderColor;
    private float borderWidth = 1f;
    private boolean drawBorders;
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean highlightPerDragEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        // Both y axes take the range of every data set; MPAndroidChart gives each axis only the
        // sets that depend on it.
        axisRight.calculate(mData.getYMin(), mData.getYMax());
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return rendererLeftYAxis;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
    }

    public void setDrawBorders(boolean enabled) {
        // Only stored; MPAndroidChart draws a border around the content area when this is enabled.
        this.drawBorders = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    /** There is no zoom in the stand-in; the chart is redrawn. */
    public void resetZoom() {
        invalidate();
    }
}
