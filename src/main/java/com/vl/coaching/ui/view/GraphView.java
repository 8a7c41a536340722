/*
 * Draws a line chart of integer values against timestamps: one series is needed and a second is
 * optional. Values are scaled into a set min–max range, with a horizontal grid labelled by value
 * and rotated date labels under the points. onMeasure picks the view size and calls
 * calculateGraphSize, which measures the axis text and stores the plotting rectangle in graph.
 * onDraw then draws the data, the grid and the dates, all placed within that rectangle. Setters
 * only store values and never call invalidate, and the x spacing for both series and the dates
 * comes from the length of dataTopValues.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.vl.coaching.R;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphView extends View {

    /**
     * Sample string measured at the ordinate text size; its width moves value labels left of the
     * grid and its height pads the top.
     */
    private static final String VALUE_TEMPLATE = "-222-";
    private static final String DATE_PADDING = "------";
    /**
     * Number of bands the grid height is split into; drawGraphGrid draws one more line than this,
     * so 4 gives 5 lines.
     */
    private static final int VERTICAL_SECTIONS = 4;

    private Paint paint;
    private SimpleDateFormat datesFormatter;

    private int height;
    private int width;
    /**
     * Preferred size used by onMeasure when the parent does not force an exact size; init sets it
     * from the display metrics.
     */
    private int desiredHeight;
    private int desiredWidth;
    private int thicknessGrid;
    private int thicknessGraphLine;
    private float radiusValuePoint;
    private int colorGrid;
    private int colorGraphLine;
    private int colorGraphSecondLine;
    private int colorGraphPoint;
    private int colorGraphSecondPoint;
    /**
     * Plotting rectangle in pixels, set only by calculateGraphSize; each draw method maps indices
     * and values into it, so it stays empty until the first measure pass.
     */
    private Rect graph;
    /**
     * Reused for both series' lines; each draw method resets it before building its own line.
     */
    private Path path;
    private Path pathForDataPoints;
    private Path pathForSecondDataPoints;

    private float textSizeAbscissaValues;
    private float textSizeOrdinateValues;

    /**
     * Filled by the two measure methods: value sizes come from VALUE_TEMPLATE, date sizes from a
     * sample date with width and height swapped, and the margin from DATE_PADDING.
     */
    private int textValueHeight;
    private int textValueWidth;
    private int textDateHeight;
    private int textDateWidth;
    private int textDateMargin;
    private boolean showAbscissaIntermediateValues;

    /**
     * The i-th date and the i-th second value are placed at the x of the i-th top value.
     */
    private int[] dataTopValues;
    private int[] dataSecondValues;
    private long[] dataDates;

    /**
     * Mapped to the bottom and top of graph; their difference is the divisor when scaling values,
     * so equal values give no usable positions, and values outside the range plot outside the
     * rectangle.
     */
    private int graphDataMinValue;
    private int graphDataMaxValue;


    /**
     * Every constructor calls init, which creates paint, the paths and graph that onMeasure and
     * onDraw use without null checks.
     */
    public GraphView(Context context) {
        super(context);
        init();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //--------------------------------------------------------------------------------------------//
    //                                       Public methods
    //--------------------------------------------------------------------------------------------//

    public void setGridColor(@ColorRes int color) {
        // Resource ids are resolved to colors or pixel sizes at once; the new values show on the
        // next draw.
        colorGrid = getColor(getResources(), color);
    }

    public void setGridThickness(@DimenRes int thicknessId) {
        thicknessGrid = getResources().getDimensionPixelSize(thicknessId);
    }

    public void setLineColor(@ColorRes int color) {
        colorGraphLine = getColor(getResources(), color);
    }

    public void setSecondLineColor(@ColorRes int color) {
        colorGraphSecondLine = getColor(getResources(), color);
    }

    public void setLineThickness(@DimenRes int thicknessId) {
        thicknessGraphLine = getResources().getDimensionPixelSize(thicknessId);
    }

    public void setPointColor(@ColorRes int color) {
        colorGraphPoint = getColor(getResources(), color);
    }

    public void setSecondPointColor(@ColorRes int color) {
        colorGraphSecondPoint = getColor(getResources(), color);
    }

    public void setPointRadius(@DimenRes int pointRadiusId) {
        radiusValuePoint = getResources().getDimensionPixelSize(pointRadiusId);
    }

    public void setAbscissaValuesTextSize(float textSizePixels) {
        this.textSizeAbscissaValues = textSizePixels;
        // Re-measures the date labels at the new size, but graph itself is only laid out again in
        // calculateGraphSize on the next measure pass.
        measureAbscissaAxisText();
    }

    public void setOrdinateValuesTextSize(float textSizePixels) {
        this.textSizeOrdinateValues = textSizePixels;
        measureOrdinateAxisText();
    }

    public void setShowAbscissaIntermediateValues(boolean showAbscissaIntermediateValues) {
        this.showAbscissaIntermediateValues = showAbscissaIntermediateValues;
    }

    public void setData(@NonNull int[] dataTopValues,
            @NonNull long[] dataDates) {
        // This overload leaves dataSecondValues as it was, so a second series set earlier keeps
        // being drawn.
        this.dataTopValues = dataTopValues;
        this.dataDates = dataDates;
    }

    public void setData(@NonNull int[] dataTopValues,
            @NonNull int[] dataSecondValues,
            @NonNull long[] dataDates) {
        this.dataTopValues = dataTopValues;
        // A second series longer than dataTopValues puts its extra points to the right of
        // graph.right, because the x spacing comes from the top series.
        this.dataSecondValues = dataSecondValues;
        this.dataDates = dataDates;
    }

    public void setRange(int graphDataMinValue, int graphDataMaxValue) {
        this.graphDataMinValue = graphDataMinValue;
        this.graphDataMaxValue = graphDataMaxValue;
    }

    public void setDatesFormatter(SimpleDateFormat formatter) {
        // Also used when measuring the sample date, so setting it before the next measure pass
        // makes the reserved label space match.
        this.datesFormatter = formatter;
    }

    //--------------------------------------------------------------------------------------------//
    //                                    Overridden methods
    //--------------------------------------------------------------------------------------------//

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Data is drawn first, so grid lines and value labels paint over the data lines; the round
        // cap and join set in drawGraphData remain on the shared paint for the grid.
        drawGraphData(canvas);
        drawGraphGrid(canvas);

        drawGraphDates(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int graphWidth;
        int graphHeight;

        // Example: AT_MOST with 500 px available and a desired height of 672 gives min(672, 500) =
        // 500; UNSPECIFIED ignores the size and uses the desired value.
        if (widthMode == MeasureSpec.EXACTLY) {
            graphWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            graphWidth = Math.min(desiredWidth, widthSize);
        } else {
            graphWidth = desiredWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            graphHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            graphHeight = Math.min(desiredHeight, heightSize);
        } else {
            graphHeight = desiredHeight;
        }

        // Recomputes graph on each measure pass from the final size; onDraw relies on it and never
        // recomputes it.
        calculateGraphSize(graphHeight, graphWidth);

        setMeasuredDimension(graphWidth, graphHeight);
    }

    //--------------------------------------------------------------------------------------------//
    //                                         Private methods
    //--------------------------------------------------------------------------------------------//

    private void init() {
        graph = new Rect();
        path = new Path();
        pathForDataPoints = new Path();
        pathForSecondDataPoints = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Resources res = getResources();
        // Example: a 1920 px tall display gives (int)(1920 * 0.35) = 672 px.
        desiredHeight = (int) (res.getDisplayMetrics().heightPixels * 0.35f);
        desiredWidth = res.getDisplayMetrics().widthPixels;
        showAbscissaIntermediateValues = true;

        // In the layout editor preview, literal sizes, colors, a 30–220 range and five sample
        // values per series are used; dataDates stays null, so no date labels are drawn.
        if (isInEditMode()) {
            thicknessGrid = 1;
            thicknessGraphLine = 4;
            radiusValuePoint = 8;
            colorGrid = 0xFF888888;
            colorGraphLine = 0xFF0000FF;
            colorGraphSecondLine = 0xFF00FF00;
            colorGraphPoint = 0xFFFFFF00;
            colorGraphSecondPoint = 0xFFFFFF00;
            textSizeAbscissaValues = 16;
            textSizeOrdinateValues = 26;
            graphDataMinValue = 30;
            graphDataMaxValue = 220;
            dataTopValues = new int[] {120, 110, 75, 150, 120};
            dataSecondValues = new int[] {50, 45, 35, 65, 50};
        } else {
            // At runtime the defaults come from app resources, and no data is set, so nothing is
            // plotted until setData is called.
            thicknessGrid = res.getDimensionPixelSize(R.dimen.default_divider);
            thicknessGraphLine = res.getDimensionPixelSize(R.dimen.graph_line_thickness);
            radiusValuePoint = res.getDimensionPixelSize(R.dimen.graph_point_thickness);
            colorGrid = getColor(res, R.color.black_divider);
            colorGraphLine = getColor(res, R.color.material_blue_900);
            colorGraphSecondLine = getColor(res, R.color.material_blue_600);
            colorGraphPoint = getColor(res, R.color.accent);
            colorGraphSecondPoint = getColor(res, R.color.accent);
            textSizeAbscissaValues = res.getDimensionPixelSize(R.dimen.text_body);
            textSizeOrdinateValues = res.getDimensionPixelSize(R.dimen.text_body);
        }
    }

    private void drawGraphGrid(Canvas canvas) {
        paint.setColor(colorGrid);
        paint.setStrokeWidth(thicknessGrid);
        paint.setTextSize(textSizeOrdinateValues);

        int horizontalSections = VERTICAL_SECTIONS;
        int horizontalGap = graph.height() / horizontalSections;
        // Example: range 30..220 gives a step of 47.5, so the labels read 30, 78, 125, 173, 220
        // after rounding.
        float textValuesGap = (float) (graphDataMaxValue - graphDataMinValue) / horizontalSections;

        for (int sectionNr = 0; sectionNr <= horizontalSections; sectionNr++) {

            // Vertical pixel position of this grid line, counted upward from graph.bottom.
            int x = graph.bottom - (horizontalGap * sectionNr);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawLine(graph.left, x, graph.right, x, paint);

            paint.setStyle(Paint.Style.FILL);
            // Label starts textValueWidth left of graph.left, with its baseline on the grid line.
            canvas.drawText(String.valueOf(Math.round(graphDataMinValue + sectionNr * textValuesGap)),
                    graph.left - textValueWidth,
                    x,
                    paint);
        }
    }

    private void drawGraphData(Canvas canvas) {
        // Returns before touching any path when there is no top series, so neither series is drawn
        // then.
        if (dataTopValues == null || dataTopValues.length < 1) return;

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        path.reset();
        pathForDataPoints.reset();
        pathForSecondDataPoints.reset();

        int abscissaGap;
        if (dataTopValues.length == 1){
            abscissaGap = graph.width();
        } else {
            // Integer spacing: width 800 with 5 points gives 200, placing points at left+0 through
            // left+800; a single point gets the full width and is centered below.
            abscissaGap = graph.width() / (dataTopValues.length - 1);
        }

        for (int i = 0; i < dataTopValues.length; i++) {

            int value = dataTopValues[i];
            int abscissa = graph.left + (i * abscissaGap);

            if (dataTopValues.length == 1){
                abscissa = graph.left + abscissaGap/2;
            }

            // Example: range 30..220 and value 120 give 1 - 90/190 ≈ 0.526, so with height 400 the
            // point lands 210 px below graph.top.
            float valuePercent = 1 - ((float) (value - graphDataMinValue) / ((graphDataMaxValue - graphDataMinValue) * 1.f));
            int ordinate = (int) (graph.top + (graph.height() * valuePercent));

            if (i == 0) {
                // The first point starts the path and each later point adds a segment from the
                // previous one.
                path.moveTo(abscissa, ordinate);
            } else {
                path.lineTo(abscissa, ordinate);
            }

            // Circles are collected in one path and filled after the line, so points sit on top of
            // it.
            pathForDataPoints.addCircle(abscissa, ordinate, radiusValuePoint, Path.Direction.CW);
        }

        paint.setColor(colorGraphLine);
        paint.setStrokeWidth(thicknessGraphLine);
        // The shared paint's style is switched for each call: STROKE for the line, then FILL for
        // the circles.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorGraphPoint);
        canvas.drawPath(pathForDataPoints, paint);

        // The second series is drawn after the first, so its line and points sit above the first
        // series.
        if (dataSecondValues != null) {
            drawGraphSecondData(canvas);
        }

    }

    /**
     * Only called from drawGraphData, which has already reset pathForSecondDataPoints; it reuses
     * path for the second line.
     */
    private void drawGraphSecondData(Canvas canvas) {

        path.reset();

        int abscissaGap;
        if (dataTopValues.length == 1){
            abscissaGap = graph.width();
        } else {
            abscissaGap = graph.width() / (dataTopValues.length - 1);
        }

        // Walks from the last index back to 0, so the line starts at the last point and ends at
        // the first.
        for (int i = dataSecondValues.length-1; i >= 0; i--) {

            int value = dataSecondValues[i];
            int abscissa = graph.left + (i * abscissaGap);
            if (dataTopValues.length == 1){
                abscissa = graph.left + abscissaGap/2;
            }
            float valuePercent = 1 - ((float) (value - graphDataMinValue) / ((graphDataMaxValue - graphDataMinValue) * 1.f));
            int ordinate = (int) (graph.top + (graph.height() * valuePercent));

            if (i == dataSecondValues.length-1) {
                path.moveTo(abscissa, ordinate);
            } else {
                path.lineTo(abscissa, ordinate);
            }

            pathForSecondDataPoints.addCircle(abscissa, ordinate, radiusValuePoint, Path.Direction.CW);
        }

        paint.setColor(colorGraphSecondLine);
        paint.setStrokeWidth(thicknessGraphLine);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorGraphSecondPoint);
        canvas.drawPath(pathForSecondDataPoints, paint);
    }

    private void drawGraphDates(Canvas canvas) {
        if (dataDates == null || dataDates.length < 1) return;

        paint.setTextSize(textSizeAbscissaValues);
        paint.setStyle(Paint.Style.FILL);

        int abscissaGap;
        // Dates use the top series count for spacing, matching the data points above them.
        if (dataTopValues.length == 1){
            abscissaGap = graph.width();
        } else {
            abscissaGap = graph.width() / (dataTopValues.length - 1);
        }

        boolean drawText = true;
        for (int i = 0; i < dataDates.length; i++) {

            // Shifted left by half the rotated label's thickness so the label centers under its
            // point.
            int abscissa =  graph.left + (i * abscissaGap) - (textDateWidth / 2);
            if (dataTopValues.length == 1){
                abscissa =  graph.left + (abscissaGap/2) - (textDateWidth / 2);
            }
            // Labels start half the date margin below the plot; calculateGraphSize reserves the
            // full margin below the plot.
            int ordinate = graph.bottom + (textDateMargin / 2);

            String text = formatDate(dataDates[i]);

            // When labels don't fit in the gap, only every second one is drawn
            drawText = !(drawText && textDateWidth > abscissaGap);

            if (drawText) {
                canvas.save();
                // Rotating 90 degrees about the anchor makes the text run downward from below the
                // point; save and restore keep the rotation off later drawing.
                canvas.rotate(90, abscissa, ordinate);
                canvas.drawText(text, abscissa, ordinate, paint);
                canvas.restore();
            }
        }
    }

    private void calculateGraphSize(int height, int width) {
        this.height = height;
        this.width = width;

        measureAbscissaAxisText();
        measureOrdinateAxisText();

        // Left reserve is the value label width plus paddingLeft, and right reserve is the rotated
        // date thickness plus paddingRight; example: width 1080, label widths 60 and 30, no
        // padding and grid 1 give left 61 and right 1049.
        int paddingVertical = textValueWidth;
        int paddingHorizontal = textDateWidth;

        paddingVertical += getPaddingLeft();
        paddingHorizontal += getPaddingRight();

        int paddingTop = textValueHeight;
        // Bottom reserve holds the full length of a rotated date label plus the margin between
        // axis and labels.
        int paddingBottom = textDateHeight + textDateMargin;

        paddingTop += getPaddingTop();
        paddingBottom += getPaddingBottom();

        graph.left = paddingVertical + thicknessGrid;
        graph.right = width - paddingHorizontal - thicknessGrid;

        graph.top = paddingTop + thicknessGrid;
        graph.bottom = height - paddingBottom - thicknessGrid;
    }

    private void measureAbscissaAxisText() {
        // The space for every label is sized from this one date, formatted with the current
        // formatter.
        String dateSample = formatDate(System.currentTimeMillis());
        Rect rect = new Rect();
        paint.setTextSize(textSizeAbscissaValues);
        paint.getTextBounds(dateSample, 0, dateSample.length(), rect);
        // Dates are drawn rotated by 90 degrees, so width and height are swapped
        textDateHeight = rect.width();
        textDateWidth = rect.height();
        paint.getTextBounds(DATE_PADDING, 0, DATE_PADDING.length(), rect);
        // Width of DATE_PADDING at the date text size, used as the gap between the axis and the
        // date labels.
        textDateMargin = rect.width();
    }

    private void measureOrdinateAxisText() {
        Rect rect = new Rect();
        paint.setTextSize(textSizeOrdinateValues);
        paint.getTextBounds(VALUE_TEMPLATE, 0, VALUE_TEMPLATE.length(), rect);
        textValueHeight = rect.height();
        textValueWidth = rect.width();
    }

    private String formatDate(long milliseconds) {
        // Falls back to the "EEE" pattern and keeps that formatter for later calls.
        if (datesFormatter == null) {
            datesFormatter = DateUtils.getFormatter("EEE");
        }

        return DateUtils.formatDate(new Date(milliseconds), datesFormatter);
    }

    private int getColor(Resources res, @ColorRes int colorResId) {
        // Uses the two-argument Resources.getColor with a null theme when Utils.hasMarshmallow()
        // is true, and the single-argument form otherwise.
        return Utils.hasMarshmallow() ? res.getColor(colorResId, null) : res.getColor(colorResId);
    }

}
