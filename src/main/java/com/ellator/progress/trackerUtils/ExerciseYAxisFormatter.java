/*
 * Formats chart y-axis values as whole numbers followed by " m".
 */
package com.ellator.progress.trackerUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class ExerciseYAxisFormatter extends ValueFormatter {

    @Override
    public String getAxisLabel(float rawValue, AxisBase axis) {
        // Y-Axis values are always int value
        int value =(int ) rawValue;
        String label;

        // The int cast above truncates toward zero, so 12.9 becomes "12 m".
        label = String.format("%d m",value);

        return label;
    }
}
