// Stand-in for MPAndroidChart (not served here): line data set and its line style settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private int circleColor;
    private float lineWidth = 2.5f;
    private float circleRadius = 8f;
    private float circleHoleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private int fillColor;
    private int fillAlpha = 85;
    private float[] dash;
    private float formLineWidth;
    private int highLightColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    /**
     * The width is stored exactly as given, while MPAndroidChart clamps it to the range 0 to 10
     * and converts it from dp to pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    /**
     * MPAndroidChart converts the radius from dp to pixels and ignores radii below 1; this stub
     * stores any value.
     */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setCircleHoleRadius(float radius) {
        this.circleHoleRadius = radius;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dash = new float[] {lineLength, spaceLength, phase};
    }

    public void setFormLineWidth(float width) {
        this.formLineWidth = width;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }
}
