// Stand-in for Firebase Crashlytics (not served here): keeps what it is given in memory; sends
// nothing and needs no FirebaseApp.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One process-wide instance, safe to call from any thread. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public synchronized void log(String message) { logs.add(message); }

    public synchronized void recordException(Throwable throwable) {
        if (throwable != null) exceptions.add(throwable);
    }

    public synchronized void setCustomKey(String key, String value) { customKeys.put(key, value); }

    public void setCustomKey(String key, int value) { setCustomKey(key, Integer.toString(value)); }

    public void setCustomKey(String key, boolean value) { setCustomKey(key, Boolean.toString(value)); }

    public synchronized void setUserId(String identifier) { userId = identifier; }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }
}
