/*
 * Formats y-axis values as truncated integers, using the app's grouping formatter only from 1000
 * upward; 999.7 shows as 999.
 */
package com.vl.coaching.tracker.trackerUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.util.Strings;

public class ThousandsValueFormatter extends ValueFormatter {
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            if (value >= 1000)
                return Strings.formatNumberGrouping((int)value);
            else
                return String.valueOf((int)value);
        }
}
