/*
 * Formats a y-axis value, read as a count of minutes, as hours and minutes.
 */
package com.ellator.progress.trackerUtils;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public class SleepYAxisFormatter extends ValueFormatter {

    @Override
    public String getAxisLabel(float rawValue, AxisBase axis) {
        // Y-Axis values are always int value
        int value =(int ) rawValue;
        String label;

        // Integer division and remainder split the minutes, so 135 gives "2h 15m" and 59 gives "0h
        // 59m".
        label = String.format(Locale.getDefault(), "%dh %dm", value/60,(value%60));
        Log.e("SLEEP",String.valueOf(value/60) +" : "+rawValue +" : "+rawValue%60);
        return label;
    }
}
