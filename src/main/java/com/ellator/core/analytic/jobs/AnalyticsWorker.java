/*
 * Reports one app session to the server as a WorkManager job. scheduleSessionAnalyticsWorker
 * enqueues one unique, network-constrained request per session start second, and startWork builds
 * the request LiveData from the input Data. It then observes the first emitted response to decide
 * the outcome. Success clears the stored old-session marker where it applies and deletes that
 * session's local events. Failure either ends the job (409 response or the tenth run) or asks
 * WorkManager to retry with exponential backoff.
 */
package com.ellator.core.analytic.jobs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.CoreApp;
import com.ellator.core.CrashlyticsLogger;
import com.ellator.core.analytic.model.SessionEvents;
import com.ellator.core.analytic.repository.EventRepository;
import com.ellator.core.analytic.viewmodel.EventsTrackerViewModel;
import com.ellator.core.api.ApiResponse;
import com.ellator.core.preferences.Prefs;
import com.ellator.core.utils.ApiUtils;

import java.util.concurrent.TimeUnit;

public class AnalyticsWorker extends ListenableWorker {
    public static final String TAG = "MOBILE_SESSION";
    public static final String CRASHLYTICS_TAG = "SESSION_EVENTS";
    public static final String SESSION_ANALYTICS_JOB = "SES_";
    public static final String ARG_SESSION_START = "ARG_SESSION_START";
    public static final String ARG_SESSION_END = "ARG_SESSION_END";

    public static final String IS_OLD_SESSION = "IS_OLD_SESSION";

    /**
     * Counted in runs: failure is returned when the current run number, getRunAttemptCount() + 1,
     * equals this value.
     */
    private final int TRY_THRESHOLD = 10;
    /**
     * HTTP 409 Conflict; the session is treated as already on the server, so the job ends without
     * retrying.
     */
    private final int SERVER_DUPLICATES_CODE = 409;
    private EventRepository eventRepository;

    public AnalyticsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        eventRepository = (EventRepository) CoreApp.get().provide("").provideRepository(EventRepository.class);
    }

    /**
     * The caller must put ARG_SESSION_START, and should put ARG_SESSION_END, VERSION_NUMBER,
     * VERSION_CODE and ARG_PROGRAM_ID, into the data.
     */
    public static void scheduleSessionAnalyticsWorker(Data data) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AnalyticsWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag(SESSION_ANALYTICS_JOB)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                .build();
        WorkManager workManager = WorkManager.getInstance(CoreApp.get());
        // The name uses whole seconds of the start, so a start of 123,456 ms gives "SES_123"; a
        // missing start gives "SES_0", because -1 / 1000 is 0 in integer division.
        String workerTag =  SESSION_ANALYTICS_JOB + data.getLong(ARG_SESSION_START, -1) / 1000;
        // KEEP ignores this request while a job with the same name is still pending or running, so
        // scheduling the same session twice sends it once.
        workManager.enqueueUniqueWork(workerTag, ExistingWorkPolicy.KEEP, request);
        Log.e(TAG, "Work Scheduled--------------- " + workerTag);
    }

    /**
     * WorkManager calls startWork on the main thread, which observeForever in sendAnalyticsRequest
     * needs; the returned future completes only when the completer is set.
     */
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        Data data = getInputData();
        Log.i(TAG, "onStartWorker (Try count: " + (getRunAttemptCount() + 1) + " )");
        Long sesStartMillis = data.getLong(ARG_SESSION_START, -1);
        // A missing start reads as -1, so a job without a positive start fails at once and is not
        // retried.
        if (sesStartMillis <= 0) {
            Log.i(TAG, "Dismissing worker, invalid numbers");
            return CallbackToFutureAdapter.getFuture(
                    completer -> {
                        completer.set(Result.failure());
                        return completer;
                    });
        }
        // Built before the future; it is null when the user is not authorized, and that case goes
        // down the retry path.
        LiveData<ApiResponse<Boolean>> networkRequest = getRequestLiveData(data);
        return CallbackToFutureAdapter.getFuture(
                completer -> {
                    sendAnalyticsRequest(networkRequest, completer, data);
                    return completer;
                });
    }

    /**
     * A null request counts as a failed attempt, so an unauthorized user causes retries until the
     * run limit.
     */
    private void sendAnalyticsRequest(LiveData<ApiResponse<Boolean>> networkRequest, CallbackToFutureAdapter.Completer<Result> completer, Data data) {
        if (networkRequest == null) {
            handleRequestFailed(null, completer);
            return;
        }
        networkRequest.observeForever(new Observer<ApiResponse<Boolean>>() {
            @Override
            public void onChanged(ApiResponse<Boolean> result) {
                boolean isResultSuccessfull = getRequestResult(result);
                Log.i(TAG, "Result: " + isResultSuccessfull);
                if (isResultSuccessfull) {
                    handleSuccess(completer);
                } else {
                    handleRequestFailed(result, completer);
                }
                // Only the first emitted response decides the result; removing the observer stops
                // later emissions from reaching the handlers and lets the worker be released.
                networkRequest.removeObserver(this);
            }
        });
    }

    /**
     * Clears the saved old session when this job was flagged as old, or when its start equals the
     * stored old-session start, so the same session is not queued again.
     */
    private void handleSuccess(CallbackToFutureAdapter.Completer<Result> completer) {
        Data data = getInputData();
        long sessionStartMillis = data.getLong(ARG_SESSION_START, 0);
        long sessionEndMillis = data.getLong(ARG_SESSION_END, 0);
        boolean isOldSessionReported = data.getBoolean(IS_OLD_SESSION, false);
        Prefs prefs = Prefs.getInstance(CoreApp.get());
        long oldSessionStartMillis = prefs.getPreferences(0).getLong(EventsTrackerViewModel.OLD_SESSION_START, -1);
        boolean isStoredOldSession = sessionStartMillis == oldSessionStartMillis;
        if (isOldSessionReported || isStoredOldSession) {
            EventsTrackerViewModel.saveOldSession(-1, -1);
        }
        // Asks the repository to remove the reported window's events only after the server
        // accepted them.
        eventRepository.deleteEvents(sessionStartMillis, sessionEndMillis);
        completer.set(Result.success());
    }

    /**
     * Each failed attempt is recorded in Crashlytics, including the final one, before the outcome
     * is chosen.
     */
    private void handleRequestFailed(ApiResponse<Boolean> result, CallbackToFutureAdapter.Completer<Result> completer) {
        FirebaseCrashlytics
                .getInstance()
                .recordException(new AssertionError("Error: " + getRequestErrorMessage(result)));
        if (isServerDuplicate(result)) {
            Log.i(TAG, "Stopping worker, server duplicate");
            completer.set(Result.failure());
        }  else if (getRunAttemptCount() + 1 == TRY_THRESHOLD) {
            Log.i(TAG, "Stopping worker, tried many times");
            completer.set(Result.failure());//stop the worker
        } else {
            Log.i(TAG, "Scheduling a retry for another time");
            // WorkManager reruns the job after the exponential backoff, starting at 10 seconds,
            // once the network constraint is met.
            completer.set(Result.retry());
        }
    }

    private boolean isServerDuplicate(ApiResponse<Boolean> result) {
        if (result == null) {
            return false;
        }
        return result.statusCode == SERVER_DUPLICATES_CODE;
    }

    /**
     * A null response or body counts as failure; otherwise ApiUtils judges the body.
     */
    private boolean getRequestResult(ApiResponse<Boolean> result) {
        if (result == null || result.body == null) {
            return false;
        }
        return ApiUtils.isResponseSuccesfull(result.body);
    }

    private String getRequestErrorMessage(ApiResponse<Boolean> result) {
        if (result == null) {
            return "Data is null";
        }
        return result.errorMessage;
    }

    /**
     * These keys are literal strings, so the scheduler must use exactly the same names; missing
     * values come back as null or -1 and are then skipped by trackSessionLength.
     */
    private LiveData<ApiResponse<Boolean>> getRequestLiveData(Data data) {
            return trackSessionLength(data.getLong(ARG_SESSION_START, -1),
                    data.getLong(ARG_SESSION_END, -1),
                    data.getString("VERSION_NUMBER"),
                    data.getInt("VERSION_CODE", -1),
                    data.getInt("ARG_PROGRAM_ID", -1));
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.e(TAG, "onStopWorker");
    }

    /**
     * Returns null when the user is not authorized; otherwise the repository's LiveData for the
     * push.
     */
    public LiveData<ApiResponse<Boolean>> trackSessionLength(final long startTimeMillis, final long endTimeMillis, String version, int versionCode, int programID) {
        if (!CoreApp.get().isAuthorized()) {
            return null;
        }
        // Session length in milliseconds; a start of 1,000 and an end of 61,000 give 60,000.
        long sessionLength = endTimeMillis - startTimeMillis;
        SessionEvents sessionEvents = SessionEvents.getNew(startTimeMillis);
        if (programID != -1) {
            sessionEvents.setProgramId(programID);
        }
        // A program ID of -1 is not set and keeps the field's default, 0.
        sessionEvents.setSessionDuration((int) (sessionLength));
        if (!TextUtils.isEmpty(version)) {
            sessionEvents.setAppVersion(version, versionCode);
        }
        CrashlyticsLogger.log(CRASHLYTICS_TAG, sessionEvents.toString());
        return eventRepository.pushEventToServer(startTimeMillis, endTimeMillis, sessionEvents);
    }
}
