// Stand-in for MPAndroidChart (not served here): a marker built from a layout, inflated into
// this view by the constructor; it draws itself at a point, shifted to stay inside the chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {
    private final MPPointF offset = new MPPointF(0f, 0f);
    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureAndLayout();
    }

    public void setChartView(Chart<?> chart) {
        this.chartView = chart;
    }

    public Chart<?> getChartView() {
        return chartView;
    }

    @Override
    public MPPointF getOffset() {
        return offset;
    }

    /** The offset, changed where needed so the marker stays inside the chart's bounds. */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF base = getOffset();
        float x = base.x;
        float y = base.y;
        if (posX + x < 0) {
            x = -posX;
        } else if (chartView != null && posX + x + getWidth() > chartView.getWidth()) {
            x = chartView.getWidth() - posX - getWidth();
        }
        if (posY + y < 0) {
            y = -posY;
        } else if (chartView != null && posY + y + getHeight() > chartView.getHeight()) {
            y = chartView.getHeight() - posY - getHeight();
        }
        return new MPPointF(x, y);
    }

    /** Measures and lays out the content; subclasses fill it in first. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF off = getOffsetForDrawingAtPoint(posX, posY);
        int saved = canvas.save();
        canvas.translate(posX + off.x, posY + off.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }

    private void measureAndLayout() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
