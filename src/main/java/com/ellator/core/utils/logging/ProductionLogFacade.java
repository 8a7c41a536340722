package com.ellator.core.utils.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.utils.ui.Utils;

import timber.log.Timber;

/**
 * Unlike the development tree, nothing goes to logcat. Output goes only to Crashlytics, plus stack
 * traces on standard error.
 */
public class ProductionLogFacade extends Timber.Tree {

    /**
     * Write a log message to its destination. Called for all level-specific methods by default.
     *
     * @param priority Log level. See {@link Log} for constants.
     * @param tag      Explicit or inferred tag. May be {@code null}.
     * @param message  Formatted log message. May be {@code null}, but then {@code t} will not be.
     * @param t        Accompanying exceptions. May be {@code null}, but then {@code message} will not be.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // VERBOSE messages are dropped entirely.
        if (priority == Log.VERBOSE) {
            return;
        }

        FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
        reporter.log(Utils.getCrashlyticsLog(priority, tag, message));
        if (t != null) {
            // The stack trace goes to standard error before the exception is recorded.
            t.printStackTrace();
            reporter.recordException(t);
        }
    }
}
