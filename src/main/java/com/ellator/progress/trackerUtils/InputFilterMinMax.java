package com.ellator.progress.trackerUtils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only when dest followed by source parses as an int within the bounds.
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
            // The candidate appends source to the end of dest and ignores the cursor. Inserting
            // "5" before "12" is tested as 125.
            int input = Integer.parseInt(dest.toString() + source.toString());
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
