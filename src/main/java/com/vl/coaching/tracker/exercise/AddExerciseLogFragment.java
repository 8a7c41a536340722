/*
 * Screen for adding an exercise log: the user sets a duration on the circular seek bar from
 * CircularAddLogFragment, may pick an exercise from a horizontal list, and may type distance,
 * calories and notes. Personal settings passed in the arguments feed a calorie estimate that
 * rewrites the calories field whenever the duration or the selected exercise changes. Pressing the
 * add icon builds an ExerciseLogParams from these inputs and sends it through the data loader,
 * whose callback records the new log and notifies observers. initialValues uses caloriesField, so
 * it can only run after onViewCreated has looked that field up.
 */
package com.vl.coaching.tracker.exercise;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.info.Exercise;
import com.vl.coaching.models.logs.ExerciseLog;
import com.vl.coaching.models.logs.ExerciseLogParams;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.CircularAddLogFragment;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackersInfo;
import com.ellator.progress.trackerUtils.IntegerInputFilter;
import com.vl.coaching.ui.view.CircularSeekBar;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Units;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AddExerciseLogFragment extends CircularAddLogFragment<ExerciseLog>
		implements ExercisesAdapter.OnExerciseSelectListener {

	/**
	 * Argument key under which the caller puts the user's personal settings; when the key is
	 * absent, _personalSettings stays null and every estimate comes out as 0.
	 */
	static final String PERSONAL_USER_SETTINGS_ARG = "PERSONAL_USER_SETTINGS_ARG";
	private UserPersonalSettingsResponse _personalSettings = null;
	private EditText caloriesField;
	/**
	 * Exercise currently chosen in the list, or null when none is selected; it supplies the MET
	 * value for the estimate and the activity id of the saved log.
	 */
	private Exercise selectedExercise;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey(PERSONAL_USER_SETTINGS_ARG)) {
			_personalSettings = getArguments().getParcelable(PERSONAL_USER_SETTINGS_ARG);
		}
		setPlusMinusButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_exercise_log, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		caloriesField = view.findViewById(R.id.calories_field);

		((EditText) view.findViewById(R.id.distance_field_units)).setText(Units.getResId(1));
		EditText distanceEdit = view.findViewById(R.id.distance_field);
		// The separator follows the app's current language rather than the device locale, so the
		// distance field accepts a comma instead of a point wherever that language uses one.
		char decimalSeparator = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent())).getDecimalSeparator();
		distanceEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decimalSeparator));
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.activities_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		recyclerView.addItemDecoration(
				new ExercisesAdapter.DividerDecorator(getActivity(), R.drawable.horizontal_list_divider));
		// The fragment itself is the selection listener, so taps in the list reach
		// onExerciseSelected.
		recyclerView.setAdapter(new ExercisesAdapter(this));
		// Called only after caloriesField has been looked up, because initialValues sets filters
		// on it.
		initialValues();
	}

	@Override
	protected void initialValues() {
		super.initialValues();
		// Calories accept only whole numbers from 0 to Integer.MAX_VALUE, which is the text that
		// Integer.valueOf later parses in onAddLogIconPressed.
		caloriesField.setFilters(new InputFilter[]{new IntegerInputFilter(0, Integer.MAX_VALUE)});
	}

	@Override
	protected String getScreenTitle() {
		return getString(R.string.exercise_screen_title);
	}

	@Override
	protected String getUnitsName() {
		return getString(R.string.units_minutes);
	}

	@Override
	protected int getTrackerType() {
		return TrackerType.ExerciseTracker;
	}

	@Override
	protected String pageNameForAnalytics() {
		return "Add activity";
	}

	@Override
	protected int getMinValue() {
		return 0;
	}

	@Override
	protected int getMaxValue() {
		return 179;
	}

	@Override
	protected int getDefaultValue() {
		return 0;
	}

	@Override
	public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
		super.onProgressChanged(circularSeekBar, progress, fromUser);
		// Each seek bar move recomputes the estimate, which can overwrite calories the user typed.
		calculateCalories();
	}

	@Override
	public void onAddLogIconPressed() {
		// Duration is always sent; activity, date, calories and notes are set only when present,
		// so empty inputs leave those params unset, and an exercise whose LUT id is 0 is sent
		// without an activity.
		ExerciseLogParams params = new ExerciseLogParams();
		params.setDuration(getTrackedValue());
		params.setLogSourceCode(1);
		if (selectedExercise != null && selectedExercise.getExerciseLUTId() != 0) {
			params.setActivityLut(String.valueOf(selectedExercise.getExerciseLUTId()));
		}

		if (!TextUtils.isEmpty(getLogDate())) {
			params.setDate(getLogDate());
		}

		if (!TextUtils.isEmpty(caloriesField.getText())) {
			params.setCalories(Integer.valueOf(caloriesField.getText().toString()));
		}

		if (!TextUtils.isEmpty(notesField.getText())) {
			params.setNotes(notesField.getText().toString());
		}

		// On success the new log joins the recent exercises, tracker observers are notified
		// through the shared live data, and addNewLog passes it on to the base screen.
		App.getDataLoaderManager().addExerciseLog(params, result -> {
			ExerciseLog newLog = result.getNewLog();
			TrackersInfo.addToRecentExercises(newLog);
			AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(2);
			addNewLog(newLog);
		}, this);
	}

	@Override
	protected Class<? extends AddLogSplashActivity> getSplash() {
		return AddExerciseLogSplashActivity.class;
	}

	@Override
	protected String preferenceKeyForOnboarding() {
		return "EXERCISE_ADD_ONBOARDING_POPUP_SHOWN";
	}

	@Override
	public void onExerciseSelected(Exercise exercise, boolean isSelected) {
		// Deselecting clears the choice, so the next estimate uses a MET of 0 and empties the
		// calories field.
		if (isSelected) {
			selectedExercise = exercise;
		} else {
			selectedExercise = null;
		}

		calculateCalories();
	}

	/**
	 * Estimates calories as MET times the scaled current weight times hours. It returns early when
	 * the tenant hides personal settings or the duration is 0, leaving the field's previous text
	 * in place. Example: MET 8, CurrentWeight 150 and 30 minutes give 8 * 68.04 * 0.5 = 272.16,
	 * floored to 272. A result of 0 or less, as with no exercise or no settings, empties the field
	 * rather than showing 0.
	 */
	private void calculateCalories() {
		if (!TenantSettings.isShowPersonalSettings()) {
			return;
		}
		int timeMinutes = getInputTrackedValue();
		if (timeMinutes == 0) {
			return;
		}
		float latestMET = selectedExercise == null ? 0 : selectedExercise.getMET();
		// Dividing by 60.0 keeps the fraction; integer division would turn 30 minutes into 0
		// hours.
		double timeHours = timeMinutes / 60.0;
		int caloriesBurned = 0;
		if (_personalSettings != null) {
			// calories = MET * scaled current weight * duration in hours
			caloriesBurned = (int) Math.floor(latestMET * (0.4536 * _personalSettings.CurrentWeight) * timeHours);
		}
		caloriesField.setText(caloriesBurned > 0 ? String.valueOf(caloriesBurned) : "");
	}

	@Override
	public boolean changesMade() {
		// A selected exercise, a duration away from its default of 0, or typed calories each count
		// as unsaved input; only when none applies does the base class decide.
		if (selectedExercise != null) {
			return true;
		}
		if (getTrackedValue() != getDefaultValue()) {
			return true;
		}
		if (!TextUtils.isEmpty(caloriesField.getText())) {
			return true;
		}
		return super.changesMade();
	}

	@Override
	public int getCircularIncrement() {
		return 5;
	}
}
