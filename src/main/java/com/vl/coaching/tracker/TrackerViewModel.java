package com.vl.coaching.tracker;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vl.coaching.App;
import com.vl.coaching.models.logs.BaseGraphLog;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.models.responses.BaseLogsResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Base for Tracker model classes.
 * <p>Defines interface to accessing Graph and Logs data.</>
 * -----------------------------
 * ---------NETWORKING----------
 * -----------------------------
 *
 * NETWORKING is split into 2 parts: Gettings logs and getting graph data.
 * Logs returned always as straight list object while graph data might be different in
 * each tracker, so child classes will define object that will hold graph data.
 *
 * 1. Getting logs is the same for all trackers and that is why implemented here.
 * 2. Getting Graph - data is different for each tracker. So some initial pre-processing in child
 * tracker classes will be needed.
 *
 * -----------------------------
 * -----POSTING NEW LOG/s-------
 * -----------------------------
 * POSTING new log/s is also nee to intercept responses to update internal log and graph lists.
 *
 * NOTE:
 *
 * Data saved as values to enable single time getting values from them + updates with observers
 */
@SuppressWarnings("WeakerAccess")
public abstract class TrackerViewModel<T extends BaseLog, N extends BaseGraphLog>
        extends AndroidViewModel {

    /**
     * It has no initial value and is exposed as mutable through getTrackerEventsData.
     */
    private MutableLiveData<Event> trackerEventsData = new MutableLiveData<>();

    protected String lastGraphType;
    protected HashMap<String, List<N>> graphData = new HashMap<>();
    protected final MutableLiveData<List<N>> observableGraphData = new MutableLiveData<>();
    protected final MutableLiveData<BaseLogsResponse<T>> logsData = new MutableLiveData<>();
    protected final MutableLiveData<Integer> goalData = new MutableLiveData<>();



    /**
     * Observers first receive null. LogsTrackerFragment treats null as still loading.
     */
    public TrackerViewModel(Application application) {
        super(application);
        observableGraphData.setValue(null);
        logsData.setValue(null);
        goalData.setValue(null);
    }

    public LiveData<List<N>> getGraphData() {
        return observableGraphData;
    }

    public LiveData<BaseLogsResponse<T>> getLogsData() {
        return logsData;
    }

    public LiveData<Integer> getGoalData() {
        return goalData;
    }

    public MutableLiveData<Event> getTrackerEventsData() {
        return trackerEventsData;
    }

    protected void postTrackerEvent(@TrackerEvent int event) {
        // LiveData.setValue must run on the main thread, so the data loader callbacks in getLogs
        // must deliver there.
        trackerEventsData.setValue(new Event(event));
    }


    /**
     * Gets tracker logs.
     */
    public void getLogs() {
        // TrackerEvent in this class resolves to the nested TrackerViewModel.TrackerEvent. It
        // shadows the package-level annotation, which numbers events differently (LogAdded is 2
        // here, 1 there).
        App.getDataLoaderManager().<T>getTrackerLogs(getTrackerType(),
                //Logs loaded successfully
                logs -> {
                    // The status is forced true on the loaded response so the fragment displays
                    // it.
                    logs.setResponseStatus(true);
                    logsData.setValue(logs);
                    postTrackerEvent(TrackerEvent.LogsLoaded);
                },
                //Failed to load
                error -> {
                    // On failure, an empty response with status false is published so observers
                    // can drop the loading dialog and alert.
                    BaseLogsResponse<T> event = new BaseLogsResponse<>();
                    event.setResponseStatus(false);
                    logsData.setValue(event);
                    postTrackerEvent(TrackerEvent.LogsNotLoaded);
                });
    }

    protected void addLogToLogs(final T log) {
        BaseLogsResponse<T> logsValue = logsData.getValue();
        // This is a no-op until the first load has published a value. The list is sorted by
        // BaseLog's natural ordering. The same object is set again so observers are notified.
        if(logsValue != null) {
            logsValue.getLogs().add(log);
            Collections.sort(logsValue.getLogs());
            logsData.setValue(logsValue);
        }
    }

    protected N findLogForDate(final List<N> logs, final Date date) {
        // Scans from the last entry backwards and returns the first one dated at or after date.
        // With dates [1, 3, 5] and date 2, it returns 5, not 3. Null dates are skipped. An empty
        // list or no match returns null.
        for(int i = logs.size() - 1;i > -1;--i) {
            Date logDate = logs.get(i).getEntryDate();
            if(logDate != null &&
                    (logDate.after(date) || logDate.equals(date)))
                return logs.get(i);
        }
        return null;
    }

    public abstract int getTrackerType();
    public abstract void addLog(final T log);
    public abstract void getGraphData(final String graphType);
    public abstract void deleteLog(final int logId);

    /**
     * Encapsulation of event data that can be only sent once.
     */
    public static class Event {

        @TrackerEvent
        private int event;

        /**
         * One-shot event: consumers check isHandled and call markHandled, so a value redelivered
         * after re-observation is not processed twice.
         */
        private boolean isHandled = false;

        Event(@TrackerEvent int event) {
            this.event = event;
        }

        public int getEvent() {
            return event;
        }

        public boolean isHandled() {
            return isHandled;
        }

        public void markHandled() {
            isHandled = true;
        }
    }

    /**
     * TrackerViewModel events to notify corresponding listeners.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackerEvent {
        //Logs were loaded
        int LogsLoaded = 0;
        //Logs were not loaded
        int LogsNotLoaded = 1;
        //New log was posted to backend
        int LogAdded = 2;
        //New log was NOT posted to backend
        int LogNotAdded = 3;
        //Log was deleted from backend
        int LogDeleted = 4;
        //Log was NOT deleted from backend
        int LogNotDeleted = 5;
        //No event in progress
        int NoEvent = 6;
    }
}
