/*
 * Step-tracker view model that loads step graph data and step logs through the app's data loader
 * and publishes them as LiveData. getGraphData shows any cached series for the chosen graph type
 * at once, then fetches it again and also pulls out today's log into todayStepsData. addLog and
 * deleteLog call the loader, post tracker events, broadcast the tracker type through
 * AddLogObservable and re-run getGraphData with the last requested type, so the chart follows each
 * change. The callbacks use setValue, which must run on the main thread.
 */
package com.vl.coaching.tracker.step;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vl.coaching.App;
import com.vl.coaching.models.logs.StepGraphLog;
import com.vl.coaching.models.logs.StepLog;
import com.vl.coaching.models.responses.BaseLogsResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackerViewModel;

import java.util.Calendar;

public class StepsViewModel extends TrackerViewModel<StepLog, StepGraphLog> {
    /**
     * Holds today's entry from the most recent graph load, or null when nothing has loaded yet or
     * no entry matched.
     */
    private final MutableLiveData<StepGraphLog> todayStepsData = new MutableLiveData<>();

    public StepsViewModel(Application app) {
        super(app);
        todayStepsData.setValue(null);
    }

    @Override
    public int getTrackerType() {
        return TrackerType.StepTracker;
    }

    LiveData<StepGraphLog> getTodayStepsData() {
        return todayStepsData;
    }

    @Override
    public void getGraphData(final String graphType) {
        // Remembered so addLog and deleteLog can reload the same graph after a change.
        lastGraphType = graphType;
        // A cached series is shown at once while the fresh request runs; the success callback then
        // replaces it.
        if (graphData.get(graphType) != null) {
            observableGraphData.setValue(graphData.get(graphType));
        }
        App.getDataLoaderManager().getStepGraphData(graphType,
                graphData1 -> {
                    goalData.setValue(graphData1.getGoal());
                    graphData.put(graphType, graphData1.getGraphData());
                    observableGraphData.setValue(graphData1.getGraphData());

                    // Midnight of the current day in the default time zone, so the lookup compares
                    // against the start of the day rather than the current time.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    todayStepsData.setValue(findLogForDate(graphData1.getGraphData(), cal.getTime()));
                }, error -> {
                    // On failure a cached series stays on screen; observers get null only when
                    // nothing was ever loaded for this type.
                    if (graphData.get(graphType) == null)
                        observableGraphData.setValue(null);
                });

    }

    @Override
    public void deleteLog(int logId) {
        App.getDataLoaderManager().deleteStepLog(logId,
                response -> {
                    if (response.getResult()) {
                        // The list is edited in place, then set again so that observers are
                        // notified of the change.
                        BaseLogsResponse tempList = logsData.getValue();
                        if (tempList != null) {
                            tempList.deleteLog(logId);
                            logsData.setValue(tempList);
                        }
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogDeleted);
                        AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(getTrackerType());
                        getGraphData(lastGraphType);
                    } else {
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted);
                    }
                },
                error -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted));
    }

    @Override
    public void addLog(final StepLog logToAdd) {
        App.getDataLoaderManager().addStepLog(logToAdd,
                response -> {
                    if (response.getNewLog() != null) {
                        addLogToLogs(response.getNewLog());
                        getGraphData(lastGraphType);
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogAdded);
                        AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(getTrackerType());
                    } else {
                        postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded);
                    }
                },
                error -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded));
    }
}
