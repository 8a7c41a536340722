package com.vl.coaching.util;

import android.util.SparseArray;

import androidx.fragment.app.FragmentTransaction;

import com.vl.coaching.R;

/**
 * Shared registry that maps a transition type to the strategy that sets a fragment transaction's
 * animations.
 */
public class FragmentsTransitionsManager {
    private static FragmentsTransitionsManager instance;
    private SparseArray<FragmentTransition> transitionsMap;

    /**
     * Singleton
     */
    private FragmentsTransitionsManager() {
        transitionsMap = new SparseArray<>();
        // Only TRANSITION_SLIDE is registered, so any other type passed to applyAnimation throws.
        // SlidingTransition is an inner class and needs this enclosing instance, which is why it
        // is built here.
        transitionsMap.put(TransitionType.TRANSITION_SLIDE, new SlidingTransition());
    }

    /**
     * This method returns the shared transitions manager instance.
     *
     * @return the transitions manager
     */
    public static synchronized FragmentsTransitionsManager getInstance() {
        // Created lazily on first call. The method is synchronized so that two first calls at the
        // same time cannot build two registries.
        if (instance == null) {
            instance = new FragmentsTransitionsManager();
        }

        return instance;
    }

    /**
     * This method apply transition animation on fragment transition according to transition type.
     *
     * @param transaction              Represents transactions in progress with zero or more paths. Instances fo this class
     *                                 are originally created with FragmentManager.
     * @param transitionType           determine the transition type to apply.
     * @param transitionAnimationMode  determine the transition animation mode to apply.
     */
    public void applyAnimation(final FragmentTransaction transaction, final int transitionType, final
    int transitionAnimationMode) {
        FragmentTransition transition = transitionsMap.get(transitionType);
        // An unknown type fails loudly instead of silently skipping the animation. A new
        // TransitionType constant therefore also needs a put in the constructor.
        if ( transition != null) {
            transition.applyTransition(transaction,  transitionAnimationMode);
        } else {
            throw new AssertionError("Error. Undefined transition type");
        }
    }

    /**
     * This class declare animation transition types for fragments.
     */
    public static final class TransitionType {
        /**
         * Used as the key into transitionsMap.
         */
        public static final int TRANSITION_SLIDE = 0;
    }

    /**
     * This class declare animation transition modes which can be applied on fragments.
     * <ul>
     * <li>{@link #DIRECTION_FORWARD}</li>
     * <li>{@link #DIRECTION_BACKWARD}</li>
     * </ul>
     */
    public static final class TransitionDirection {
        /**
         * AbsFragmentTransition.applyTransition switches on these values. Any value other than 1
         * or 2 gets no animation.
         */
        public static final int DIRECTION_BACKWARD = 2;
        public static final int DIRECTION_FORWARD = 1;
        public static final int DIRECTION_NONE = 0;
    }

    /**
     * This interface declare fragment transition action.
     */
    public interface FragmentTransition {

        /**
         * This method apply transition according to transition animation mode.
         *
         * @param transaction Represents transactions in progress with zero or more paths. Instances fo this class
         *                    are originally created with FragmentManager.
         * @param transitionAnimationMode  determine the transition animation mode to apply.
         */
        void applyTransition(final FragmentTransaction transaction,  final int
                transitionAnimationMode);
    }

    /**
     * Holds the direction switch so that subclasses only supply the forward and backward
     * animations.
     */
    public abstract class AbsFragmentTransition implements FragmentTransition {

        @Override
        public void applyTransition(FragmentTransaction transaction, final int transitionAnimationMode) {
            switch (transitionAnimationMode) {
                case TransitionDirection.DIRECTION_FORWARD:
                    this.applyTransitionForward(transaction);
                    break;
                case TransitionDirection.DIRECTION_BACKWARD:
                    this.applyTransitionBackward(transaction);
                    break;
                // DIRECTION_NONE and any unrecognized mode both go here. The default
                // applyNoTransition leaves the transaction untouched.
                case TransitionDirection.DIRECTION_NONE:
                default:
                    this.applyNoTransition(transaction);
                    break;
            }
        }

        /**
         * This method set the transition animation to apply for forward actions.
         *
         * @param transaction Represents transactions in progress with zero or more paths. Instances fo this class
         *                    are originally created with FragmentManager.
         */
        protected abstract void applyTransitionForward(final FragmentTransaction transaction);

        /**
         * This method set the transition animation to apply for backward actions.
         *
         * @param transaction Represents transactions in progress with zero or more paths. Instances fo this class
         *                    are originally created with FragmentManager.
         */
        protected abstract void applyTransitionBackward(final FragmentTransaction transaction);

        /**
         * This method disable all the animations.
         *
         * @param transaction Represents transactions in progress with zero or more paths. Instances fo this class
         *                    are originally created with FragmentManager.
         */
        protected void applyNoTransition(FragmentTransaction transaction) {

        }
    }

    /*** Sliding Transition Animation ***/

    /**
     * This class set the sliding transition animation, forward slide animation to the left and backward animation
     * to the right.
     */
    public class SlidingTransition extends AbsFragmentTransition {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void applyTransitionForward(FragmentTransaction transaction) {
            // Sets the enter and exit pair. FragmentTransaction applies custom animations only to
            // operations added after this call, so it must run before add or replace.
            transaction.setCustomAnimations(R.anim.slide_left_animation_in, R.anim.slide_left_animation_out);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void applyTransitionBackward(FragmentTransaction transaction) {
            transaction.setCustomAnimations(R.anim.slide_right_animation_in, R.anim.slide_right_animation_out);

        }
    }
}
