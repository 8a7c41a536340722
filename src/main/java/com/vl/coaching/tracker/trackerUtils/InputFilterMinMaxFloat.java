package com.vl.coaching.tracker.trackerUtils;

import android.text.InputFilter;
import android.text.Spanned;

import com.vl.coaching.util.Utils;

/**
 * Keeps an edit only when the text it would give parses as a number within the bounds. Emptying
 * the field is allowed. Returning null keeps the edit and "" drops it.
 */
public class InputFilterMinMaxFloat implements InputFilter {

    private float min;
    private float max;

    public InputFilterMinMaxFloat(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        String text = builder.toString();
        if (text.isEmpty()) return null;

        // Parsed the way the form reads the value on save (Utils.parseFloat).
        Float input = Utils.parseFloat(text);
        if (input != null && isInRange(min, max, input))
            return null;
        return "";
    }

    private boolean isInRange(float a, float b, float c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
