/*
 * Shortens axis values of 1000 or more to thousands with at most one decimal.
 */
package com.ellator.progress.trackerUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class ThousandsValueFormatter extends ValueFormatter {

    @Override
    public String getAxisLabel(float value, AxisBase axis) {


        // For example, 1500 gives "1.5 K" and 2000 gives "2 K", with the decimal mark taken from
        // the default locale. Below 1000 the value is truncated, so 999.7 gives "999".
        if (value >= 1000) {
            return String.format("%s K",new DecimalFormat("#.#").format(value/1000));
        } else {
            return String.valueOf((int) value);
        }
    }
}
