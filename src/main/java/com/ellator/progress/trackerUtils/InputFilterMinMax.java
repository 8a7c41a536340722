package com.ellator.progress.trackerUtils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only when the text it would leave parses as an int within the bounds.
 */
public class InputFilterMinMax implements InputFilter {

    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The candidate is the text the edit would leave: dest with the range dstart..dend
            // replaced by source. Inserting "5" before "12" is tested as 512.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Bounds may come in either order: (10, 1) accepts 1 to 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
