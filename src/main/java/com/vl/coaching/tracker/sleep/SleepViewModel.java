/*
 * Loads and caches sleep data for the tracker screens: graph data per period type, today's graph
 * entry, the goal, and add and delete requests to the data loader. Each successful callback
 * updates LiveData inherited from TrackerViewModel. Add and delete also post a TrackerEvent and a
 * tracker-type notice on AddLogObservable, so screens and other listeners can refresh.
 * lastGraphType remembers the last requested period so that add and delete can reload the same
 * chart.
 */
package com.vl.coaching.tracker.sleep;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vl.coaching.App;
import com.vl.coaching.models.logs.SleepGraphLog;
import com.vl.coaching.models.logs.SleepLog;
import com.vl.coaching.models.responses.BaseLogsResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackerViewModel;

import java.util.Calendar;

public class SleepViewModel extends TrackerViewModel<SleepLog, SleepGraphLog>
{
    private final MutableLiveData<SleepGraphLog> todaySleepData = new MutableLiveData<>();

    public SleepViewModel(Application application)
    {
        super(application);
        // An explicit null means observers of today's data receive a value right away, so the
        // today label shows 0 before any graph has loaded.
        todaySleepData.setValue(null);
    }

    @Override
    public void getGraphData(final String type)
    {
        lastGraphType = type;
        // A cached result for this type is shown at once, but a fresh request is still sent and
        // replaces the cache when it succeeds.
        if(graphData.get(type) != null)
            observableGraphData.setValue(graphData.get(type));
        App.getDataLoaderManager().getSleepGraphData(type,
                result ->
                {
                    goalData.setValue(result.getGoal());
                    graphData.put(type, result.getGraphLogs());
                    observableGraphData.setValue(result.getGraphLogs());

                    // Clearing the time fields gives midnight at the start of the current day in
                    // the device time zone, which is the date passed to findLogForDate.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    todaySleepData.setValue(findLogForDate(result.getGraphLogs(), calendar.getTime()));
                },
                error ->
                {
                    // On failure the cached chart stays if there is one; only a type with nothing
                    // cached emits null.
                    if(graphData.get(type) == null)
                        observableGraphData.setValue(null);
                });
    }

    public LiveData<SleepGraphLog> getTodaySleepData()
    {
        return todaySleepData;
    }

    @Override
    public void deleteLog(final int logId)
    {
        App.getDataLoaderManager().deleteSleepLog(logId,
                result ->
                {
                    if(result.getResult())
                    {
                        // The current response is changed in place and set again so that observers
                        // are notified. If no logs are loaded yet, only the notifications below
                        // run.
                        BaseLogsResponse logsResponse = logsData.getValue();
                        if (logsResponse != null) {
                            logsResponse.deleteLog(logId);
                            logsData.setValue(logsResponse);
                        }
                        // Notify observers that log was deleted
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogDeleted);

                        // Notify tracker type observers that log was deleted
                        AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(getTrackerType());
                        // Reloads the chart for the last shown period so it reflects the deletion.
                        getGraphData(lastGraphType);
                    }
                    else
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted);
                },
                error -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted));
    }

    @Override
    public void addLog(final SleepLog newLog)
    {
        App.getDataLoaderManager().addSleepLog(newLog,
                result ->
                {
                    // A response without a new log counts as a failure, the same as a network
                    // error.
                    if(result.getNewLog() != null)
                    {
                        addLogToLogs(result.getNewLog());
                        getGraphData(lastGraphType);

                        // Notify tracker type observers that log was newly added
                        AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(getTrackerType());

                        // Notify observers about result
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogAdded);
                    }
                    else
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded);
                },
                error -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded));
    }

    @Override
    public int getTrackerType()
    {
        return TrackerType.SleepTracker;
    }
}
