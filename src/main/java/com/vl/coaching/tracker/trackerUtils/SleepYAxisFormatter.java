/*
 * Formats y-axis values, read as minutes, into an hours-and-minutes label from the y_axis_hour_min
 * resource; 135 becomes 2 hours and 15 minutes, and fractions are truncated.
 */
package com.vl.coaching.tracker.trackerUtils;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.R;
import com.vl.coaching.util.Res;

import java.util.Locale;

public class SleepYAxisFormatter extends ValueFormatter {
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int hours = (int)value / 60;
        Log.e("SLEEP", hours + " : " + value + " : " + value % 60);
        return String.format(Locale.getDefault(), Res.getString(R.string.y_axis_hour_min), hours, (int)value % 60);
    }
}
