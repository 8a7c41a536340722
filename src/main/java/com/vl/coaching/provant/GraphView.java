/*
 * Draws a plot box, worked out in onDraw from the text size and the point radius, in layers: value
 * grid and labels, filled area, line, point circles, date labels and goal line, each later layer
 * on top of the earlier ones. One Paint and one Path are reused for every layer and every frame,
 * so each layer sets the style, colour, stroke and alignment it needs. setWidth and setHeight feed
 * onMeasure; the data setters feed onDraw.
 */
package com.vl.coaching.provant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vl.coaching.projectconfigs.Constants;

/**
 * Line graph of a value series over date labels, drawn in a fixed-size box set with setWidth and
 * setHeight. The points are spread evenly from the left margin (Constants.MARGIN, set by the
 * screen from the display width) to the right edge; the vertical scale runs from 0 to the
 * larger of the maximum value and the goal. The area under the line is filled, each point gets a
 * circle, and a positive goal is drawn as a dashed line. Setters only store values; the caller
 * invalidates.
 */
public class GraphView extends View {

    /**
     * Number of bands the vertical scale is cut into, giving five grid lines and labels at 0, 25,
     * 50, 75 and 100 percent of the scale.
     */
    private static final int Y_SECTIONS = 4;

    /** Radius of the point circles, in pixels, shared by every graph. */
    private static int mRadius = 10;

    private int desiredWidth;
    private int desiredHeight;
    private int graphBorderLineColor = Color.GRAY;
    private int textColor = Color.GRAY;
    private int graphMainLineColor = Color.GRAY;
    private int circleColor = Color.GRAY;
    private int graphFillColor = Color.LTGRAY;

    /**
     * Empty rather than null by default and through the setters, so onDraw can read the lengths
     * without checks.
     */
    private int[] values = new int[0];
    private String[] dates = new String[0];
    /**
     * Top of the vertical scale as given by the caller; onDraw uses the larger of it and goal, and
     * at least 1.
     */
    private int mMAX_WEIGHT_VALUE;
    private int goal;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float textSize;
    private final float lineWidth;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text is 11sp and lines are 2dp, turned into pixels once for this display; the plot
        // margins in onDraw are derived from textSize.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public static void setmRadius(int radius) {
        mRadius = radius;
    }

    /**
     * Changes the measured size, so a new layout pass is requested; colour and data setters only
     * store their value.
     */
    public void setWidth(int width) {
        desiredWidth = width;
        requestLayout();
    }

    public void setHeight(int height) {
        desiredHeight = height;
        requestLayout();
    }

    public void setGraphBorderLineColor(int color) {
        graphBorderLineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setGraphMainLineColor(int color) {
        graphMainLineColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setGraphFillColor(int color) {
        graphFillColor = color;
    }

    public void setGoal(int goal) {
        this.goal = goal;
        invalidate();
    }

    public void setmMAX_WEIGHT_VALUE(int maxValue) {
        mMAX_WEIGHT_VALUE = maxValue;
    }

    public void setValues(int[] values) {
        this.values = values != null ? values : new int[0];
    }

    public void setDates(String[] dates) {
        this.dates = dates != null ? dates : new String[0];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a desired size set, resolveSize keeps it unless the parent's spec caps or fixes it;
        // with none, the view takes the full size it is offered.
        int width = desiredWidth > 0 ? resolveSize(desiredWidth, widthMeasureSpec)
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = desiredHeight > 0 ? resolveSize(desiredHeight, heightMeasureSpec)
                : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves room on the left for value labels about three characters wide, or the screen's
        // margin when that is wider; room on the right and top for a circle and text, and two text
        // lines at the bottom for the dates.
        float left = Math.max(Constants.MARGIN, textSize * 3);
        float right = getWidth() - mRadius - textSize;
        float top = textSize + mRadius;
        float bottom = getHeight() - textSize * 2 - mRadius;
        // Before the view has a usable size, for instance a width or height of 0, the box is empty
        // and nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        // Keeps the goal line inside the scale and avoids dividing by zero: with no maximum and no
        // goal the scale runs from 0 to 1.
        int maxValue = Math.max(1, Math.max(mMAX_WEIGHT_VALUE, goal));

        paint.setTextSize(textSize);
        paint.setPathEffect(null);

        // Value grid with its labels on the left.
        paint.setStrokeWidth(1);
        for (int i = 0; i <= Y_SECTIONS; i++) {
            float y = bottom - (bottom - top) * i / Y_SECTIONS;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(graphBorderLineColor);
            canvas.drawLine(left, y, right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Label of each grid line, rounded: for maxValue 150 they read 0, 38, 75, 113 and 150;
            // the text is right-aligned half a text size left of the axis and lowered a third of a
            // text size to sit about level with its line.
            canvas.drawText(String.valueOf(Math.round((float) maxValue * i / Y_SECTIONS)), left - textSize / 2,
                    y + textSize / 3, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(graphBorderLineColor);
        canvas.drawLine(left, top, left, bottom, paint);

        int count = values.length;
        if (count > 0) {
            // Points are spread evenly across the box: with left 60, right 360 and four values,
            // step is 100, giving x at 60, 160, 260 and 360; a single value sits at the left edge.
            float step = count > 1 ? (right - left) / (count - 1) : 0;
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                xs[i] = left + step * i;
                // Values above the scale are drawn at the top; e.g. bottom 200, top 40, maxValue
                // 100 and a value of 50 give y = 200 - 160 * 50 / 100 = 120.
                ys[i] = bottom - (bottom - top) * Math.min(values[i], maxValue) / maxValue;
            }

            // Area under the line.
            path.reset();
            // The path starts and ends on the bottom line under the first and last points, so
            // closing it encloses the area between the line and the axis.
            path.moveTo(xs[0], bottom);
            for (int i = 0; i < count; i++) {
                path.lineTo(xs[i], ys[i]);
            }
            path.lineTo(xs[count - 1], bottom);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(graphFillColor);
            canvas.drawPath(path, paint);

            // The line and its points.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(graphMainLineColor);
            for (int i = 1; i < count; i++) {
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circleColor);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(xs[i], ys[i], mRadius, paint);
            }

            // Date labels under the points.
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // Dates are matched to points by index; only as many as both arrays hold are drawn,
            // and null entries are skipped.
            for (int i = 0; i < count && i < dates.length; i++) {
                if (dates[i] != null) {
                    canvas.drawText(dates[i], xs[i], bottom + mRadius + textSize * 1.5f, paint);
                }
            }
        }

        if (goal > 0) {
            // goal never exceeds maxValue, so the dashed line lies within the box, at its top when
            // goal sets the scale.
            float goalY = bottom - (bottom - top) * goal / maxValue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(graphMainLineColor);
            // Dashes are four line widths long with gaps of three; the effect is cleared right
            // after so it does not carry into later lines.
            paint.setPathEffect(new DashPathEffect(new float[]{lineWidth * 4, lineWidth * 3}, 0));
            canvas.drawLine(left, goalY, right, goalY, paint);
            paint.setPathEffect(null);
        }
    }
}
