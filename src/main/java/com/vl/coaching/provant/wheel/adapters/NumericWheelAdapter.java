package com.vl.coaching.provant.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over the whole numbers from minValue to maxValue, both included. Item 0 is
 * minValue: with 1900..2100, item 124 shows 2024.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return Integer.toString(minValue + index);
    }
}
