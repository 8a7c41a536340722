/*
 * Shows a tracker's log history in a list and lets the user delete entries. Once the activity
 * exists, it gets the view model from getViewModel, shows a progress dialog and observes the logs
 * LiveData. The first non-null response closes the dialog and then either rebuilds the list
 * adapter or shows a failure alert. A delete goes from the adapter's callback to a yes/no dialog
 * and then to the view model's deleteLog.
 */
package com.vl.coaching.tracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.R;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.models.logs.BaseGraphLog;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.provant.LinearListView;
import com.vl.coaching.provant.Util;

import java.util.List;

/**
 * Screen that supports Logs model representation.
 */
public abstract class LogsTrackerFragment<T extends BaseLog, N extends BaseGraphLog>
        extends TrackerFragment<T> implements BaseTrackerLogsListAdapter.OnDeleteLogListener<T> {

    /**
     * Set in onViewCreated, which the fragment lifecycle runs before onActivityCreated, so it is
     * ready before the logs observer is registered.
     */
    @Nullable
    private LinearListView logsListView;

    protected CustomDialog mCustomDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Descendants must override getViewModel to return a non-null model, because observeData
        // calls methods on it right away.
        observeData(getViewModel());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logsListView = view.findViewById(R.id.history_listview);
        if(logsListView == null) {
            throw new AssertionError("Error. Descendants should provide LinearListView with id " +
                    "history_listview");
        }
    }

    /**
     * @return TrackerViewModel for this screen
     */
    protected TrackerViewModel<T, N> getViewModel() {
        return null;
    }

    protected void observeData(TrackerViewModel<T, N> viewModel) {
        // The dialog is created once and reused, so later calls only show it again.
        if(mCustomDialog == null) {
            mCustomDialog = new CustomDialog(this.getActivity());
        }
        mCustomDialog.show();
        viewModel.getLogsData().observe(getViewLifecycleOwner(), logsListBaseLogsResponse -> {
            // The view model starts with a null logs value, so this skips that first emission and
            // keeps the progress dialog visible until a real success or failure response arrives.
            if (logsListBaseLogsResponse != null) {
                mCustomDialog.dismiss();
                if (logsListBaseLogsResponse.responseStatus()) {
                    displayLogs((logsListBaseLogsResponse.getLogs()));
                } else {
                    Util.showAlert(
                            getActivity(),
                            getResources().getString(R.string.general_alert),
                            getResources().getString(R.string.failure_alert_body),
                            false, true);
                }
            }
        });
    }


    /**
     * Gets log formatter corresponding to the Log model used in descendant.
     **/
    protected abstract BaseTrackerLogsListAdapter.LogFormatter<T> getLogFormatter();

    protected void displayLogs(List<T> logsList) {
        // A null list leaves the current adapter in place. Otherwise every update builds a fresh
        // adapter, with this fragment as its delete listener.
        if (logsList != null) {
            BaseTrackerLogsListAdapter<T> mAdapter = new BaseTrackerLogsListAdapter<>(getActivity(),
                    logsList,
                    this,
                    getLogFormatter());
            logsListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDeleteLog(final T log) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be cancelled, so it closes only through the yes or no button.
        builder.setCancelable(false);
        builder.setMessage(R.string.delete_log_alert);
        builder.setPositiveButton(getResources().getString(R.string.general_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The id is cast to int because deleteLog takes an int id.
                getViewModel().deleteLog((int)log.getLogID());
            }
        });
        builder.setNegativeButton(getString(R.string.general_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
}
