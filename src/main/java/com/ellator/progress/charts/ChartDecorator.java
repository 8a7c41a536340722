/*
 * Carries the styling and y-axis range settings that ChartUtils.displayChart reads for one tracker
 * chart: goal handling, color resource ids, alphas, reserve space below the lowest value, an
 * optional fixed y minimum and a y-axis formatter class. Instances are filled only through the
 * inner Builder, which writes straight into its enclosing ChartDecorator. Because of that, build()
 * hands back that same object rather than a copy.
 */
package com.ellator.progress.charts;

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
    private int colorSecondary;
    /**
     * Subtracted from the lowest plotted value to get the y-axis minimum, which displayChart then
     * clamps at zero; e.g. a low of 62 with the default 10 gives 52.
     */
    private float minMaxReserveSpaceValue = 10f;
    /**
     * -1 is the "not set" marker checked by hasMinValue, so a fixed minimum of exactly -1 reads as
     * unset.
     */
    private float minValue = -1f;
    private Class<? extends ValueFormatter> yAxisValueFormatter;
    private float yAxisGranularity = -1f;

    public boolean isGoalEnabled() {
        return isGoalEnabled;
    }

    public int getColorAccent() {
        return colorAccent;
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

    public float getMinMaxReserveSpaceValue() {
        return minMaxReserveSpaceValue;
    }

    public float getMinValue() {
        return minValue;
    }

    /**
     * When true, displayChart uses getMinValue as the y-axis minimum instead of the
     * low-minus-reserve calculation.
     */
    public boolean hasMinValue() {
        return minValue !=-1;
    }

    /**
     * Builds a fresh formatter from the stored class through its no-argument constructor on every
     * call. It returns null when no class was set or construction throws, and displayChart then
     * leaves the axis formatter as it was.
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

    /**
     * Builder is an inner (non-static) class, so the target ChartDecorator must exist first and
     * the builder is bound to it.
     */
    public static Builder builder() {
        return new ChartDecorator().new Builder();
    }

    /**
     * Every setter writes directly to the enclosing instance and returns the builder for chaining.
     */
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

        public Builder setLowValuesAlpha(int alpha) {
            ChartDecorator.this.lowValueAlpha = alpha;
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

        public Builder setFillGoalAlpha(int alpha) {
            ChartDecorator.this.fillGoalAlpha = alpha;
            return this;
        }

        public Builder setYAxisValueFormatter(Class<? extends ValueFormatter> formatter) {
            ChartDecorator.this.yAxisValueFormatter = formatter;
            return this;
        }

        public Builder setSecondaryColor(int color) {
            ChartDecorator.this.colorSecondary = color;
            return this;
        }

        public Builder setMinMaxReserveSpaceValue(float value) {
            ChartDecorator.this.minMaxReserveSpaceValue = value;
            return this;
        }

        public Builder setMinValue(float value) {
            ChartDecorator.this.minValue = value;
            return this;
        }

        /**
         * Returns the enclosing instance itself, so any setter called on this builder afterwards
         * still changes the built decorator.
         */
        public ChartDecorator build() {
            return ChartDecorator.this;
        }

    }
}
