/*
 * Lets the user pick a weight on a circular picker and posts it as a new WeightLog through the
 * activity-scoped WeightTrackerViewModel. onCreate reads an optional default log from the
 * arguments and sets the base picker to float values with plus/minus buttons. onViewCreated
 * subscribes to tracker events, then applies the initial values. Pressing the add icon builds the
 * log, shows a progress dialog and calls addLog. The LogAdded or LogNotAdded event later dismisses
 * that dialog and either sends the value to chat when enabled and resets the form, or re-enables
 * the post icon and shows a failure alert.
 */
package com.vl.coaching.tracker.weight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.WeightLog;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.CircularAddLogFragment;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Units;

public class AddWeightLogFragment extends CircularAddLogFragment<WeightLog> {
	
	/**
	 * Upper picker bounds, chosen by getMaxValue according to Units.isImperial(); the lower bound
	 * is always 0.
	 */
	private static final int MAX_KG		= 227;
	private static final int MAX_POUNDS	= 500;
	
	static final String ARG_DEFAULT_LOG = "ARG_DEFAULT_LOG";
	
	/**
	 * Weight of the log passed under ARG_DEFAULT_LOG, or 0 when none was given; it seeds the
	 * picker and is the baseline that changesMade compares against.
	 */
	private float defaultValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The key check skips reading an absent parcelable; WeightTrackerActivity adds the key
		// only when it has a previous log.
		if (getArguments() != null && getArguments().containsKey(ARG_DEFAULT_LOG)) {
			WeightLog weightLog = getArguments().getParcelable(ARG_DEFAULT_LOG);
			defaultValue = weightLog.getWeight();
		}
		
		setUseFloat();
		setPlusMinusButton();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_weight_log, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		observeData();
		initialValues();
	}
	
	@Override
	protected String pageNameForAnalytics() {
		return "Add weight";
	}
	
	@Override
	protected String getScreenTitle() {
		return getString(R.string.weight_screen_title);
	}
	
	@Override
	protected Class<? extends AddLogSplashActivity> getSplash() {
		return AddWeightLogSplashActivity.class;
	}
	
	@Override
	protected int getTrackerType() {
		return TrackerType.WeightTracker;
	}
	
	@Override
	protected int getMaxValue() {
		return Units.isImperial() ? MAX_POUNDS : MAX_KG;
	}
	
	@Override
	protected int getMinValue() {
		return 0;
	}
	
	@Override
	protected int getDefaultValue() {
		// Truncates toward zero, e.g. a default of 81.7 gives 81; getDefaultFloatValue keeps the
		// fraction.
		return (int) defaultValue;
	}
	
	@Override
	protected float getDefaultFloatValue() {
		return defaultValue;
	}
	
	/**
	 * Step per plus/minus press: 1 in imperial units, 0.5 otherwise, while the circular control
	 * steps by 2 or 1.
	 */
	@Override
	public float getButtonsIncrement() {
		return Units.isImperial() ? 1f : 0.5f;
	}
	
	@Override
	public int getCircularIncrement() {
		return Units.isImperial() ? 2 : 1;
	}
	
	@Override
	public boolean changesMade() {
		// Any difference from the loaded default counts as a change, e.g. moving from 80.0 to
		// 80.5; otherwise the base class's own check decides.
		if (getTrackedFloatValue() != getDefaultFloatValue()) return true;
		return super.changesMade();
	}
	
	@Override
	protected String preferenceKeyForOnboarding() {
		return "WEIGHT_ADD_ONBOARDING_POPUP_SHOWN";
	}
	
	@Override
	protected String getUnitsName() {
		return Units.get(5);
	}
	
	@Override
	public void onAddLogIconPressed() {
		WeightLog log = new WeightLog();
		log.setWeight(getTrackedFloatValue());
		// Notes and date are set only when non-empty; otherwise the new log keeps its own values
		// for them.
		if (!TextUtils.isEmpty(notesField.getText())) {
			log.setNotes(notesField.getText().toString());
		}
		if (!TextUtils.isEmpty(getLogDate())) {
			log.setDate(getLogDate());
		}
		// The dialog is stored in the inherited field so that the event observer can dismiss it
		// once addLog reports back.
		progressDialog = Dialogs.progressDialog(getActivity(), Res.getString(R.string.general_please_wait), getTrackerPickerTheme());
		progressDialog.show();
		getViewModel().addLog(log);
	}
	
	private WeightTrackerViewModel getViewModel() {
		return ViewModelProviders.of(requireActivity()).get(WeightTrackerViewModel.class);
	}
	
	private void observeData() {
		getViewModel().getTrackerEventsData().observe(getViewLifecycleOwner(), event -> {
			// Each event is acted on once: markHandled stops a re-delivered value from repeating
			// the dialog handling, chat message or reset.
			if (event != null && !event.isHandled()) {
				switch (event.getEvent()) {
					case TrackerViewModel.TrackerEvent.LogAdded: // log added
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (TenantSettings.isSendWeightToChat()) {
							// The chat message uses the picker value and notes text as they are
							// when the success event arrives.
							sendMessageToChat(getTrackedFloatValue(), notesField.getText().toString());
						}
						addNewLog(null);
						break;
					case TrackerViewModel.TrackerEvent.LogNotAdded: // adding the log failed
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Re-enabling the post icon lets the user retry after the failure alert.
						enablePostLogIcon(true);
						Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
						break;
				}
				event.markHandled();
			}
			
		});
	}
	
	private void sendMessageToChat(float value, String notes) {
		getViewModel().sendMessageToChat(value, notes);
	}
	
}
