/*
 * Hosts the weight tracker screens in one container. open() first gives openExternalTracker the
 * chance to take over, and otherwise starts this activity with a task-mode flag. onCreate asks the
 * activity-scoped view model for "Week" graph data and for logs, then either goes straight to the
 * add screen or shows WeightTrackerFragment. The add screen gets the most recent log as its
 * default, taken from the visible tracker fragment or fetched through the data loader; it opens
 * with no default when there is no log or the fetch fails.
 */
package com.vl.coaching.tracker.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.WeightTrackerSettings;
import com.vl.coaching.models.logs.WeightLog;
import com.vl.coaching.models.responses.WeightLogsResponse;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;

public class WeightTrackerActivity extends TrackerActivity<WeightLog> {
	
	public static void open(Context activity, boolean isTaskMode) {
		// When this returns true, nothing is started here.
		if (openExternalTracker(activity, WeightTrackerSettings.class)) return;
		Intent intent = new Intent(activity, WeightTrackerActivity.class);
		intent.putExtra("ARG_TASK_MODE", isTaskMode);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracker);
		
		// Scoped to this activity, so both fragments get this same instance and share the data
		// requested below.
		WeightTrackerViewModel  viewModel = ViewModelProviders.of(this).get(WeightTrackerViewModel.class);
		viewModel.getGraphData("Week");
		viewModel.getLogs();
		// Task mode skips the tracker overview and opens the add-log screen directly.
		if (getIntent().getBooleanExtra("ARG_TASK_MODE", false)) {
			openAddLogScreen();
		} else {
			pushFragmentToStack(new WeightTrackerFragment(), null, "WeightTrackerFragment");
		}
	}
	
	@Override
	protected int getTrackerType() {
		return TrackerType.WeightTracker;
	}
	
	@Override
	protected boolean hasAddLogScreen() {
		return true;
	}
	
	@Override
	protected int getFragmentContentViewId() {
		return R.id.tracker;
	}
	
	@Override
	protected String getSuccessAddLogMessage() {
		return getString(R.string.weight_success_add);
	}
	
	@Override
	protected void openAddLogScreen() {
		// Only WeightTrackerFragment holds loaded logs; from any other fragment, or with none, the
		// logs are requested through the data loader while a progress dialog is shown.
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof WeightTrackerFragment) {
            WeightTrackerFragment f = (WeightTrackerFragment) fragment;
			WeightLog weightLog = f.getLastLog();
			openAddScreen(weightLog);
		} else {
			final AlertDialog progressDialog = Dialogs.progressDialog(this, Res.getString(R.string.general_please_wait), R.style.DialogTheme_PickerDialogWeight);
			progressDialog.show();
			App.getDataLoaderManager().getWeightLogs(new DataLoadingCallback<WeightLogsResponse>() {
				@Override
				public void onDataResponse(WeightLogsResponse result) {
					progressDialog.dismiss();
					// Element 0 is treated as the most recent log, as in getLastLog; an empty
					// response gives no default.
					WeightLog weightLog = result.getWeightLogs().isEmpty() ? null : result.getWeightLogs().get(0);
					openAddScreen(weightLog);
				}
			}, new DataErrorCallback() {
				@Override
				public void onErrorResponse(Exception error) {
					progressDialog.dismiss();
					openAddScreen(null);
				}
			});
		}
	}
	
	private void openAddScreen(final WeightLog weightLog) {
		// A null bundle means the fragment starts without ARG_DEFAULT_LOG, so its default weight
		// stays 0.
		Bundle params = null;
		if (weightLog != null) {
			params = new Bundle();
			params.putParcelable(AddWeightLogFragment.ARG_DEFAULT_LOG, weightLog);
		}
		pushFragmentToStack(AddWeightLogFragment.class, params, "AddWeightLogFragment");
	}
	
}
