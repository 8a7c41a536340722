/*
 * Add-steps screen built on the circular value picker. The user sets a step count from 0 to 99999
 * in increments of 100, and may add a date and notes, then posts it through the activity-scoped
 * StepsViewModel. onAddLogIconPressed disables the post icon, shows a progress dialog and calls
 * addLog. The result returns as a TrackerEvent observed in onActivityCreated, which closes the
 * dialog and then either calls addNewLog, or re-enables the icon and shows an alert. The
 * connect-device button calls connectHumanAPI.
 */
package com.vl.coaching.tracker.step;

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
import com.vl.coaching.models.logs.StepLog;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.CircularAddLogFragment;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Util;

public class AddStepLogFragment extends CircularAddLogFragment<BaseLog> implements View.OnClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setUseGroupingFormatting();
        setPlusMinusButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Observed with the view lifecycle owner, so the observer is removed when this fragment's
        // view is destroyed.
        ViewModelProviders.of(getActivity()).get(StepsViewModel.class)
                .getTrackerEventsData().observe(getViewLifecycleOwner(), event ->
        {
            // The event is marked handled after the switch, so any other observer of the same
            // event data that checks isHandled skips it.
            if(event == null || event.isHandled())
                return;

            switch(event.getEvent())
            {
                // Log added
                case TrackerViewModel.TrackerEvent.LogAdded:
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    addNewLog(null);
                    break;
                // Log not added
                case TrackerViewModel.TrackerEvent.LogNotAdded:
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Re-enables posting, which onAddLogIconPressed turned off, so the user can
                    // try again after the alert.
                    enablePostLogIcon(true);
                    Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body),
                            false, true);
                 break;
            }
            event.markHandled();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_step_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.connect_device).setOnClickListener(this);
        initialValues();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // super.onClick runs first for every view; this override only adds the connect_device
        // case.
        if (v.getId() == R.id.connect_device)
        {
            connectHumanAPI();
        }
    }


    @Override
    protected String getUnitsName()
    {
        return getString(R.string.units_steps);
    }

    @Override
    protected String getScreenTitle()
    {
        return getString(R.string.steps_screen_title);
    }

    @Override
    protected Class<? extends AddLogSplashActivity> getSplash()
    {
        return AddStepLogSplashActivity.class;
    }

    @Override
    protected int getTrackerType()
    {
        return TrackerType.StepTracker;
    }

    @Override
    public void onErrorResponse(Exception error){}

    @Override
    protected String preferenceKeyForOnboarding()
    {
        return "STEP_ADD_ONBOARDING_POPUP_SHOWN";
    }

    @Override
    protected String pageNameForAnalytics()
    {
        return "Add steps";
    }

    @Override
    public void onAddLogIconPressed()
    {
        enablePostLogIcon(false);
        StepLog stepLog = new StepLog();
        stepLog.setSteps(getTrackedValue());

        // The date and notes are set only when they are non-empty; otherwise the StepLog keeps the
        // values its constructor gives it.
        if(!TextUtils.isEmpty(getLogDate()))
            stepLog.setDate(getLogDate());

        if(!TextUtils.isEmpty(notesField.getText()))
            stepLog.setNotes(notesField.getText().toString());

        // The dialog is stored in the shared field so the event observer can dismiss it when the
        // result of addLog arrives.
        progressDialog = Dialogs.progressDialog(getActivity(),
                Res.getString(R.string.general_please_wait),
                getTrackerPickerTheme());
        progressDialog.show();

        ViewModelProviders.of(getActivity()).get(StepsViewModel.class).addLog(stepLog);
    }

    @Override
    public boolean changesMade()
    {
        // True when the count has moved off the default of 0, or when the base class reports a
        // change.
        return getTrackedValue() != getDefaultValue() || super.changesMade();
    }

    @Override
    public int getCircularIncrement()
    {
        return 100;
    }

    @Override
    protected int getDefaultValue()
    {
        return 0;
    }

    @Override
    protected int getMaxValue()
    {
        return 99999;
    }

    @Override
    protected int getMinValue()
    {
        return 0;
    }


}
