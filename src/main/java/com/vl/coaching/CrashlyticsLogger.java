package com.vl.coaching;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.utils.ui.Utils;
import com.vl.coaching.modules.ui.beans.LoginBean;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.util.Prefs;

/**
 * Static helpers that write breadcrumbs, the user id and custom keys to Firebase Crashlytics. log
 * and logUser start a new thread on each call, so their entries can reach Crashlytics in a
 * different order from the calls. logInitials runs on the caller's thread and copies the
 * environment, base URL, tenant and several stored user values into custom keys.
 */
public final class CrashlyticsLogger {

    private CrashlyticsLogger() { }

    public static void logActivity(Activity a, final String event) {
        // Messages take the form "ClassName: EVENT", for example "HomeActivity: ON_START".
        log(LoggerTags.ACTIVITY, a.getClass().getSimpleName() + ": " + event);
    }

    public static void logMessenger(final String event) {
        log(LoggerTags.MESSENGER, event);
    }

    public static void log(final String tag, final String msg) {
        // Each message gets its own thread, so the caller never waits on Crashlytics.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseCrashlytics.getInstance().log(Utils.getCrashlyticsLog(1, tag, msg));
            }
        }).start();
    }

    /**
     * userData is read on the new thread, so its User field must already be set when this is
     * called.
     */
    public static void logUser(@NonNull final LoginBean userData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userData.User.UserID));
            }
        }).start();
    }

    public static void logInitials(final String tenant) {
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.ENVIRONMENT, Config.getEnvironment());
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.BASE_URL, Constants.getBaseUrl());
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.TENANT, tenant);

        // The user id is only set when the stored id is above zero.
        if (Prefs.getUserId() > 0)
            FirebaseCrashlytics.getInstance().setUserId(Prefs.getUserId() + "");
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.SESSION_ID, Prefs.getSessionId());
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.GROUP_ID, Prefs.getGroupID());
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.PLAN_ID, Prefs.getPlanID());
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.PREFERRED_COACH_ID, Prefs.getPreferedCoachUserID());
        FirebaseCrashlytics.getInstance().setCustomKey(LoggerTags.IS_USER_ON_HOLD, Prefs.isUserOnHold());
    }

    /**
     * Names of lifecycle events; AppStatus passes the same strings as literals.
     */
    public static class LoggerEvents {
        public static final String ON_CREATE = "ON_CREATE";
        public static final String ON_START = "ON_START";
        public static final String ON_RESTART = "ON_RESTART";
        public static final String ON_RESUME = "ON_RESUME";
        public static final String ON_PAUSE = "ON_PAUSE";
        public static final String ON_SAVE = "ON_SAVE";
        public static final String ON_FREEZE = "ON_FREEZE";
        public static final String ON_STOP = "ON_STOP";
        public static final String ON_DESTROY = "ON_DESTROY";
    }

    /**
     * The public tags label breadcrumbs; the private ones are only used as custom key names in
     * logInitials.
     */
    public static class LoggerTags {
        public static final String ACTIVITY = "ACTIVITY";
        public static final String FRAGMENT = "FRAGMENT";
        public static final String REQUEST = "REQUEST";
        public static final String MESSENGER = "MESSENGER";

        // FOR INITIALS
        private static final String ENVIRONMENT = "ENVIRONMENT";
        private static final String BASE_URL = "BASE_URL";
        private static final String TENANT = "TENANT";
        private static final String SESSION_ID = "SESSION_ID";
        private static final String GROUP_ID = "GROUP_ID";
        private static final String PLAN_ID = "PLAN_ID";
        private static final String PREFERRED_COACH_ID = "PREFERRED_COACH_ID";
        private static final String IS_USER_ON_HOLD = "IS_USER_ON_HOLD";
    }

}
