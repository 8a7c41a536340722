/*
 * Formats y-axis values as whole numbers placed into the y_axis_min string resource; fractions are
 * dropped, so 12.8 shows as 12.
 */
package com.vl.coaching.tracker.trackerUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.R;
import com.vl.coaching.util.Res;

public class ExerciseYAxisFormatter extends ValueFormatter {
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return String.format(Res.getString(R.string.y_axis_min), (int)value);
    }
}
