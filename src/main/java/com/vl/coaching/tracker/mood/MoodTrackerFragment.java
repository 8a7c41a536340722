/*
 * Loads the mood logs through the app's data loader when the view is created. It loads them again
 * after each add and each confirmed delete, and rebuilds the list adapter from every response. The
 * fragment is the adapter's delete listener, so a long press comes back through onDeleteMoodLog,
 * asks for confirmation and then calls the server. Callbacks that arrive after the view or
 * activity is gone are dropped.
 */
package com.vl.coaching.tracker.mood;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.models.logs.MoodLog;
import com.vl.coaching.tracker.TrackerFragment;
import com.vl.coaching.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Mood history: the user's mood logs, newest as the server orders them. A long press offers to
 * delete a log. The list is reloaded after a log is added or deleted.
 */
public class MoodTrackerFragment extends TrackerFragment<BaseLog> implements MoodLogsListAdapter.OnDeleteMoodLogListener {

    private ListView historyList;
    private View noLogsLabel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mood_tracker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        historyList = view.findViewById(R.id.history_listview);
        noLogsLabel = view.findViewById(R.id.no_recent_logs_available);
        // Runs after both views are found, because displayLogs writes to historyList and
        // noLogsLabel.
        loadLogs();
    }

    private void loadLogs() {
        App.getDataLoaderManager().getMoodLogs(response -> {
            // A response after the view is destroyed is ignored, as the stored views would belong
            // to a layout no longer shown.
            if (getView() == null) return;
            // A null response or a null list is shown as an empty list, so the no-logs label
            // appears.
            displayLogs(response != null && response.getMoodLogs() != null
                    ? response.getMoodLogs() : new ArrayList<>());
        }, error -> {
            if (getActivity() == null) return;
            Util.showAlert(getActivity(), getString(R.string.general_alert),
                    getString(R.string.failure_alert_body), false, true);
        });
    }

    private void displayLogs(List<MoodLog> logs) {
        noLogsLabel.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is made for each load, replacing every row instead of updating rows in
        // place.
        historyList.setAdapter(new MoodLogsListAdapter(getActivity(), logs, this));
    }

    @Override
    public void onDeleteMoodLog(final MoodLog log) {
        // The dialog is not cancelable, so only Yes or No closes it; only Yes sends the delete.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.delete_log_alert)
                .setPositiveButton(R.string.general_yes, (dialog, which) -> deleteLog(log))
                .setNegativeButton(R.string.general_no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deleteLog(MoodLog log) {
        // The list is reloaded only when the server's result is true. A false result and a request
        // error show the same alert.
        App.getDataLoaderManager().deleteMoodLog((int) log.getLogID(), result -> {
            if (getActivity() == null) return;
            if (result.getResult()) {
                Toast.makeText(getActivity(), R.string.mood_success_delete, Toast.LENGTH_LONG).show();
                loadLogs();
            } else {
                Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body), false, true);
            }
        }, error -> {
            if (getActivity() == null) return;
            Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body), false, true);
        });
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.mood_tracker);
    }

    @Override
    protected void onLogAdded(BaseLog log) {
        // Reloads only while a view exists; otherwise onViewCreated loads the list when the view
        // is next built.
        if (getView() != null) loadLogs();
    }
}
