/*
 * Shows the user's blood pressure logs in a list whose adapter also holds a graph for a chosen
 * period, and lets a long press delete a log. onViewCreated restores the period, builds the
 * adapter and then loads the logs. A non-empty result is shown and triggers a graph load for the
 * current period. Picking a period reloads only the graph, while a confirmed delete reloads the
 * whole list. The view fields are nulled in onDestroyView, and the network callbacks check them or
 * isAdded before updating the list or showing an alert.
 */
package com.vl.coaching.tracker.bloodPressure;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.ellator.core.utils.ui.HorizontalDivider;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.models.responses.BPGraphDataResponse;
import com.vl.coaching.models.responses.BPLogResponse;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.tracker.TrackerFragment;
import com.vl.coaching.ui.adapter.BPLogAdapter;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Utils;

import java.util.ArrayList;

/**
 * Fragment with blood pressure logs list
 */
public class BPTrackerFragment extends TrackerFragment<BPLog> implements BPLogAdapter.OnPeriodPickedListener,
        BPLogAdapter.OnBPLogLongClickListener {

    public static final int REQUEST_ADD_BP = 1;

    private static final String STATE_PERIOD = "state_period";

    private RecyclerView recyclerView;

    private TextView emptyView;

    private ProgressBar progressBar;

    private BPLogAdapter adapter;

    /**
     * Graph period sent to the server and to the adapter; it starts as "Week", is saved in
     * onSaveInstanceState and is restored in onViewCreated.
     */
    private String currentGraphPeriod = "Week";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bptracker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the period before the adapter is built, so that the adapter and the first graph
        // request both use the saved value.
        if (savedInstanceState != null) {
            currentGraphPeriod = savedInstanceState.getString(STATE_PERIOD, "Week");
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BPLogAdapter(currentGraphPeriod, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDivider(getResources(), true));
        requestBPLogs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that late callbacks see the view as gone and skip their updates.
        progressBar = null;
        emptyView = null;
        recyclerView = null;
        adapter = null;
    }

    @Override
    protected void onLogAdded(BPLog newLog) {}

    @Override
    protected String getScreenTitle() {
        return getString(R.string.blood_pressure_logs_screen_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PERIOD, currentGraphPeriod);
    }

    @Override
    public void onBPLogLongClick(final int position) {
        // A negative id gets no confirmation dialog, and nothing is deleted.
        final int logId = adapter.getBPLogId(position);
        if (logId >= 0) {
            Dialogs.confirmDelete(getContext(), getString(R.string.user_notifications_delete_log), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteBPLog(logId);
                }
            });
        }
    }

    @Override
    public void onPeriodPicked(String period) {
        // Only the graph is refetched for the new period; the log list stays as it is.
        currentGraphPeriod = period;
        requestGraphData();
    }

    // Request functions ===========================================================================

    private void requestBPLogs() {
        // Without a connection, only an alert is shown and the current list stays unchanged.
        // Otherwise the list is hidden behind the progress bar until the response arrives.
        if (Utils.hasInternetConnection()) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            App.getDataLoaderManager().executeGetBPLogsRequest(new DataLoadingCallback<BPLogResponse>() {
                @Override
                public void onDataResponse(BPLogResponse result) {
                    showHistoryLogs(result.itemsList);
                }
            }, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception e) {
                    // The error is logged in every case, but the failure text is shown only while
                    // the fragment is attached.
                    L.e(e);
                    if (isAdded()) {
                        showError(getString(R.string.failure_alert_body));
                    }
                }
            });
        } else {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    private void deleteBPLog(int logId) {
        if (Utils.hasInternetConnection()) {
            final AlertDialog progress = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
            progress.show();
            // On success, observers get tracker type 22 and the list is reloaded while the view
            // still exists. The progress dialog is dismissed on both paths.
            App.getDataLoaderManager().executeDeleteBPLogRequest(logId, new DataLoadingCallback<BooleanResultResponse>() {
                @Override
                public void onDataResponse(BooleanResultResponse result) {
                    progress.dismiss();
                    AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(22);
                    if (recyclerView != null) {
                        requestBPLogs();
                    }
                }
            }, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception e) {
                    progress.dismiss();
                    if (isAdded()) {
                        Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
                    }
                }
            });
        } else {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    private void requestGraphData() {
        // Clears the graph in the adapter before the request, so the previous period's graph is
        // not shown while loading. On failure, an empty response object replaces it rather than
        // null.
        adapter.setGraphData(null, currentGraphPeriod);
        App.getDataLoaderManager().executeGetBPGraphDataRequest(currentGraphPeriod, new DataLoadingCallback<BPGraphDataResponse>() {
            @Override
            public void onDataResponse(BPGraphDataResponse result) {
                if (adapter != null) {
                    adapter.setGraphData(result, currentGraphPeriod);
                }
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception e) {
                if (adapter != null) {
                    adapter.setGraphData(new BPGraphDataResponse(), currentGraphPeriod);
                }
            }
        });
    }

    // UI functions ================================================================================

    private void showHistoryLogs(ArrayList<BPLog> itemsList) {
        // A null view field means the view was destroyed, so the response is dropped.
        if (progressBar != null && recyclerView != null && emptyView != null && adapter != null) {
            progressBar.setVisibility(View.GONE);
            // A null or empty list shows the no-history text, and no graph is requested in that
            // case.
            if (itemsList == null || itemsList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.tracker_no_history);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Inserts a copy of the first log, with type 0, at position 0, so the adapter gets
                // one more entry than the server sent. For example, 3 logs become 4, and the first
                // two hold the same date and values. The list from the response is changed in
                // place.
                final BPLog lastSavedPressure = itemsList.get(0);
                final BPLog zeroPressure = new BPLog();
                zeroPressure.setDate(lastSavedPressure.getDate());
                zeroPressure.setSystolic(lastSavedPressure.getSystolic());
                zeroPressure.setDiastolic(lastSavedPressure.getDiastolic());
                zeroPressure.type = 0;
                itemsList.add(0, zeroPressure);
                adapter.setLogs(itemsList);
                // The graph is loaded only after the logs arrive, and only when there is at least
                // one log.
                requestGraphData();
            }
        }
    }

    private void showError(String message) {
        // Hides both the list and the progress bar and shows the message in the empty view
        // instead.
        if (recyclerView != null && progressBar != null && emptyView != null) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
        }
    }
}
