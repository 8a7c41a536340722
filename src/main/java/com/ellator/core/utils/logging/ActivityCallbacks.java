/*
 * Logs each activity lifecycle callback it receives as a line of the form "ActivityName: EVENT",
 * so an activity's path through create, start, resume, pause, stop, save and destroy can be
 * followed in the logs. It has no state of its own and takes effect only once registered with an
 * Application.
 */
package com.ellator.core.utils.logging;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import timber.log.Timber;

public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The tag is the interface's simple name, ActivityLifecycleCallbacks, not this class's name.
     */
    private static final String TAG = Application.ActivityLifecycleCallbacks.class.getSimpleName();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Logged at error level, which the Timber trees in this package pass on because they drop
        // only VERBOSE messages.
        Timber.tag(TAG).e(activity.getClass().getSimpleName() + ": " + LoggerEvents.ON_CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Timber.tag(TAG).e(activity.getClass().getSimpleName() + ": " + LoggerEvents.ON_START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.tag(TAG).e(activity.getClass().getSimpleName() + ": " + LoggerEvents.ON_RESUME);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.tag(TAG).e(activity.getClass().getSimpleName() + ": " + LoggerEvents.ON_PAUSE);

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.tag(TAG).e(activity.getClass().getSimpleName() + ": " + LoggerEvents.ON_STOP);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Timber.tag(TAG).e(activity.getClass().getSimpleName() + ": " + LoggerEvents.ON_SAVE);

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.tag(TAG).e(activity.getClass().getSimpleName() + ": " + LoggerEvents.ON_DESTROY);

    }

    /**
     * Holds the event labels appended after the activity's simple class name.
     */
    private static class LoggerEvents {

        private static final String ON_CREATE = "ON_CREATE";
        private static final String ON_START = "ON_START";
        private static final String ON_RESUME = "ON_RESUME";
        private static final String ON_PAUSE = "ON_PAUSE";

        private static final String ON_STOP = "ON_STOP";
        private static final String ON_SAVE = "ON_SAVE";
        private static final String ON_DESTROY = "ON_DESTROY";
    }
}
