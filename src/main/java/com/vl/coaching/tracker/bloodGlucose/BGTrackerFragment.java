/*
 * Lists blood glucose logs and offers data sync and device sync buttons, shown according to the
 * stored sync types. resetViews clears the view fields but not itemsList, so a recreated view
 * first shows the last loaded logs and then requests fresh ones. Requests run only with an
 * internet connection. Results go through showHistoryLogs, which does nothing once the views are
 * gone. A broadcast receiver, registered in onActivityCreated and removed in onDestroyView,
 * reloads the logs after a device sync reports new data. The data sync button checks the
 * connection status and offers to connect when it is not connected.
 */
package com.vl.coaching.tracker.bloodGlucose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.ellator.core.utils.ui.HorizontalDivider;
import com.vl.coaching.integrations.bluetooth.ui.BluetoothFragment;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.modules.ui.beans.LoginBean;
import com.vl.coaching.tracker.TrackerFragment;
import com.vl.coaching.ui.adapter.BGLogAdapter;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class BGTrackerFragment extends TrackerFragment<BGLog> implements View.OnClickListener {

    /**
     * onActivityResult matches this request code and reloads only when the result is RESULT_OK.
     */
    public static final int REQUEST_ADD_BG_LOG = 4;
    private TextView emptyView;
    private Button buttonSyncDevice;
    private ProgressBar progressBar;
    private Button buttonSyncData;
    private RecyclerView recyclerView;
    private BGLogAdapter adapter;

    /**
     * Survives onDestroyView, unlike the view fields, and feeds the cached display in
     * onCreateView.
     */
    private ArrayList<BGLog> itemsList;
    private BroadcastReceiver mGattUpdateReceiver;

    private List<Integer> mBGSyncTypes;
    private AlertDialog progressDialog;

    public static BGTrackerFragment create() {
        return new BGTrackerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Re-read from preferences on every onCreate, as the activity's hasAddLogScreen does.
        mBGSyncTypes = LoginBean.parseBgSyncTypes(Prefs.getString("BG_SYNC_TYPES", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bg_log, container, false);

        initViews(view);

        // Cached logs are shown before the new request, so a recreated view is not blank while the
        // request runs.
        if (itemsList != null && !itemsList.isEmpty())
            showHistoryLogs(itemsList);
        requestBGLogs();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Registered against the activity here and unregistered in onDestroyView. Both steps
            // need an attached activity, so they are skipped when getActivity() returns
            // null.
            mGattUpdateReceiver = new BleBroadcastReceiver();

            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.vl.ferro.le.ACTION_SYNCED_DATA");
            getActivity().registerReceiver(mGattUpdateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetViews();

        if (mGattUpdateReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
            mGattUpdateReceiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.d("onActivityResult " + resultCode + " - " + requestCode + " " + data);

        if (requestCode == REQUEST_ADD_BG_LOG && resultCode == Activity.RESULT_OK) {

            // The list is hidden only when a request will actually be sent; offline, requestBGLogs
            // shows a network alert and the current list stays visible.
            if (Utils.hasInternetConnection()) {
                recyclerView.setVisibility(View.GONE);
            }
            requestBGLogs();

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_sync_bt) {
            // The cast requires the host to be a BGTrackerActivity.
            if (getActivity() != null) {
                ((BGTrackerActivity) getActivity()).pushFragmentToStack(BluetoothFragment.class, null, "BluetoothFragment");
            }
        } else if (v.getId() == R.id.button_sync_ha) {
            syncHumanApi();
        }
    }

    private void initViews(View view) {
        View syncButtonsContainer = view.findViewById(R.id.sync_buttons_layout);
        emptyView = view.findViewById(R.id.empty_view);
        buttonSyncDevice = view.findViewById(R.id.button_sync_bt);
        buttonSyncData = view.findViewById(R.id.button_sync_ha);
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BGLogAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDivider(getResources(), true, getResources().getDimensionPixelSize(R.dimen.margin_default)));

        progressDialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));

        // Sync types: 0 hides all sync buttons, 1 shows data sync, 2 shows device sync
        for (int syncType : mBGSyncTypes) {
            // Buttons are only ever made visible here, never hidden, so each one keeps its layout
            // visibility unless its type is listed. Unknown types are ignored.
            switch (syncType) {
                case 0:
                    syncButtonsContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    buttonSyncData.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    buttonSyncDevice.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        buttonSyncData.setOnClickListener(this);
        buttonSyncDevice.setOnClickListener(this);
    }

    private void resetViews() {
        emptyView = null;
        buttonSyncData = null;
        buttonSyncDevice = null;
        progressBar = null;
        recyclerView = null;
        adapter = null;
        // The dialog is dismissed before the reference is dropped so its window does not stay
        // attached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void requestBGLogs() {
        if (Utils.hasInternetConnection()) {

            // The progress bar appears only when there is no cached list to show meanwhile.
            if (itemsList == null || itemsList.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The request is keyed by today's date, formatted as year-month-day.
            String date = DateUtils.formatDate(new Date(), DateUtils.getFormatter("yyyy-MM-dd"));

            App.getDataLoaderManager().executeGetBGLogsRequest(date, data -> {
                // The result is stored even if the view has since been destroyed, so a later
                // onCreateView can show it. showHistoryLogs then does nothing because its views
                // are null.
                itemsList = data.itemsList;
                showHistoryLogs(itemsList);
            }, error -> {
                // The error path needs all three views, since the request may finish after
                // onDestroyView has nulled them.
                if (progressBar != null && recyclerView != null && emptyView != null) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.failure_alert_body);
                }
            });
        } else {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    private void showHistoryLogs(List<BGLog> logs) {
        // Returns without changes when called after resetViews or before initViews.
        if (progressBar == null || emptyView == null || recyclerView == null || adapter == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        // Both null and empty results show the no-history text instead of the list.
        if (logs == null || logs.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.tracker_no_history);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setLogs(logs);
        }
    }

    private void syncHumanApi() {
        // The dialog is null after resetViews, hence the checks here and in both callbacks.
        if (progressDialog != null) {
            progressDialog.show();
        }
        buttonSyncData.setText(getString(R.string.blood_glucose_syncing));
        App.getDataLoaderManager().executeIHealthStatusRequest(data -> {
            if (progressDialog != null) {
                // hide keeps the dialog for the next sync; it is dismissed only in resetViews.
                progressDialog.hide();
            }
            // The callback can arrive after the view is destroyed, when buttonSyncData is null.
            if (buttonSyncData == null) {
                return;
            }
            if (data.isConnected()) {
                buttonSyncData.setText(getString(R.string.connected_to_, getString(R.string.human_api_string)));
                requestBGLogs();
            } else {
                buttonSyncData.setText(getString(R.string.human_api_not_connected));

                if (getActivity() != null) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.connect_human_api))
                            .setPositiveButton(getString(R.string.general_ok), (dialog1, which) -> connectHumanAPI())
                            .show();
                }

            }
        }, error -> {
            if (progressDialog != null) {
                progressDialog.hide();
            }
        });
    }

    @Override
    protected void onHumanAPIConnected(final boolean isConnected) {
        if (isConnected) {
            buttonSyncData.setText(getString(R.string.connected_to_, getString(R.string.human_api_string)));
            requestBGLogs();
        } else {
            buttonSyncData.setText(getString(R.string.human_api_not_connected));
        }
    }

    @Override
    protected void onLogAdded(BGLog newItem) {
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.blood_glucose_log_screen_title);
    }

    /**
     * As an inner class, it calls requestBGLogs and getActivity on the owning fragment.
     */
    private class BleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            Timber.i("BleBroadcastReceiver onReceive " + intent.getAction());
            if (action == null) {
                return;
            }

            switch (action) {
                case "com.vl.ferro.le.ACTION_SYNCED_DATA":
                    // A missing extra defaults to false, so only a broadcast that reports synced
                    // data triggers a reload and the toast.
                    if (intent.getBooleanExtra("com.vl.ferro.le.EXTRA_SYNCED_DATA", false)) {
                        requestBGLogs();
                        Toast.makeText(getActivity(), R.string.blood_glucose_success_sync, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Blood glucose logs";
    }
}
