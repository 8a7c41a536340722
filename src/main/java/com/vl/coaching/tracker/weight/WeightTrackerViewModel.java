/*
 * Runs the weight tracker screen on top of the shared tracker view model. It loads graph data for
 * each graph type, the goal weight and today's entry, and it adds or deletes weight logs through
 * the app's data loader. Results reach the UI through LiveData fields: some are inherited (graph
 * cache, observable graph data, goal, logs) and one local field holds today's entry. After a
 * successful add or delete it reloads the graph for lastGraphType, which getGraphData records.
 * Outcomes are posted as tracker events, and saves also notify a global add-log observable and
 * analytics.
 */
package com.vl.coaching.tracker.weight;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellator.messenger2.model.Message;
import com.vl.coaching.App;
import com.vl.coaching.app.analytic.trackers.CircularTrackerAnalytics;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.models.logs.WeightGraphLog;
import com.vl.coaching.models.logs.WeightLog;
import com.vl.coaching.models.logs.WeightLogParams;
import com.vl.coaching.models.responses.BaseLogsResponse;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.UserGoalResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Units;

import java.util.Calendar;
import java.util.Date;

public class WeightTrackerViewModel extends TrackerViewModel<WeightLog, WeightGraphLog> {

    /**
     * Holds the graph entry that matches today's midnight and is refreshed each time graph data
     * arrives; it starts as null, so observers see no entry until the first response.
     */
    private MutableLiveData<WeightGraphLog> todayWeightData = new MutableLiveData<>();
    private CircularTrackerAnalytics analytics;

    public WeightTrackerViewModel(Application application) {
        super(application);
        todayWeightData.setValue(null);
        // Analytics events are tagged with the constant weight tracker type.
        analytics = new CircularTrackerAnalytics(getTrackerType());
    }

    @Override
    public void getGraphData(final String type) {
        // Remembered so that deleteLog and addLog can later refresh the same graph type.
        lastGraphType = type;

        // Cached data for this type is published at once and then replaced when the network
        // response arrives.
        if (graphData.get(type) != null) {
            observableGraphData.setValue(graphData.get(type));
        }

        App.getDataLoaderManager().getWeightGraphData(type, graphDataResponse -> {
            if (graphDataResponse != null) {
                graphData.put(type, graphDataResponse.getGraphData());

                observableGraphData.setValue(graphDataResponse.getGraphData());

                // Today is truncated to local midnight, so 14:35:12.250 becomes 00:00:00.000;
                // findLogForDate is then given the start of the day rather than the current time.
                Calendar now = Calendar.getInstance();
                now.set(Calendar.HOUR_OF_DAY, 0);
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);

                Date today = now.getTime();

                todayWeightData.setValue(findLogForDate(graphDataResponse.getGraphData(), today));
            }

        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception error) {
                // On failure the cached graph stays visible; null is published only when nothing
                // is cached for this type.
                if (graphData.get(type) == null) {
                    observableGraphData.setValue(null);
                }
            }
        });

        App.getDataLoaderManager().getGoalSettings(new DataLoadingCallback<UserGoalResponse>() {
            @Override
            public void onDataResponse(UserGoalResponse result) {
                if (result != null && result.getUserGoals() != null) {
                    // The goal is cast to int, which truncates: a goal of 72.8 is published as 72.
                    goalData.setValue((int) result.getUserGoals().getGoalWeight());
                }
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception error) {
                // A failed goal request publishes 0, while a null response or null goals leaves
                // the previous value untouched.
                goalData.setValue(0);
            }
        });
    }

    @Override
    public int getTrackerType() {
        return TrackerType.WeightTracker;
    }

    @Override
    public void deleteLog(final int logId) {
        App.getDataLoaderManager().deleteWeightLog(logId, new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse result) {
                // On success the cached logs response is edited in place and set again, so
                // observers see the removal without a reload of the list.
                if (result.getResult()) {
                    BaseLogsResponse logResponse = logsData.getValue();

                    if (logResponse != null) {
                        logResponse.deleteLog(logId);
                        logsData.setValue(logResponse);
                    }
                    postTrackerEvent(TrackerViewModel.TrackerEvent.LogDeleted);
                    // The graph is refetched with the last type so that the shown chart reflects
                    // the deletion.
                    getGraphData(lastGraphType);
                } else {
                    postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted);
                }
            }

        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception error) {
                postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotDeleted);
            }
        });
    }

    @Override
    public void addLog(final WeightLog newLog) {
        WeightLogParams params = new WeightLogParams();

        params.setWeight(newLog.getWeight());

        // Notes and date are sent only when non-empty; otherwise the params leave them unset.
        if (!TextUtils.isEmpty(newLog.getNotes()))
            params.setNotes(newLog.getNotes());

        if (!TextUtils.isEmpty(newLog.getDate())) {
            params.setDate(newLog.getDate());
        }

        App.getDataLoaderManager().addWeightLog(params, response -> {
            if (response.getResult()) {
                // On success both the log list and the graph are reloaded from the server rather
                // than patched locally.
                getLogs();
                getGraphData(lastGraphType);
                postTrackerEvent(TrackerViewModel.TrackerEvent.LogAdded);
                // Screens that observe AddLogObservable learn that a weight log was added;
                // postValue allows this call from any thread.
                AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(getTrackerType());

                analytics.trackerSaved(newLog.getWeight());

                // The note analytics event fires only when a note was supplied.
                if (!Strings.isEmpty(newLog.getNotes())) {
                   analytics.trackerNoteSaved();
                }

            }
            else {
                postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded);
        }
        }, error -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded));
    }

    public void sendMessageToChat(float weight, String note) {
        // Builds the chat body from the weight, the note and whether imperial units are active,
        // then sends it as a tracker message tagged "WEIGHT".
        String message = Message.bodyfromWeight(Units.isImperial(), weight, note);

        MessengerManager.get().sendTrackerMessage(message, "WEIGHT");
    }

    /**
     * Package-private, so only code in this package can observe today's entry.
     */
    LiveData<WeightGraphLog> getTodayWeightData() {
        return todayWeightData;
    }
}
