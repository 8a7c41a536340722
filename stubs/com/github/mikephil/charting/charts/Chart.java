// Stand-in for MPAndroidChart (not served here): base chart view. Keeps data, components, marker
// and highlight; draws only the "no data" text when there is no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    protected IMarker mMarker;
    protected final XAxis mXAxis = new XAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = true;
    private boolean drawMarkers = true;
    private Highlight highlight;
    private float maxHighlightDistance = 500f;
    private float extraRightOffset;
    private float extraBottomOffset;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }


    public void setData(T data) {
        mData = data;
        highlight = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        highlight = null;
        invalidate();
    }

    /** Brings the axes up to date with the data. */
    public abstract void notifyDataSetChanged();

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataPaint.setColor(color);
    }

    /** No animation in the stand-in: the chart is simply redrawn. */
    public void animateXY(int durationMillisX, int durationMillisY,
                          Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        this.mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return drawMarkers;
    }

    /** Highlights the given value; null removes the highlight. */
    public void highlightValue(Highlight h) {
        // Stored without checks; MPAndroidChart drops a highlight whose entry it cannot find.
        this.highlight = h;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return highlight != null;
    }

    public void setMaxHighlightDistance(float distanceDp) {
        // Kept in dp as given; MPAndroidChart converts it to pixels.
        this.maxHighlightDistance = distanceDp;
    }

    public void setExtraRightOffset(float offsetDp) {
        // Kept in dp and never used; MPAndroidChart converts it to pixels and adds it to the chart
        // offsets.
        this.extraRightOffset = offsetDp;
    }

    public void setExtraBottomOffset(float offsetDp) {
        this.extraBottomOffset = offsetDp;
    }

    /** The chart drawn on white into a bitmap of its size (at least 1x1). */
    public Bitmap getChartBitmap() {
        // Each side is raised to at least 1, so a chart not yet laid out still gives a bitmap;
        // MPAndroidChart passes its size as is, and Bitmap.createBitmap throws on 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Always white here; MPAndroidChart draws the view's background drawable when there is
        // one.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    /** Touches are consumed while touch is enabled and there is data (no gestures here). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        return (touchEnabled && mData != null) || handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null && noDataText != null && !noDataText.isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }
}
