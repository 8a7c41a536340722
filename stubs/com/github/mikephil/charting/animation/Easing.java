// Stand-in for MPAndroidChart (not served here): easing functions handed to Chart.animateXY (the stand-in does not animate).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** An easing curve: maps animation progress 0..1 to eased progress. */
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInQuad = input -> input * input;
}
