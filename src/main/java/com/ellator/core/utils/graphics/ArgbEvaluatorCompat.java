package com.ellator.core.utils.graphics;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between integer values that represent ARGB colors.
 * This class provides support for pre-Lollipop devices to use the
 * {@link android.animation.ArgbEvaluator}
 */
public class ArgbEvaluatorCompat implements TypeEvaluator {

    /**
     * The evaluator is stateless, so one shared instance serves every animator.
     */
    private static final ArgbEvaluatorCompat sInstance = new ArgbEvaluatorCompat();

    public static ArgbEvaluatorCompat getInstance() {
        return sInstance;
    }

    /**
     * Splits each ARGB int into four 8-bit channels and interpolates each one linearly, truncating
     * toward zero. From 0xFF000000 to 0xFFFFFFFF at 0.5, alpha stays 255 and each colour channel
     * becomes 127, giving 0xFF7F7F7F.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer)startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer)endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return ((startA +(int)((endA - startA)*fraction)) << 24) |
                ((startR +(int)((endR - startR)*fraction)) << 16) |
                ((startG +(int)((endG - startG)*fraction)) << 8) |
                ((startB +(int)((endB - startB)*fraction)));
    }
}
