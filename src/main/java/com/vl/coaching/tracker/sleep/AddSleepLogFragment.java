/*
 * Collects a sleep duration on the circular picker from CircularAddLogFragment and posts it
 * through the activity's SleepViewModel. onAddLogIconPressed builds the SleepLog, shows
 * progressDialog and calls addLog. The observer registered in onActivityCreated then handles the
 * reply: on success it closes that dialog and calls addNewLog; on failure it also re-enables the
 * post icon and shows an alert. The progressDialog field is the state shared between request and
 * reply.
 */
package com.vl.coaching.tracker.sleep;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.models.logs.SleepLog;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.CircularAddLogFragment;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Util;

/**
 * Circular picker for adding a night's sleep in minutes, from 0 to 24 hours in steps of 15 minutes
 * on the dial. The duration is sent in minutes, the unit the sleep graph and goal use.
 */
public class AddSleepLogFragment extends CircularAddLogFragment<BaseLog>
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before onCreateView builds the view.
        setPlusMinusButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to the activity, so its last event outlives this view and
        // reaches a newly attached observer. isHandled and markHandled keep such an event from
        // being acted on twice.
        ViewModelProviders.of(getActivity()).get(SleepViewModel.class)
                .getTrackerEventsData().observe(getViewLifecycleOwner(), event ->
        {
            if(event == null || event.isHandled())
                return;

            switch(event.getEvent())
            {
                // Log added
                case TrackerViewModel.TrackerEvent.LogAdded:
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // No log object is handed on from here; null is passed.
                    addNewLog(null);
                    break;
                // Log not added
                case TrackerViewModel.TrackerEvent.LogNotAdded:
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    enablePostLogIcon(true);
                    Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body),
                            false, true);
                    break;
            }
            // Marked handled for every event, including types neither case matches, so none is
            // processed again.
            event.markHandled();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_sleep_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initialValues();
    }

    @Override
    protected String getUnitsName()
    {
        return getString(R.string.units_minutes);
    }

    @Override
    protected String getScreenTitle()
    {
        return getString(R.string.sleep_tracker_title);
    }

    @Override
    protected Class<? extends AddLogSplashActivity> getSplash()
    {
        return AddSleepLogSplashActivity.class;
    }

    @Override
    protected int getTrackerType()
    {
        return TrackerType.SleepTracker;
    }

    /**
     * Left empty: a failed post reaches the user only through the LogNotAdded event above.
     */
    @Override
    public void onErrorResponse(Exception error){}

    @Override
    protected String preferenceKeyForOnboarding()
    {
        return "SLEEP_ADD_ONBOARDING_POPUP_SHOWN";
    }

    @Override
    protected String pageNameForAnalytics()
    {
        return "Add sleep";
    }

    @Override
    public void onAddLogIconPressed()
    {
        // Disabled to block a second submit. Only event 3 enables it again here.
        enablePostLogIcon(false);
        SleepLog sleepLog = new SleepLog();
        // The dial value is minutes, sent as text; for 7.5 hours the dial gives 450 and the log
        // carries "450".
        sleepLog.setDuration(String.valueOf(getTrackedValue()));

        // The date and the notes are set only when present; otherwise the log keeps whatever
        // SleepLog holds by default.
        if(!TextUtils.isEmpty(getLogDate()))
            sleepLog.setDate(getLogDate());

        if(!TextUtils.isEmpty(notesField.getText()))
            sleepLog.setNotes(notesField.getText().toString());

        progressDialog = Dialogs.progressDialog(getActivity(),
                Res.getString(R.string.general_please_wait),
                getTrackerPickerTheme());
        progressDialog.show();

        // The result is not returned here; it arrives later as an event in the observer set up in
        // onActivityCreated.
        ViewModelProviders.of(getActivity()).get(SleepViewModel.class).addLog(sleepLog);
    }

    @Override
    public boolean changesMade()
    {
        // Moving the dial off 0 counts as a change even when the base class reports none.
        return getTrackedValue() != getDefaultValue() || super.changesMade();
    }

    @Override
    public int getCircularIncrement()
    {
        // With a maximum of 1440 this step gives 96 positions around the dial.
        return 15;
    }

    @Override
    protected int getDefaultValue()
    {
        return 0;
    }

    @Override
    protected int getMaxValue()
    {
        // 24 hours times 60 gives 1440 minutes.
        return 24 * 60;
    }

    @Override
    protected int getMinValue()
    {
        return 0;
    }
}
