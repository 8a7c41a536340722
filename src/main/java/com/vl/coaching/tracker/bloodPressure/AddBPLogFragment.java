/*
 * Lets the user enter a blood pressure reading as systolic and diastolic values and posts it as a
 * new log. Each value can be typed into its field, where an InputValueHandler reports changes, or
 * stepped with plus and minus buttons. A tap steps by one, and a long press repeats the step every
 * 50 ms until the finger lifts. The two int value fields are the state that the buttons, the field
 * handlers, the button enabling and the post request all read. The views must be looked up in
 * onViewCreated before initialValues builds the handlers, and onDestroyView drops those handlers
 * again.
 */
package com.vl.coaching.tracker.bloodPressure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.tracker.AddLogFragment;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.trackerUtils.InputValueHandler;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;

public class AddBPLogFragment extends AddLogFragment<BPLog> implements
        InputValueHandler.OnValueChangedListener, View.OnLongClickListener, View.OnTouchListener {

    private EditText systolicField;

    private EditText diastolicField;

    private InputValueHandler systolicHandler;
    private InputValueHandler diastolicHandler;

    private View sysPlus;
    private View sysMinus;
    private View diasPlus;
    private View diasMinus;

    /**
     * Inclusive bounds: incValue rejects any step that would leave 70..189, and the post icon
     * needs the value inside them.
     */
    private static final int SYSTOLIC_MIN_VALUE = 70;
    private static final int SYSTOLIC_MAX_VALUE = 189;

    /**
     * Inclusive bounds for the diastolic value, 40..150, used the same way as the systolic ones.
     */
    private static final int DIASTOLIC_MIN_VALUE = 40;
    private static final int DIASTOLIC_MAX_VALUE = 150;

    private static final int DEFAULT_SYSTOLIC_VALUE = 120;
    private static final int DEFAULT_DIASTOLIC_VALUE = 80;

    /**
     * Current readings, starting at 120/80; changesMade compares them against these defaults.
     */
    private int systolicValue = DEFAULT_SYSTOLIC_VALUE;
    private int diastolicValue = DEFAULT_DIASTOLIC_VALUE;

    /**
     * Repeating step of the active long press, or null when none runs; onTouch uses it to cancel
     * the repeats.
     */
    private Runnable updater;
    /**
     * Milliseconds between repeated steps, so a held button moves roughly 20 units per second.
     */
    private static final long REP_DELAY = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_bplog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        systolicField = (EditText) view.findViewById(R.id.sys_value_indicator);
        diastolicField = (EditText) view.findViewById(R.id.dias_value_indicator);

        sysMinus = view.findViewById(R.id.sys_minus);
        sysPlus = view.findViewById(R.id.sys_plus);
        diasPlus = view.findViewById(R.id.dias_plus);
        diasMinus = view.findViewById(R.id.dias_minus);

        // Each button gets all three listeners: a tap steps once, a long press starts repeating,
        // and the touch listener stops the repeat on release.
        sysMinus.setOnClickListener(this);
        sysPlus.setOnClickListener(this);
        diasPlus.setOnClickListener(this);
        diasMinus.setOnClickListener(this);

        sysMinus.setOnLongClickListener(this);
        sysPlus.setOnLongClickListener(this);
        diasPlus.setOnLongClickListener(this);
        diasMinus.setOnLongClickListener(this);

        sysMinus.setOnTouchListener(this);
        sysPlus.setOnTouchListener(this);
        diasPlus.setOnTouchListener(this);
        diasMinus.setOnTouchListener(this);

        // Must come after the findViewById calls above, because the handlers are bound to the two
        // fields.
        initialValues();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls clear on both handlers before dropping them, since the fragment object can outlive
        // its view.
        systolicHandler.clear();
        diastolicHandler.clear();
        systolicHandler = null;
        diastolicHandler = null;
    }

    @Override
    protected void initialValues() {
        super.initialValues();
        systolicHandler = new InputValueHandler(systolicField, SYSTOLIC_MIN_VALUE, SYSTOLIC_MAX_VALUE, this);
        diastolicHandler = new InputValueHandler(diastolicField, DIASTOLIC_MIN_VALUE, DIASTOLIC_MAX_VALUE, this);
    }

    @Override
    protected void setDefaultValues() {
        // Writes the current values, 120 and 80 unless changed, into the fields; systolic goes
        // through setSystolicFieldText so that it takes focus with the cursor after its last
        // digit.
        setSystolicFieldText(String.valueOf(systolicValue));
        diastolicField.setText(String.valueOf(diastolicValue));
        enablePostLogIcon(true);
    }

    private void setSystolicFieldText(String value) {
        systolicField.requestFocus();
        systolicField.setText(value);
        // Puts the cursor after the last character, for example at position 3 for "120".
        systolicField.setSelection(value.length());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.sys_plus:
            incValue(true, 1);
            break;
        case R.id.sys_minus:
            incValue(true, -1);
            break;
        case R.id.dias_plus:
            incValue(false, 1);
            break;
        case R.id.dias_minus:
            incValue(false, -1);
            break;
        }
    }

    /**
     * Steps one value by the delta and ignores any step that would leave its range; for example
     * systolic 189 plus 1 gives 190, which is rejected, so the value stays 189. Button states are
     * refreshed either way.
     */
    private void incValue(final boolean isSystolic, final int value) {
        if (isSystolic) {
            int temp = systolicValue + value;
            if (temp <= SYSTOLIC_MAX_VALUE && temp >= SYSTOLIC_MIN_VALUE) {
                systolicValue = temp;
                setSystolicFieldText(String.valueOf(systolicValue));
            }
        } else {
            int temp = diastolicValue + value;
            if (temp <= DIASTOLIC_MAX_VALUE && temp >= DIASTOLIC_MIN_VALUE) {
                diastolicValue = temp;
                diastolicField.setText(String.valueOf(diastolicValue));
            }
        }
        enableButtons();
    }

    /**
     * A button is disabled only when its value sits exactly on the bound it moves toward; for
     * example systolic 70 disables the systolic minus button.
     */
    private void enableButtons() {
        sysPlus.setEnabled(systolicValue != SYSTOLIC_MAX_VALUE);
        sysMinus.setEnabled(systolicValue != SYSTOLIC_MIN_VALUE);
        diasPlus.setEnabled(diastolicValue != DIASTOLIC_MAX_VALUE);
        diasMinus.setEnabled(diastolicValue != DIASTOLIC_MIN_VALUE);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.blood_pressure_screen_title);
    }

    @Override
    protected Class<? extends AddLogSplashActivity> getSplash() {
        return AddBPLogSplashActivity.class;
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Add blood pressure";
    }

    @Override
    public void onAddLogIconPressed() {
        // Builds the log from the int fields rather than from the text, and sets notes only when
        // the notes field has text.
        final BPLog bpLog = new BPLog();
        bpLog.setDate(getLogDate());
        bpLog.setSystolic(systolicValue);
        bpLog.setDiastolic(diastolicValue);
        if (!TextUtils.isEmpty(notesField.getText())) {
            bpLog.setNotes(notesField.getText().toString());
        }
        progressDialog = Dialogs.progressDialog(getActivity(), Res.getString(R.string.general_please_wait),
                getTrackerPickerTheme());
        progressDialog.show();
        App.getDataLoaderManager().executePostBPLogRequest(bpLog, new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse response) {
                // The dialog may already be gone, so it is dismissed only while it is still
                // showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The value 22 is posted whatever the result, but the new log is added only when
                // the server result is true.
                AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(22);
                if (response.getResult()) {
                    addNewLog(bpLog);
                }
            }
        }, this);
    }

    @Override
    public void onValueChanged(EditText source, int value) {
        // The handler reports which field changed; any source other than the systolic field is
        // treated as the diastolic one.
        if (systolicField == source) {
            systolicValue = value;
        } else {
            diastolicValue = value;
        }
        enableButtons();
        // The post icon is enabled only when both values are within range, so a typed systolic
        // value of 200 keeps it disabled.
        enablePostLogIcon(
                systolicValue <= SYSTOLIC_MAX_VALUE && systolicValue >= SYSTOLIC_MIN_VALUE
                        && diastolicValue <= DIASTOLIC_MAX_VALUE
                        && diastolicValue >= DIASTOLIC_MIN_VALUE);
    }

    @Override
    public boolean onLongClick(View view) {
        // Picks the field and direction from the pressed button and posts the repeating step at
        // once. Returning true consumes the long press, so no single tap step follows on release.
        switch (view.getId()) {
            case R.id.sys_plus:
                updater = new LongClickValueUpdater(true, 1);
                break;
            case R.id.sys_minus:
                updater = new LongClickValueUpdater(true, -1);
                break;
            case R.id.dias_plus:
                updater = new LongClickValueUpdater(false, 1);
                break;
            case R.id.dias_minus:
                updater = new LongClickValueUpdater(false, -1);
                break;
            default:
                return false;
        }
        if (getView() != null) {
            getView().post(updater);
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A release or cancel on any stepper button removes the pending repeat. Returning false
        // leaves click and long-click handling to the view.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            int id = view.getId();
            if (id == R.id.sys_plus || id == R.id.sys_minus || id == R.id.dias_plus || id == R.id.dias_minus) {
                if (updater != null && getView() != null) {
                    getView().removeCallbacks(updater);
                    updater = null;
                }
            }
        }
        return false;
    }

    @Override
    public boolean changesMade() {
        // Reports changes when either value differs from 120/80, or when the base class reports
        // changes of its own.
        return systolicValue != DEFAULT_SYSTOLIC_VALUE || diastolicValue != DEFAULT_DIASTOLIC_VALUE || super.changesMade();
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.BPTracker;
    }

    @Override
    protected String preferenceKeyForOnboarding() {
        return "BP_ADD_ONBOARDING_POPUP_SHOWN";
    }

    /**
     * Runnable that steps once and then reposts the current updater after REP_DELAY. It keeps
     * repeating until onTouch removes it or the view is gone.
     */
    private class LongClickValueUpdater implements Runnable {

        private int delta;
        private boolean isSystolic;

        LongClickValueUpdater(boolean isSystolic, int delta) {
            this.delta = delta;
            this.isSystolic = isSystolic;
        }

        @Override
        public void run() {
            incValue(isSystolic, delta);
            if (getView() != null) {
                getView().postDelayed(updater, REP_DELAY);
            }
        }
    }
}
