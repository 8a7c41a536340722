package com.ellator.core.utils.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.utils.ui.Utils;

import timber.log.Timber;

public class DevelopmentLogFacade extends Timber.DebugTree {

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
        // Writes to logcat first, so every level, VERBOSE included, still appears locally.
        super.log(priority, tag, message, t);

        // VERBOSE stays out of Crashlytics. Every other level becomes a breadcrumb.
        if (priority == Log.VERBOSE) {
            return;
        }

        FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
        reporter.log(Utils.getCrashlyticsLog(priority, tag, message));
        // A throwable is also recorded as a non-fatal exception.
        if (t != null) {
            reporter.recordException(t);
        }
    }
}
