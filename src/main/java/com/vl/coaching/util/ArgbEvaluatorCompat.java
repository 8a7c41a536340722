/*
 * Interpolates two packed ARGB colours channel by channel, as the evaluator for colour animations
 * in Animators on older platforms. It holds no state, so one shared instance serves all callers.
 */
package com.vl.coaching.util;

import android.animation.TypeEvaluator;

public class ArgbEvaluatorCompat implements TypeEvaluator {
    
    private static final ArgbEvaluatorCompat sInstance = new ArgbEvaluatorCompat();
    
    public static ArgbEvaluatorCompat getInstance() {
        return sInstance;
    }
    
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        // Each channel is shifted down and masked to 0..255, so the sign bit of an opaque colour
        // does not leak into alpha.
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;
        
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;
        
        // Each channel moves linearly and the fraction product is truncated; for red from 0 to 255
        // at fraction 0.5 this gives 0 + (int) 127.5 = 127.
        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                (startB + (int) (fraction * (endB - startB)));
    }
}
