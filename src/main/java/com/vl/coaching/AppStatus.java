/*
 * Tracks whether any activity of the app is started by counting activity start and stop callbacks,
 * and writes each lifecycle step to the crash log. A single instance comes from get(), and init
 * must register it with the Application before the count can change. Listeners hear
 * firstActivityStarted when the count leaves zero and lastActivityStopped when it returns to zero.
 */
package com.vl.coaching;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AppStatus implements Application.ActivityLifecycleCallbacks {

    private static AppStatus instance;
    private List<Listener> listeners = new ArrayList<>();
    /**
     * Number of activities currently between onStart and onStop.
     */
    private int startedActivitiesCount;

    private AppStatus() {
    }

    /**
     * Creates the instance lazily, checking again inside the lock so two threads cannot both
     * create one.
     */
    public static AppStatus get() {
        if (instance == null) {
            synchronized (AppStatus.class) {
                if (instance == null) instance = new AppStatus();
            }
        }
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(Listener listener) {
        // Duplicates, judged by equals, are ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return startedActivitiesCount > 0;
    }

    public boolean isBackground() {
        // A count at or below zero counts as background.
        return startedActivitiesCount <= 0;
    }

    private void incrementStartedActivitiesAndNotifyListeners() {
        // Listeners are notified before the increment, so on the first start (count 0) they run
        // while isForeground is still false, and the count then becomes 1.
        if (startedActivitiesCount == 0) {
            for (Listener listener : listeners) {
                listener.firstActivityStarted();
            }
        }
        startedActivitiesCount++;
        Log.e("APP_STATUS", "StartedActivities: " + startedActivitiesCount);
    }

    private void decrementStartedActivitiesAndNotifyListeners() {
        // Going from screen A to screen B starts B (count 2) before A stops (count 1), so moving
        // between screens does not fire either callback.
        startedActivitiesCount--;
        Log.e("APP_STATUS", "StartedActivities: " + startedActivitiesCount);
        if (startedActivitiesCount == 0) {
            for (Listener listener : listeners) {
                listener.lastActivityStopped();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        CrashlyticsLogger.logActivity(activity, "ON_CREATE");
        Log.e("Messenger", "onActivityCreated: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        CrashlyticsLogger.logActivity(activity, "ON_START");
        Log.e("Messenger", "onActivityStarted: " + activity.getClass().getSimpleName());
        incrementStartedActivitiesAndNotifyListeners();
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        CrashlyticsLogger.logActivity(activity, "ON_RESUME");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        CrashlyticsLogger.logActivity(activity, "ON_PAUSE");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        CrashlyticsLogger.logActivity(activity, "ON_STOP");
        Log.e("Messenger", "onActivityStopped: " + activity.getClass().getSimpleName());
        decrementStartedActivitiesAndNotifyListeners();
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        CrashlyticsLogger.logActivity(activity, "ON_SAVE");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        CrashlyticsLogger.logActivity(activity, "ON_DESTROY");
        Log.e("Messenger", "onActivityDestroyed: " + activity.getClass().getSimpleName());
    }

    /**
     * Callbacks for the app moving between no started activity and at least one.
     */
    public interface Listener {
        void firstActivityStarted();
        void lastActivityStopped();
    }
}
