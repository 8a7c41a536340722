/*
 * Builds ready-to-start property animators for fading, colour blending, height changes, vertical
 * translation and progress-bar properties, with shared setup of duration, interpolator and
 * optional listeners. Each factory only configures and returns an Animator, so the caller must
 * call start() on it. When Utils.hasLollipop() is true, every factory loads the platform
 * fast_out_slow_in interpolator; otherwise it uses AccelerateDecelerateInterpolator. The colour
 * factory falls back to ArgbEvaluatorCompat below that level, and the height and colour factories
 * report each frame's int value through the nested UpdateListener.
 */
package com.vl.coaching.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.vl.coaching.App;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class Animators {
    
    private Animators() {
        
    }
    
    /**
     * Animates the view's ALPHA property between the two values after startDelay milliseconds; a
     * null listener is simply not attached.
     */
    public static Animator alpha(final View target, float from, float to,
                                 long duration, long startDelay, Animator.AnimatorListener listener) {
        final ObjectAnimator anim = ObjectAnimator.ofFloat(target, View.ALPHA, from, to);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        if (Utils.hasLollipop())
            anim.setInterpolator(AnimationUtils.loadInterpolator(target.getContext(),
                    android.R.interpolator.fast_out_slow_in));
        else
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        if (listener != null)
            anim.addListener(listener);
        
        return anim;
    }
    
    /**
     * Blends two packed ARGB ints and hands each frame's colour to the listener, which may be
     * null, in which case frames are computed but not delivered.
     */
    public static Animator color(int from, int to, long duration, long startDelay,
                                 final UpdateListener listener) {
        ValueAnimator anim;
        // ofArgb is used when Utils.hasLollipop() is true; otherwise an int animator with
        // ArgbEvaluatorCompat produces the same per-channel blend.
        if (Utils.hasLollipop())
            anim = ValueAnimator.ofArgb(from, to);
        else {
            anim = new ValueAnimator();
            anim.setIntValues(from, to);
            anim.setEvaluator(ArgbEvaluatorCompat.getInstance());
        }
        
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != listener) {
                    // The animated value is the boxed int colour, which is unboxed again by
                    // onUpdate.
                    final Integer value = (Integer) animation.getAnimatedValue();
                    listener.onUpdate(value);
                }
            }
        });
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        // No target view exists here, so the interpolator is loaded with the App.get() context
        // instead.
        if (Utils.hasLollipop())
            anim.setInterpolator(AnimationUtils.loadInterpolator(App.get(),
                    android.R.interpolator.fast_out_slow_in));
        else
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        return anim;
    }
    
    /**
     * Drives the view's layout height from one pixel value to another by rewriting its
     * LayoutParams on every frame; the view must already have LayoutParams or the first frame
     * fails.
     */
    public static Animator height(final View target, int from, int to, long duration,
                                  Animator.AnimatorListener listener, final UpdateListener updateListener) {
        // ofInt is a static ValueAnimator method, so this returns a plain ValueAnimator rather
        // than a TimeAnimator.
        ValueAnimator anim = TimeAnimator.ofInt(from, to);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();

                final ViewGroup.LayoutParams params = target.getLayoutParams();
                params.height = value;
                // Setting the params back, not only mutating them, is what makes the view request
                // a new layout with the changed height.
                target.setLayoutParams(params);

                if (updateListener != null)
                    updateListener.onUpdate(value);
            }
        });
        anim.setDuration(duration);
        if (Utils.hasLollipop())
            anim.setInterpolator(AnimationUtils.loadInterpolator(target.getContext(),
                    android.R.interpolator.fast_out_slow_in));
        else
            anim.setInterpolator(new AccelerateDecelerateInterpolator());

        if (listener != null)
            anim.addListener(listener);

        return anim;
    }
    
    /**
     * The int start and end offsets are widened to float for the TRANSLATION_Y property.
     */
    public static Animator translationY(final View target, int from, int to, long duration,
                                        Animator.AnimatorListener listener) {
        final ValueAnimator anim = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, from, to);
        anim.setDuration(duration);
        if (Utils.hasLollipop())
            anim.setInterpolator(AnimationUtils.loadInterpolator(target.getContext(),
                    android.R.interpolator.fast_out_slow_in));
        else
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        if (listener != null)
            anim.addListener(listener);
        
        return anim;
    }
    
    /**
     * Animates any int property of a ProgressBar, such as its progress, through the supplied
     * Property.
     */
    public static Animator setProperty(final ProgressBar target, Property<ProgressBar, Integer> property,
                                       int from, int to, long duration, Animator.AnimatorListener listener) {
        final ObjectAnimator anim = ObjectAnimator.ofInt(target, property, from, to);
        anim.setDuration(duration);
        if (Utils.hasLollipop())
            anim.setInterpolator(AnimationUtils.loadInterpolator(target.getContext(),
                    android.R.interpolator.fast_out_slow_in));
        else
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        if (listener != null)
            anim.addListener(listener);
        
        return anim;
    }
    
    /**
     * Receives the current int value of a colour or height animation once per frame.
     */
    public interface UpdateListener {
        
        void onUpdate(int value);
    }
}
