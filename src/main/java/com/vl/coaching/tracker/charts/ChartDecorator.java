/*
 * Chart styling settings for one tracker type: colors, bar width, goal and high-value icon flags,
 * alpha values, y-axis padding, an optional minimum and an optional y-axis formatter class.
 * builder() makes a new ChartDecorator and returns an inner Builder bound to it, so each Builder
 * setter writes straight into that instance and build() returns the same object. Once built, only
 * the two color setters can change it.
 */
package com.vl.coaching.tracker.charts;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class ChartDecorator {

    private boolean isGoalEnabled;
    private int colorAccent;
    private int axisColor;
    private int lowValueAlpha;
    private float barWidth;
    private boolean highValueIconEnabled;
    private int highValueIconResId;
    private int fillGoalAlpha;
    private Class<? extends ValueFormatter> yAxisValueFormatter;
    private int colorSecondary;
    /**
     * Default y-axis reserve space, kept when a builder never calls setMinMaxReserveSpaceValue.
     */
    private float minMaxReserveSpaceValue = 10;
    /**
     * -1 marks "no minimum" for hasMinValue, so a minimum of exactly -1 cannot be told apart from
     * an unset one.
     */
    private float minValue = -1;
    private float yAxisGranularity = -1;

    public boolean isGoalEnabled() {
        return isGoalEnabled;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    /**
     * Public setters on the built object let callers change colors after build(), such as
     * ChartDecoratorFactory applying a tracker color.
     */
    public void setColorAccent(int colorAccent){
        this.colorAccent = colorAccent;
    }

    public int getAxisColor() {
        return axisColor;
    }

    public int getLowValueAlpha() {
        return lowValueAlpha;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public boolean isHighValueIconEnabled() {
        return highValueIconEnabled;
    }

    public int getHighValueIconResId() {
        return highValueIconResId;
    }

    public int getFillGoalAlpha() {
        return fillGoalAlpha;
    }

    public int getColorSecondary() {
        return colorSecondary;
    }

    public void setColorSecondary(int colorSecondary){
        this.colorSecondary = colorSecondary;
    }

    public float getMinMaxReserveSpaceValue() {
        return minMaxReserveSpaceValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public boolean hasMinValue(){
        return minValue != -1;
    }

    /**
     * Makes a new formatter through reflection on each call, which needs an accessible no-argument
     * constructor; returns null when no class is set or instantiation throws.
     */
    public ValueFormatter getYAxisValueFormatter() {
        try {
            return yAxisValueFormatter != null ? yAxisValueFormatter.newInstance() : null;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Builder builder() {
        // The qualified new binds the Builder to the fresh outer instance, which is why Builder's
        // constructor can stay private.
        return new ChartDecorator().new Builder();
    }

    public class Builder {
        private Builder() {
        }

        public Builder setIsGoalEnabled(boolean isGoalEnabled) {
            ChartDecorator.this.isGoalEnabled = isGoalEnabled;
            return this;
        }

        public Builder setColorAccent(int colorAccent) {
            ChartDecorator.this.colorAccent = colorAccent;
            return this;
        }

        public Builder setAxisColor(int axisColor) {
            ChartDecorator.this.axisColor = axisColor;
            return this;
        }

        public Builder setLowValuesAlpha(int lowValuesAlpha) {
            ChartDecorator.this.lowValueAlpha = lowValuesAlpha;
            return this;
        }

        public Builder setBarWidth(float barWidth) {
            ChartDecorator.this.barWidth = barWidth;
            return this;
        }

        public Builder setIsHighValueIconEnabled(boolean isHighValueIconEnabled) {
            ChartDecorator.this.highValueIconEnabled = isHighValueIconEnabled;
            return this;
        }

        public Builder setHighValueIconResId(int highValueIconResId) {
            ChartDecorator.this.highValueIconResId = highValueIconResId;
            return this;
        }

        public Builder setFillGoalAlpha(int fillGoalAlpha) {
            ChartDecorator.this.fillGoalAlpha = fillGoalAlpha;
            return this;
        }

        public Builder setYAxisValueFormatter(Class<? extends ValueFormatter> yAxisValueFormatter) {
            ChartDecorator.this.yAxisValueFormatter = yAxisValueFormatter;
            return this;
        }

        public Builder setSecondaryColor(int colorSecondary){
            ChartDecorator.this.colorSecondary = colorSecondary;
            return this;
        }

        public Builder setMinMaxReserveSpaceValue(float minMaxReserveSpaceValue) {
            ChartDecorator.this.minMaxReserveSpaceValue = minMaxReserveSpaceValue;
            return this;
        }

        public Builder setMinValue(float minValue) {
            ChartDecorator.this.minValue = minValue;
            return this;
        }

        /**
         * Returns the instance the setters already changed, so calling build() twice gives the
         * same object.
         */
        public ChartDecorator build() {
            return ChartDecorator.this;
        }
    }
}
