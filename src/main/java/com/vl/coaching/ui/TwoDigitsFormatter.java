package com.vl.coaching.ui;

import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Shows NumberPicker values with at least two digits: 5 becomes "05", 12 stays "12".
 */
public class TwoDigitsFormatter implements NumberPicker.Formatter {

    @Override
    public String format(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
