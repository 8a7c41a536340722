/*
 * Base screen for adding one log entry of type T to a tracker shown inside TrackerActivity. When
 * its view is created, it connects the date and time fields to picker dialogs. On the first visit
 * for a subclass's onboarding key, it launches that subclass's splash activity and fills defaults
 * only when the result comes back; on later visits it fills defaults shortly after layout. Picked
 * dates and times collect in one shared Calendar, which getDate and getLogDate read when a
 * subclass builds its log. The fragment registers with the host activity on attach and unregisters
 * on detach, and passes new logs to the activity. On a data error it re-enables the post icon,
 * closes any progress dialog, shows an alert and pops itself off the stack.
 */
package com.vl.coaching.tracker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.util.Res;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.trackers.TrackerAnalytics;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AddLogFragment<T extends BaseLog> extends BaseFragment implements View.OnClickListener,
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, TrackerActivity.OnUIUpdateMade, DataErrorCallback {

    /**
     * Rebuilt on every tap of the time field, so it always opens at the calendar's current hour
     * and minute.
     */
    private TimePickerDialog timePicker;
    /**
     * Built once on the first tap of the date field from the calendar's values at that moment,
     * then reused for later taps.
     */
    private DatePickerDialog datePicker;
    /**
     * Lets onActivityResult recognise the result of the splash activity started during onboarding.
     */
    private static final int SPLASH_REQUEST_CODE = 1112;
    protected EditText dateField;
    protected EditText timeField;
    protected EditText notesField;
    protected AlertDialog progressDialog;
    /**
     * Holds the date and time the log will carry; pickers overwrite only the fields they set, so
     * the seconds and milliseconds from creation remain.
     */
    protected Calendar calendar = Calendar.getInstance();
    TrackerAnalytics analytics;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the onboarding branch below, which reports arrival to it.
        analytics = new TrackerAnalytics(getTrackerType());
        calendar.setTimeZone(TimeZone.getDefault());
        dateField = (EditText) view.findViewById(R.id.date_field);
        timeField = (EditText) view.findViewById(R.id.time_field);
        notesField = view.findViewById(com.vl.ferro.R.id.notes_field);
        // The null checks let layouts without a date or time field reuse this class.
        if (dateField != null) dateField.setOnClickListener(this);
        if (timeField != null) timeField.setOnClickListener(this);
        // The key defaults to true, so the first visit shows the splash. The flag is cleared
        // before launching, so the splash appears once per key even if the user leaves it early.
        if (Prefs.getBoolean(preferenceKeyForOnboarding(), true)) {
            Prefs.putBoolean(preferenceKeyForOnboarding(), false);
            startActivityForResult(new Intent(getActivity(), getSplash()), SPLASH_REQUEST_CODE);
            analytics.arriveAtSplash();
        } else {
            // Defaults are filled 50 ms later through the view's message queue rather than inline.
            view.postDelayed(this::setDefaultValues, 50);
            analytics.arriveAtTracker();
        }

        getActivity().setTitle(getScreenTitle());
        setVisibilityNotesField();
        addListenersToNotesField();
    }

    private void addListenersToNotesField() {
        // Only gaining focus is reported; losing focus is ignored.
        notesField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) analytics.trackerNoteTapped();
        });
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the view goes away, while the activity can still be used.
        Utils.hideKeyboard(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the splash, including a cancel, fills the defaults, so the form is
        // populated however the splash closed.
        if (requestCode == SPLASH_REQUEST_CODE) setDefaultValues();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a TrackerActivity host receives this fragment as its UI-update callback.
        if (context instanceof TrackerActivity)
            ((TrackerActivity) context).setOnUIUpdateMade(this);
    }

    @Override
    public void onDetach() {
        // Clears the callback so the activity does not keep calling a detached fragment.
        if (getActivity() instanceof TrackerActivity) {
            ((TrackerActivity) getActivity()).setOnUIUpdateMade(null);
        }
        super.onDetach();
    }

    /**
     * The text comes from the current time, not from calendar, so what is shown can differ
     * slightly from what getDate returns.
     */
    protected void initialValues(){
        dateField.setText(DateUtils.getFormatter("EEE, MM/dd/yy").format(System.currentTimeMillis()));
        timeField.setText(DateUtils.getTimeFormatter().format(System.currentTimeMillis()));
    }

    protected Date getDate() {
        return calendar.getTime();
    }

    protected String getLogDate() {
        // Locale.ENGLISH keeps day abbreviations and AM/PM in English whatever the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat("EEE, MM/dd/yy h:mm a", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(getDate());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month arrives zero-based, as Calendar expects. Hour and minute are left as they were, so
        // a date change keeps the chosen time.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        calendar.setTimeZone(TimeZone.getDefault());
        if (dateField != null) {
            dateField.setText(DateUtils.getFormatter("EEE, MM/dd/yy").format(calendar.getTime()));
            analytics.dateUpdated();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date part is untouched, so picking a time keeps any date chosen earlier.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.setTimeZone(TimeZone.getDefault());
        if (timeField != null) {
            timeField.setText(DateUtils.getTimeFormatter().format(calendar.getTime()));
            analytics.hoursUpdated();
        }
    }

    public final int getTrackerPickerTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_field: {
                if (datePicker == null) {
                    datePicker = Dialogs.datePicker(getActivity(), getTrackerPickerTheme(),
                        calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), false, this);
                }
                datePicker.show();
                analytics.dateClicked();
                break;
            }
            case R.id.time_field: {
                // The date picker receives day, month and year in that order; the time picker
                // receives hour and minute from the same calendar.
                timePicker = Dialogs.timePicker(getActivity(), getTrackerPickerTheme(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, this);
                timePicker.show();
                analytics.hoursClicked();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the host's tracker resource on every resume; the default onApplyResource does
        // nothing. The host must be a TrackerActivity here.
        onApplyResource(((TrackerActivity)getActivity()).getTrackeResource());
    }

    /**
     * The host activity performs the actual save; this only forwards the log.
     */
    protected void addNewLog(final T newLog) {
        ((TrackerActivity) getActivity()).addNewLog(newLog);
    }

    @Override
    public void onErrorResponse(Exception error) {
        // Restores the post icon so another attempt is possible, then closes the progress dialog
        // before the alert appears and the fragment leaves the stack.
        enablePostLogIcon(true);
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        error.printStackTrace();
        Util.showAlert(getActivity(), "",
            Res.getString(R.string.failure_alert_body), false, true);
        ((TrackerActivity) getActivity()).popFragmentFromStack();
    }

    protected void enablePostLogIcon(final boolean enable) {
        // The check skips the call when the fragment is no longer attached.
        if (getActivity() != null)
            ((TrackerActivity) getActivity()).enablePostLogIcon(enable);
    }

    private void setVisibilityNotesField(){
        // A tenant setting can hide notes for all trackers.
        if (notesField != null) notesField.setVisibility(TenantSettings.isDisableNotesTrackers()? View.GONE : View.VISIBLE);
    }

    /**
     * getSplash names the onboarding activity. setDefaultValues runs either after the splash
     * returns or after the short delay.
     */
    protected abstract Class<? extends AddLogSplashActivity> getSplash();
    protected abstract void setDefaultValues();
    protected abstract int getTrackerType();
    protected abstract String preferenceKeyForOnboarding();
    protected abstract String getScreenTitle();

    @Override
    public boolean changesMade() {
        // Only notes text counts as a change; a picked date or time alone does not.
        return !TextUtils.isEmpty(notesField.getText());
    }

    protected void onApplyResource(TrackerResource rsc) {}
}
