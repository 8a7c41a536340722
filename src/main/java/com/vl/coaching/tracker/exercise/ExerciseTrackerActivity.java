/*
 * Hosts the exercise tracker screens, showing either the log list or, in task mode, the add-log
 * screen straight away. Opening first gives an external tracker the chance to take over. When the
 * tenant shows personal settings, the add screen opens only after the user's settings are fetched;
 * a missing start weight sends the user to the settings screen, whose result comes back through
 * onActivityResult to retry or, in task mode, to close.
 */
package com.vl.coaching.tracker.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.ExerciseTrackerSettings;
import com.vl.coaching.models.logs.ExerciseLog;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.ui.activity.PersonalSettingsActivity;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;

public class ExerciseTrackerActivity extends TrackerActivity<ExerciseLog> {

	public static final int PERSONAL_SETTINGS_REQUEST_CODE = 431;


	/**
	 * Returns without starting anything when openExternalTracker reports that it handled the
	 * request for ExerciseTrackerSettings.
	 */
	public static void open(Context context, boolean taskMode) {
		if (TrackerActivity.openExternalTracker(context, ExerciseTrackerSettings.class)) {
			return;
		}
		Intent intent = new Intent(context, ExerciseTrackerActivity.class);
		intent.putExtra("ARG_TASK_MODE", taskMode);
		context.startActivity(intent);
	}

	public static void open(Activity context) {
		open(context, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excercise_tracker);
		// Task mode opens the add screen directly instead of pushing the list fragment.
		boolean taskMode = getIntent().getBooleanExtra("ARG_TASK_MODE", false);
		if (taskMode) {
			openAddLogScreen();
		} else {
			pushFragmentToStack(new ExerciseTrackerFragment(), null, "ExerciseTrackerFragment");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the settings screen's result is handled here: success retries the add screen, which
		// fetches the settings again, while any other result closes the activity in task mode and
		// keeps the list otherwise.
		if (requestCode == PERSONAL_SETTINGS_REQUEST_CODE) {
			boolean taskMode = getIntent().getBooleanExtra("ARG_TASK_MODE", false);
			if (resultCode == Activity.RESULT_OK) {
				openAddLogScreen();
			} else if (taskMode) {
				finish();
			}
		}
	}

	@Override
	protected void openAddLogScreen() {
		// Without personal settings the fragment gets no arguments, so it has no settings to
		// estimate calories from.
		if (!TenantSettings.isShowPersonalSettings()) {
			pushFragmentToStack(new AddExerciseLogFragment(), null, "AddExerciseLogFragment");
			return;
		}
		App.getDataLoaderManager().executeUserPersonalSettingsRequest(response -> {
			// A StartWeight of 0 or less counts as incomplete settings, and the alert's button
			// opens the settings screen for a result with PERSONAL_SETTINGS_REQUEST_CODE. A null
			// response falls to the else branch and opens the fragment with null settings.
			if (response != null && response.StartWeight <= 0) {
				Util.showAlert(this, "",
						getString(R.string.exercise_to_get_started),
						false, (dialog, which) -> PersonalSettingsActivity.open(ExerciseTrackerActivity.this,
										ExerciseTrackerActivity.PERSONAL_SETTINGS_REQUEST_CODE)
				);
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelable(AddExerciseLogFragment.PERSONAL_USER_SETTINGS_ARG, response);
				pushFragmentToStack(new AddExerciseLogFragment(), bundle, "AddExerciseLogFragment");
			}

		}, error -> Util.showAlert(this, "", getString(R.string.failure_alert_body), false));
	}

	@Override
	protected int getTrackerType() {
		return TrackerType.ExerciseTracker;
	}

	@Override
	protected int getFragmentContentViewId() {
		return R.id.activity_excercise_tracker;
	}

	@Override
	protected boolean hasAddLogScreen() {
		return true;
	}

	@Override
	protected String getSuccessAddLogMessage() {
		return getString(R.string.exercise_success_add);
	}
}
