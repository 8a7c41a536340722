/*
 * Tracks app usage sessions through one process-wide instance. A LiveData subclass watches the
 * process lifecycle: moving to the foreground opens a session by recording its start time, and
 * moving to the background closes it, unless ProximityListener last reported true. Closing a
 * session schedules a background worker with the start and end times plus fields from an optional
 * callback. It also saves that window in preferences so handleOldSession can schedule it again
 * later. trackSessionLogout instead uploads the current window directly through the
 * EventRepository and returns the response as LiveData.
 */
package com.ellator.core.analytic.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Transformations;
import androidx.work.Data;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.CoreApp;
import com.ellator.core.analytic.jobs.AnalyticsWorker;
import com.ellator.core.analytic.model.SessionEvents;
import com.ellator.core.analytic.repository.EventRepository;
import com.ellator.core.api.ApiResponse;
import com.ellator.core.preferences.Prefs;
import com.ellator.core.utils.ApiUtils;
import com.ellator.core.utils.livedata.ProximityListener;
import com.ellator.core.viewmodel.CoreViewModel;

public class EventsTrackerViewModel extends CoreViewModel {

    private static final String TAG = "MOBILE_SESSION";

    /**
     * Created eagerly when the class loads. Its LifeCycleListener field registers the proximity
     * and process-lifecycle observers in its constructor, so session tracking is wired up at that
     * moment.
     */
    private static final EventsTrackerViewModel instance = new EventsTrackerViewModel();
    /**
     * -1 means no session is open. onSessionStart only sets a start time from this state, and
     * scheduleSessionWorker does nothing when it is given -1.
     */
    private long startSessionTimeInMillis = -1;
    private LifeCycleListener lifeCycleListener = new LifeCycleListener();

    private EventsTrackerViewModel() {
    }

    public void handleOldSession() {
        long oldSessionStart = Prefs.getInstance(CoreApp.get()).getPreferences(0).getLong(OLD_SESSION_START, -1);
        long oldSessionEnd = Prefs.getInstance(CoreApp.get()).getPreferences(0).getLong(OLD_SESSION_END, -1);
        Log.e(TAG, "handleOldSession:" + oldSessionStart + ":" + oldSessionEnd);
        // Either bound still -1 means no window was saved. Otherwise the saved window, such as
        // 1000 to 61000, is scheduled with the old-session flag and saved again by
        // scheduleSessionWorker.
        if (oldSessionStart == -1 || oldSessionEnd == -1) return;
        scheduleSessionWorker(oldSessionStart, oldSessionEnd, true);
    }

    /**
     * If no session is open, -1 is saved as the start, so a later handleOldSession skips this
     * window.
     */
    public void saveOldSession() {
        saveOldSession(startSessionTimeInMillis, System.currentTimeMillis());
    }

    /**
     * Adds an observer that ignores values to the shared listener for this owner; LiveData removes
     * it when the owner is destroyed. Every call returns the same instance.
     */
    public static EventsTrackerViewModel getInstance(LifecycleOwner lifecycleOwner) {
        instance.applyLifecycleOwner(lifecycleOwner);
        return instance;
    }

    public static EventsTrackerViewModel getInstance() {
        return instance;
    }

    private void applyLifecycleOwner(LifecycleOwner lifecycleOwner) {
        lifeCycleListener.observe(lifecycleOwner, VoidObserver.get());
    }


    /**
     * Uploads the open session right away instead of through a worker. Program id and version come
     * from the Data the callback fills, and the result is passed through a map step.
     */
    public LiveData<ApiResponse<Boolean>> trackSessionLogout() {
        long sessionEndTime = System.currentTimeMillis();
        Data.Builder builder = new Data.Builder();
        if (sessionCallback != null) sessionCallback.onGenerateNewSessionEvent(builder);
        EventRepository eventRepository = (EventRepository) CoreApp.get().provide("").provideRepository(EventRepository.class);
        Data data = builder.build();
        long length = sessionEndTime - startSessionTimeInMillis;
        SessionEvents sessionEvents = SessionEvents.getNew(startSessionTimeInMillis);
        int programId = data.getInt(ARG_PROGRAM_ID, -1);
        if (programId != -1) {
            sessionEvents.setProgramId(programId);
        }
        String versionNumber = data.getString(ARG_VERSION_NUMBER);
        if (!TextUtils.isEmpty(versionNumber)) {
            sessionEvents.setAppVersion(versionNumber, data.getInt(ARG_VERSION_CODE, -1));
        }
        // The cast to int only keeps durations up to 2,147,483,647 ms, about 24.8 days, unchanged.
        sessionEvents.setSessionDuration((int) length);
        // The mapping runs on each emission. Every result, success or failure, is recorded to
        // Crashlytics as an AssertionError: on success with the body and the length, otherwise
        // with the error message.
        LiveData<ApiResponse<Boolean>> result =
                Transformations.map(eventRepository.pushEventToServer(getStartSessionTimeInMillis(), sessionEndTime, sessionEvents), input -> {
                    StringBuilder str = new StringBuilder();
                    str.append("result: ");
                    if (ApiUtils.isResponseSuccesfull(input.body)) {
                        str.append(input.body);
                        str.append("; lnegth: ");
                        str.append(length);
                    } else str.append(input.errorMessage);
                    FirebaseCrashlytics.getInstance().recordException(new AssertionError(str.toString()));
                    Log.e("SESSION", "result: " + ApiUtils.isResponseSuccesfull(input.body));
                    return input;
                });
        return result;
    }

    public void onSessionStart() {
        // Repeated foreground events while a session is open keep the first start time.
        if (startSessionTimeInMillis == -1) {
            Log.i(TAG, "onSessionStart");
            startSessionTimeInMillis = System.currentTimeMillis();
        }
    }

    public void onSessionEnd() {
        // The start time is reset only after scheduling, so the worker receives the real start. If
        // no session was open, nothing is scheduled.
        scheduleSessionWorker(startSessionTimeInMillis, System.currentTimeMillis(), false);
        startSessionTimeInMillis = -1;
    }

    /**
     * Packs the window and the old-session flag into WorkManager Data, schedules the analytics
     * worker and stores the window as the old session. For example, start 1000 and end 61000 logs
     * a length of 60000.
     */
    public void scheduleSessionWorker(long startTimeInMillis, long sessionEndTimeInMillis, boolean isOldSession) {
        Log.e(TAG, "onSessionEnd");
        if (startTimeInMillis != -1) {
            long length = sessionEndTimeInMillis - startTimeInMillis;
            Data.Builder builder = new Data.Builder();
            builder.putLong("ARG_SESSION_START", startTimeInMillis);
            builder.putLong("ARG_SESSION_END", sessionEndTimeInMillis);
            builder.putBoolean("IS_OLD_SESSION", isOldSession);
            // The callback runs after the fixed keys are set, so its fields go into the same
            // builder.
            if (sessionCallback != null) sessionCallback.onGenerateNewSessionEvent(builder);
            Log.e(TAG, "onSessionEnd: " + length + ":" + sessionEndTimeInMillis);
            AnalyticsWorker.scheduleSessionAnalyticsWorker(builder.build());
            saveOldSession(startTimeInMillis, sessionEndTimeInMillis);
        }
    }

    public static void saveOldSession(long start, long end) {
        Prefs.getInstance(CoreApp.get()).getPreferences(0).putLong(OLD_SESSION_START, start);
        Prefs.getInstance(CoreApp.get()).getPreferences(0).putLong(OLD_SESSION_END, end);
    }

    private static class VoidObserver implements Observer<Void> {
        private final static VoidObserver get() {
            return new VoidObserver();
        }

        @Override
        public void onChanged(Void aVoid) {

        }
    }

    /**
     * Exists for its constructor side effects. Both observers are registered forever at process
     * scope and are never removed.
     */
    private class LifeCycleListener extends LiveData<Void> {
        private boolean isCovered;

        private LifeCycleListener() {
            ProximityListener.getInstance().getProximityData().observeForever(isClose -> {
                // A null proximity value counts as not covered.
                this.isCovered = isClose != null && isClose;
            });
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                void onMoveToForeground() {
                    // While covered, a foreground event opens no session and a background event
                    // leaves the open session and its start time untouched.
                    if (!isCovered) onSessionStart();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                void onMoveToBackground() {
                    if (!isCovered) {
                        Log.e("MOBILE_SESSION2", "onSessionEnd:MoveToBG");
                        onSessionEnd();
                    }
                }

            });
        }

    }

    /**
     * Optional; when null, only the fixed keys go into the Data.
     */
    private OnSessionCallback sessionCallback;
    public static final String ARG_PROGRAM_ID = "ARG_PROGRAM_ID";
    public static final String ARG_VERSION_NUMBER = "VERSION_NUMBER";
    public static final String ARG_VERSION_CODE = "VERSION_CODE";
    public static String OLD_SESSION_START = "OLD_SESSION_START";
    public static String OLD_SESSION_END = "OLD_SESSION_END";

    public long getStartSessionTimeInMillis() {
        return startSessionTimeInMillis;
    }

    public void setSessionCallback(OnSessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public interface OnSessionCallback {
        void onGenerateNewSessionEvent(Data.Builder builder);
    }

}
