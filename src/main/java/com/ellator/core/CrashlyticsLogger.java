/*
 * Static helpers that write breadcrumb messages and custom keys to Firebase Crashlytics. Each call
 * does its Crashlytics work on a new background thread, so the caller returns without waiting.
 * Messages are formatted by Utils.getCrashlyticsLog with a tag from LoggerTags, and lifecycle
 * event names come from LoggerEvents.
 */
package com.ellator.core;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.utils.ui.Utils;

/**
 * A helper class for logging to Firebase Crashlytics<br>
 */
public final class CrashlyticsLogger {

    public static class LoggerTags {
        public static final String FRAGMENT = "FRAGMENT";
        public static final String ACTIVITY = "ACTIVITY";
        public static final String MESSENGER = "MESSENGER";
        public static final String BASE_URL = "BASE_URL";
        public static final String ENVIRONMENT = "ENVIRONMENT";
        public static final String TENANT = "TENANT";
        public static final String REQUEST = "REQUEST";
    }

    public static class LoggerEvents {
        public static final String ON_CREATE = "ON_CREATE";
        public static final String ON_START = "ON_START";
        public static final String ON_RESTART = "ON_RESTART";
        public static final String ON_RESUME = "ON_RESUME";
        public static final String ON_PAUSE = "ON_PAUSE";
        public static final String ON_STOP = "ON_STOP";
        public static final String ON_DESTROY = "ON_DESTROY";
        public static final String ON_FREEZE = "ON_FREEZE";
        public static final String ON_SAVE = "ON_SAVE";
    }

    private CrashlyticsLogger() {
        //no instance
    }

    public static void logActivity(Activity activity, String event) {
        // For example, an activity class named LoginActivity with ON_RESUME logs "LoginActivity:
        // ON_RESUME" under the ACTIVITY tag.
        String message = activity.getClass().getSimpleName() + ": " + event;
        log(LoggerTags.ACTIVITY, message);
    }

    public static void logMessenger(String message) {
        log(LoggerTags.MESSENGER, message);
    }

    public static void log(final String tag, final String message) {
        Runnable logger = new Runnable() {
            @Override
            public void run() {
                FirebaseCrashlytics.getInstance()
                        .log(Utils.getCrashlyticsLog(4, tag, message));
            }
        };

        // A new thread is started for each message, so messages logged in quick succession may
        // reach Crashlytics out of order.
        new Thread(logger).start();
    }

    public static void logInitials(final String environment, final String baseUrl, final String tenant) {
        // The three keys are set in this order on a single thread, separate from the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                logString(LoggerTags.ENVIRONMENT, environment);
                logString(LoggerTags.BASE_URL, baseUrl);
                logString(LoggerTags.TENANT, tenant);
            }
        }).start();
    }

    private static void logString(String tag, String value) {
        // setCustomKey replaces any earlier value for the same key, so calling logInitials again
        // overwrites the previous values.
        FirebaseCrashlytics.getInstance().setCustomKey(tag, value);
    }
}
