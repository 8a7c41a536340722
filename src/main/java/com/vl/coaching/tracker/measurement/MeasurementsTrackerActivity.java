/*
 * Hosts the measurement tracker screen and opens the add-measurements form as its content. The
 * static open first lets openExternalTracker handle MeasurementTrackerSettings and, if that
 * returns true, starts nothing; otherwise it launches this activity with the task-mode flag.
 */
package com.vl.coaching.tracker.measurement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vl.coaching.R;
import com.vl.coaching.models.MeasurementTrackerSettings;
import com.vl.coaching.models.logs.MeasurementLog;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;

public class MeasurementsTrackerActivity extends TrackerActivity<MeasurementLog> {

	public static void open(Context activity, boolean openAsTask) {
		if (openExternalTracker(activity, MeasurementTrackerSettings.class)) {
			return;
		}
		Intent intent = new Intent(activity, MeasurementsTrackerActivity.class);
		// The flag is read back in onCreate under the same "ARG_TASK_MODE" key.
		intent.putExtra("ARG_TASK_MODE", openAsTask);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measurements_tracker);
		// Both branches push the add-log fragment, so the task-mode flag does not change what
		// onCreate shows.
		if (getIntent().getBooleanExtra("ARG_TASK_MODE", false)) {
			openAddLogScreen();
		} else {
			openAddLogScreen();
		}
	}

	@Override
	protected void openAddLogScreen() {
		// The fragment is pushed with the tag "AddMeasurementsLogFragment" into the container
		// returned by getFragmentContentViewId.
		pushFragmentToStack(AddMeasurementsLogFragment.create(), null, "AddMeasurementsLogFragment");
	}

	@Override
	protected boolean hasAddLogScreen() {
		return true;
	}

	@Override
	protected String getSuccessAddLogMessage() {
		return getString(R.string.measurements_success_add);
	}

	@Override
	protected int getFragmentContentViewId() {
		return R.id.fragment;
	}

	@Override
	protected int getTrackerType() {
		return TrackerType.MeasurementTracker;
	}

}
