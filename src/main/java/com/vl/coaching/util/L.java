package com.vl.coaching.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Logging facility
 */
public final class L {

    private static final String LOGS_FILE_PROVIDER_SUFFIX = ".logsfileprovider";
    private static final String STATE_NEED_WRITE_TO_FILE = "state_need_write_to_file";

    /**
     * Max amount of chars for open console.
     */
    private static final int MAX_MESSAGE_LENGTH = 100000;

    /**
     * Each Log.println call carries at most this many message chars plus the location prefix.
     * Longer messages are split or cut.
     */
    private static final int MAX_CHUNK_LENGTH = 2000;

    private static String tag = L.class.getSimpleName();

    /**
     * In getLocation, any frame whose class name equals this, or starts with it followed by '$',
     * counts as a logger frame, and that includes nested classes of L.
     */
    private static String loggerClassName = L.class.getName();

    private L() {}

    /**
     * For v and d, the string is looked up only in debug builds. The i, w, e and wtf overloads
     * always resolve it.
     */
    public static void v(int resourceId) {
        if (Utils.isDebug()) {
            v(Res.getString(resourceId));
        }
    }

    public static void d(int resourceId) {
        if (Utils.isDebug()) {
            d(Res.getString(resourceId));
        }
    }

    /**
     * The resource is resolved even in release builds, and then i(String) discards it there.
     */
    public static void i(int resourceId) {
        i(Res.getString(resourceId));
    }

    public static void w(int resourceId) {
        w(Res.getString(resourceId));
    }

    public static void e(int resourceId) {
        e(Res.getString(resourceId));
    }

    public static void wtf(int resourceId) {
        wtf(Res.getString(resourceId));
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param msg the message you would like logged.
     */
    public static void v(final String msg, Object... args) {
        if (Utils.isDebug()) {
            log(Log.VERBOSE, msg, args);
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg the message you would like logged.
     */
    public static void d(final String msg, Object... args) {
        if (Utils.isDebug()) {
            log(Log.DEBUG, msg, args);
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param msg the message you would like logged.
     */
    public static void i(final String msg, Object... args) {
        // INFO is debug-only like VERBOSE and DEBUG. WARN and above are always logged and also
        // reach Crashlytics.
        if (Utils.isDebug()) {
            log(Log.INFO, msg, args);
        }
    }

    /**
     * Send an WARN log message.
     *
     * @param msg the message you would like logged.
     */
    public static void w(final String msg, Object... args) {
        log(Log.WARN, msg, args);
    }

    /**
     * Log the exception at WARN level.
     *
     * @param throwable the throwable you would like logged.
     */
    public static void w(final Throwable throwable) {
        log(Log.WARN, throwable);
    }

    /**
     * Send an WARN log message and log the exception.
     *
     * @param throwable the throwable you would like logged.
     * @param msg       the message you would like logged.
     */
    public static void w(final Throwable throwable, final String msg, Object... args) {
        // The message is printed before the stack trace, both at WARN.
        log(Log.WARN, msg, args);
        log(Log.WARN, throwable);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg the message you would like logged.
     */
    public static void e(final String msg, Object... args) {
        log(Log.ERROR, msg, args);
    }

    /**
     * Log the exception at ERROR level.
     *
     * @param throwable the throwable you would like logged.
     */
    public static void e(final Throwable throwable) {
        log(Log.ERROR, throwable);
    }

    /**
     * Send an ERROR log message and log the exception.
     *
     * @param throwable the throwable you would like logged.
     * @param msg       the message you would like logged.
     */
    public static void e(final Throwable throwable, final String msg, Object... args) {
        log(Log.ERROR, msg, args);
        log(Log.ERROR, throwable);
    }

    /**
     * Send an WTF log message.
     *
     * @param msg the message you would like logged.
     */
    public static void wtf(final String msg, Object... args) {
        log(Log.ASSERT, msg, args);
    }

    /**
     * Log the exception at WTF level.
     *
     * @param msg the throwable you would like logged.
     */
    public static void wtf(final Throwable msg) {
        log(Log.ASSERT, msg);
    }

    /**
     * Send an appropriate log message
     *
     * @param msg the message or throwable you would like logged.
     */
    private static void log(final int logLevel, Object msg, Object... args) {
        // A null message becomes an ERROR entry instead of throwing. The recursive call passes a
        // non-null string, so it ends there.
        if (msg == null) {
            final String m = "Message can not be null";
            log(Log.ERROR, m);
            return;
        }

        String logTag = tag;
        // Computed once here and prefixed to every printed chunk.
        String location = getLocation();

        if (msg instanceof Throwable) {
            Throwable throwable = (Throwable) msg;
            // Throwables are printed whole without chunking, and they are recorded as non-fatal
            // exceptions rather than added as breadcrumbs.
            msg = location + Log.getStackTraceString(throwable);
            Log.println(logLevel, logTag, (String) msg);
            FirebaseCrashlytics.getInstance().recordException(throwable);
            return;
        } else {
            // The breadcrumb gets the raw format string, before args are applied and without the
            // location.
            FirebaseCrashlytics.getInstance().log((String) msg);
        }

        String message = (String) msg;
        // Formatting happens only when args are given, so a message containing a literal '%' and
        // no args is logged unchanged.
        if (args.length > 0) {
            message = String.format(message, args);
        }

        // Above 100000 chars, only the first 2000 are printed, followed by a warning line, and the
        // rest is dropped. For example, 150000 chars gives one 2000-char line plus the warning.
        if (message.length() > MAX_MESSAGE_LENGTH) {
            String warningMessage = "!!! message length > MAX_MESSAGE_LENGTH !!!, MAX_MESSAGE_LENGTH == " + MAX_MESSAGE_LENGTH;
            message = location + message.substring(0, MAX_CHUNK_LENGTH);
            warningMessage = location + warningMessage;
            Log.println(logLevel, logTag, message);
            Log.println(logLevel, logTag, warningMessage);
        } else if (message.length() > MAX_CHUNK_LENGTH) {
            // Between 2001 and 100000 chars, the first 2000 are printed and the remainder is
            // logged recursively. For example, 4500 chars gives lines of 2000, 2000 and 500. The
            // recursion passes no args, so '%' in the remainder is not reformatted, and each chunk
            // also becomes its own breadcrumb.
            msg = location + message.substring(0, MAX_CHUNK_LENGTH);
            Log.println(logLevel, logTag, (String) msg);
            log(logLevel, message.substring(MAX_CHUNK_LENGTH));
        } else {
            msg = location + message;
            Log.println(logLevel, logTag, (String) msg);
        }
    }

    private static String getLocation() {
        // The stack starts with frames below L. The loop skips to the first L frame and then
        // returns the first frame after it that is outside L, which is the caller of the logging
        // API.
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        boolean found = false;
        for (StackTraceElement element : elements) {
            try {
                final String className = element.getClassName();
                final boolean isLogger = className.equals(loggerClassName) || className.startsWith(loggerClassName + "$");
                if (found) {
                    if (!isLogger) {
                        // Frames whose class cannot be loaded are skipped. If no caller frame is
                        // found, "[]: " is returned.
                        final Class<?> clazz = Class.forName(element.getClassName());
                        return "[" + getClassName(clazz) + "." + element.getMethodName() + "() : " + element.getLineNumber() + "]: ";
                    }
                } else if (isLogger) {
                    found = true;
                }
            } catch (ClassNotFoundException ex) {
            }
        }
        return "[]: ";
    }

    /**
     * Anonymous classes have an empty simple name, so this walks outward to the nearest named
     * enclosing class. It gives "" if there is none.
     */
    private static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            String className = clazz.getSimpleName();
            if (!TextUtils.isEmpty(className)) {
                return className;
            } else {
                return getClassName(clazz.getEnclosingClass());
            }
        }
        return "";
    }

    /**
     * Works in debug builds only. Extras with null values are left out of the dump.
     */
    public static void logIntent(Intent intent) {
        if (Utils.isDebug()) {
            if (intent == null) {
                L.d("intent == null");
                return;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("component = " + intent.getComponent() + "\n");
            sb.append("action = " + intent.getAction() + "\n");
            sb.append("flags = " + intent.getFlags() + "\n");
            sb.append("data = " + intent.getData() + "\n");
            sb.append("type = " + intent.getType() + "\n");
            sb.append("categories = " + intent.getCategories() + "\n");
            sb.append("package = " + intent.getPackage() + "\n");

            final Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object obj = extras.get(key);
                    if (obj != null) {
                        sb.append("extra " + obj.getClass().getSimpleName() + " " + key + " = " + obj + "\n");
                    }
                }
            } else {
                sb.append("extras = null");
            }

            L.d(sb.toString());
        }
    }

    public static void logBundle(Bundle bundle) {
        if (Utils.isDebug()) {
            final StringBuilder sb = new StringBuilder();

            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object obj = bundle.get(key);
                    if (obj != null) {
                        sb.append("extra " + obj.getClass().getSimpleName() + " " + key + " = " + obj + "\n");
                    }
                }
            } else {
                sb.append("extras = null");
            }

            L.d(sb.toString());
        }
    }
}
