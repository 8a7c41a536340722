// Stand-in for MPAndroidChart (not served here): global setup hook; the stand-in needs none.
package com.github.mikephil.charting.utils;

import android.content.Context;

public abstract class Utils {
    public static void init(Context context) {
        // nothing to cache: sizes are read from the system display metrics where needed
    }
}
