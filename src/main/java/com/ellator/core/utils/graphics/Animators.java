/*
 * Builds Android property animators that fade, translate and resize views and tween colours. Each
 * one is returned configured but not started, so the caller must call start() or add it to a set.
 * All four factories choose the interpolator the same way: the platform fast_out_slow_in curve
 * from API 21 on, and AccelerateDecelerateInterpolator below that. Per-frame int values reach
 * callers through UpdateListener, while the optional AnimatorListener receives start and end
 * events.
 */
package com.ellator.core.utils.graphics;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;

public final class Animators {

    /**
     * Receives the animated int on each frame: a packed ARGB colour from color() or a height in
     * pixels from height().
     */
    public interface UpdateListener {
        /**
         * @param value the current value of the animation
         */
        void onUpdate(int value);
    }

    /**
     * The constructor for this class is private.
     * All methods in its class are static.
     */
    private Animators() {
    }

    /**
     * Animates View.ALPHA from start to end after delay milliseconds; a null listener is simply
     * not attached.
     */
    public static Animator alpha(final View view, float start, float end, long duration, long delay, Animator.AnimatorListener listener) {

        final ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, start, end);

        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        // The fast_out_slow_in interpolator resource exists only from API 21, so older devices
        // fall back to a similar ease-in-out curve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(), android.R.interpolator.fast_out_slow_in));
        } else {
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        return valueAnimator;
    }

    /**
     * Sets up an Animator that can change smoothly from one Integer value to another and updates an UpdateListener
     * about the value interpolations
     */
    public static Animator color(Context context, int start, int end, long duration, long delay, final UpdateListener updateListener) {

        final ValueAnimator valueAnimator;

        // ofArgb interpolates each colour channel separately. On older versions, plain int values
        // plus ArgbEvaluatorCompat give the same result, because tweening the raw int would bleed
        // between channels. For example, halfway from 0xFF000000 to 0xFFFF0000 red becomes 0 +
        // (int)(255 * 0.5) = 127, giving 0xFF7F0000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            valueAnimator = ValueAnimator.ofArgb(start, end);
        } else {
            valueAnimator = new ValueAnimator();
            valueAnimator.setIntValues(start, end);
            valueAnimator.setEvaluator(ArgbEvaluatorCompat.getInstance());
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // Without an UpdateListener the animator still runs, but its values are discarded.
                if (updateListener != null) {
                    final Integer color = (Integer) valueAnimator.getAnimatedValue();
                    updateListener.onUpdate(color);
                }
            }
        });

        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in
            ));
        } else {
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return valueAnimator;
    }

    /**
     * Setup an Animator that can change smoothly from one Integer value to another. It can also update
     * any changes that take place with each update through an UpdateLister
     */
    public static Animator height(final View view, int start, int end, long duration, Animator.AnimatorListener listener, final UpdateListener updateListener) {
        // ofInt is ValueAnimator's static factory reached through TimeAnimator, so the result is a
        // plain ValueAnimator; unlike alpha and color, no start delay is set.
        final ValueAnimator valueAnimator = TimeAnimator.ofInt(start, end);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final Integer value = (Integer) valueAnimator.getAnimatedValue();
                // Writing the height back through setLayoutParams makes the view request a new
                // layout on every frame; the view must already have layout params, or this throws
                // a NullPointerException.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);

                // The view is resized before the listener runs, so the listener sees a height that
                // has already been applied.
                if (updateListener != null) {
                    updateListener.onUpdate(value);
                }
            }
        });

        valueAnimator.setDuration(duration);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(), android.R.interpolator.fast_out_slow_in));
        } else {
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        return valueAnimator;
    }

    /**
     * Setup an animator that can transition a view from one position to another due to a translation
     * Y transformation
     */
    public static Animator translationY(final View view, int start, int end, long duration, Animator.AnimatorListener listener) {
        // The int pixel offsets widen to floats for View.TRANSLATION_Y; only the drawn offset
        // moves, not the layout position.
        final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, start, end);

        valueAnimator.setDuration(duration);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(), android.R.interpolator.fast_out_slow_in));
        } else {
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        if (listener != null) {
            valueAnimator.addListener(listener);
        }

        return valueAnimator;
    }
}
