/*
 * Form for entering five body measurements (arms, chest, hips, waist, thighs) and posting them as
 * one MeasurementLog. Each measurement has a pointer on the body image, a label, an input and a
 * units text; onClick routes taps on any of the three non-input views to that part's input, and
 * focus changes on an input recolor its label, units and pointer. onViewCreated must find the
 * views before listeners, units and the settings observer are set up, since all of them use those
 * fields. On submit, every input is parsed to a float (0 when unparseable) and sent through the
 * data loader, and the callback finishes the host activity.
 */
package com.vl.coaching.tracker.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.logs.MeasurementLog;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.tracker.AddLogFragment;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.trackerUtils.FloatInputFilter;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Units;
import com.vl.coaching.util.UserPersonalSettings;
import com.vl.coaching.util.Utils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AddMeasurementsLogFragment extends AddLogFragment<MeasurementLog> {

    /**
     * These view fields are assigned in initViews and stay null until onViewCreated has run.
     */
    private ImageView imageBody;
    private View pointerArms, pointerChest, pointerHips, pointerWaist, pointerThighs;
    private TextView labelArms, labelChest, labelHips, labelWaist, labelThighs;
    private EditText inputArms, inputChest, inputHips, inputWaist, inputThighs;
    private TextView unitsArms, unitsChest, unitsHips, unitsWaist, unitsThighs;

    /**
     * Colors read once in onCreate from resources; they do not depend on the view, so they are
     * ready before onViewCreated.
     */
    private int textColorActive;
    private int textColorInactive;

    public static AddMeasurementsLogFragment create() {
        return new AddMeasurementsLogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAttributes();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_measurements_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();
        setUnits();
        observeData();
    }

    @Override
    public void onAddLogIconPressed() {
        final String progressDialogText = getString(R.string.general_please_wait);
        // The dialog is kept in the inherited progressDialog field so the response callback can
        // dismiss it.
        progressDialog = Dialogs.progressDialog(getContext(), progressDialogText, getTrackerPickerTheme());
        progressDialog.show();
        MeasurementLog log = new MeasurementLog();
        // Empty or unparseable fields are sent as "0.0", since getInput turns a missing value into
        // 0f before converting it to text.
        log.setArms(getInput(inputArms));
        log.setChest(getInput(inputChest));
        log.setHips(getInput(inputHips));
        log.setWaist(getInput(inputWaist));
        log.setThighs(getInput(inputThighs));
        // Date and notes are set only when non-empty, otherwise the log keeps whatever defaults
        // MeasurementLog has.
        if (!TextUtils.isEmpty(getLogDate())) {
            log.setDate(getLogDate());
        }
        if (!TextUtils.isEmpty(notesField.getText())) {
            log.setNotes(notesField.getText().toString());
        }
        App.getDataLoaderManager().executeAddMeasurementsLogRequest(log, new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse result) {
                // Posts the tracker type value to the shared add-log LiveData before the activity
                // is closed, so observers get it even though this screen goes away.
                AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(4);
                getActivity().setResult(Activity.RESULT_OK);
                progressDialog.dismiss();
                getActivity().finish();
                // The activity is finished whatever the response says; the new log is added
                // locally only when the server result is true.
                if (result.getResult()) {
                    addNewLog(log);
                }
            }
        }, this);
    }

    @Override
    protected Class<? extends AddLogSplashActivity> getSplash() {
        return AddMeasurementLogSplashActivity.class;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.measurements_screen_title);
    }

    @Override
    protected void setDefaultValues() {
        // Clears all five inputs before the base class's initialValues runs.
        inputArms.setText(null);
        inputChest.setText(null);
        inputHips.setText(null);
        inputWaist.setText(null);
        inputThighs.setText(null);
        initialValues();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The label, pointer and units of a body part all open the same input, giving a larger tap
        // target per measurement; ids not listed here are left to super.onClick.
        switch (v.getId()) {
            case R.id.label_upper_arms:
            case R.id.pointer_upper_arms:
            case R.id.units_upper_arms:
                openInput(inputArms);
                break;

            case R.id.label_chest:
            case R.id.pointer_chest:
            case R.id.units_chest:
                openInput(inputChest);
                break;

            case R.id.label_hips:
            case R.id.pointer_hips:
            case R.id.units_hips:
                openInput(inputHips);
                break;

            case R.id.label_waist:
            case R.id.pointer_waist:
            case R.id.units_waist:
                openInput(inputWaist);
                break;

            case R.id.label_thighs:
            case R.id.pointer_thighs:
            case R.id.units_thighs:
                openInput(inputThighs);
                break;

            default:
                break;

        }
    }

    private void initAttributes() {
        textColorActive = Res.getColor(R.color.add_measurement_text_active);
        textColorInactive = Res.getColor(R.color.add_measurement_text_inactive);
    }

    private void initViews(View view) {
        /* Images. */
        imageBody = view.findViewById(R.id.body_image);

        /* Pointers. */
        pointerArms = view.findViewById(R.id.pointer_upper_arms);
        pointerChest = view.findViewById(R.id.pointer_chest);
        pointerHips = view.findViewById(R.id.pointer_hips);
        pointerWaist = view.findViewById(R.id.pointer_waist);
        pointerThighs = view.findViewById(R.id.pointer_thighs);

        /* Labels. */
        labelArms = view.findViewById(R.id.label_upper_arms);
        labelChest = view.findViewById(R.id.label_chest);
        labelHips = view.findViewById(R.id.label_hips);
        labelWaist = view.findViewById(R.id.label_waist);
        labelThighs = view.findViewById(R.id.label_thighs);

        /* Inputs. */
        inputArms = view.findViewById(R.id.input_upper_arms);
        inputChest = view.findViewById(R.id.input_chest);
        inputHips = view.findViewById(R.id.input_hips);
        inputWaist = view.findViewById(R.id.input_waist);
        inputThighs = view.findViewById(R.id.input_thighs);

        // The separator comes from the app's current language, not the device locale; e.g. for a
        // language whose decimal separator is a comma, the accepted characters are "0123456789,".
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent()));
        DigitsKeyListener keyListener = DigitsKeyListener.getInstance("0123456789" + symbols.getDecimalSeparator());
        inputArms.setKeyListener(keyListener);
        inputChest.setKeyListener(keyListener);
        inputHips.setKeyListener(keyListener);
        inputWaist.setKeyListener(keyListener);
        inputThighs.setKeyListener(keyListener);

        /* Units. */
        unitsArms = view.findViewById(R.id.units_upper_arms);
        unitsChest = view.findViewById(R.id.units_chest);
        unitsHips = view.findViewById(R.id.units_hips);
        unitsWaist = view.findViewById(R.id.units_waist);
        unitsThighs = view.findViewById(R.id.units_thighs);

        // Upper bound of each field: 100 when imperial units are active, 999 otherwise; both
        // bounds and the other two arguments are the same for all five inputs.
        final float maxValue = Units.isImperial() ? 100f : 999f;
        // setFilters replaces any filters the layout declared, leaving this FloatInputFilter as
        // the only one.
        inputArms.setFilters(new InputFilter[]{new FloatInputFilter(3, 1, 0f, maxValue)});
        inputThighs.setFilters(new InputFilter[]{new FloatInputFilter(3, 1, 0f, maxValue)});
        inputChest.setFilters(new InputFilter[]{new FloatInputFilter(3, 1, 0f, maxValue)});
        inputHips.setFilters(new InputFilter[]{new FloatInputFilter(3, 1, 0f, maxValue)});
        inputWaist.setFilters(new InputFilter[]{new FloatInputFilter(3, 1, 0f, maxValue)});
    }

    private void setListeners() {
        /* Pointers. */
        pointerArms.setOnClickListener(this);
        pointerChest.setOnClickListener(this);
        pointerHips.setOnClickListener(this);
        pointerWaist.setOnClickListener(this);
        pointerThighs.setOnClickListener(this);

        /* Labels. */
        labelArms.setOnClickListener(this);
        labelChest.setOnClickListener(this);
        labelHips.setOnClickListener(this);
        labelWaist.setOnClickListener(this);
        labelThighs.setOnClickListener(this);

        /* Units. */
        unitsArms.setOnClickListener(this);
        unitsChest.setOnClickListener(this);
        unitsHips.setOnClickListener(this);
        unitsWaist.setOnClickListener(this);
        unitsThighs.setOnClickListener(this);

        /* Inputs. */
        inputArms.setOnFocusChangeListener((view, hasFocus) -> updateArmLabel(hasFocus));
        inputChest.setOnFocusChangeListener((view, hasFocus) -> updateChestLabel(hasFocus));
        inputHips.setOnFocusChangeListener((view, hasFocus) -> updateHipsLabel(hasFocus));
        inputWaist.setOnFocusChangeListener((view, hasFocus) -> updateWaistLabel(hasFocus));
        inputThighs.setOnFocusChangeListener((view, hasFocus) -> updateThighsLabel(hasFocus));
    }

    private void updateArmLabel(boolean hasFocus) {
        updateMeasurementLabel(labelArms, inputArms, unitsArms, pointerArms, hasFocus);
    }

    private void updateChestLabel(boolean hasFocus) {
        updateMeasurementLabel(labelChest, inputChest, unitsChest, pointerChest, hasFocus);
    }

    private void updateHipsLabel(boolean hasFocus) {
        updateMeasurementLabel(labelHips, inputHips, unitsHips, pointerHips, hasFocus);
    }

    private void updateWaistLabel(boolean hasFocus) {
        updateMeasurementLabel(labelWaist, inputWaist, unitsWaist, pointerWaist, hasFocus);
    }

    private void updateThighsLabel(boolean hasFocus) {
        updateMeasurementLabel(labelThighs, inputThighs, unitsThighs, pointerThighs, hasFocus);
    }

    private void setUnits() {
        // One unit string resource is looked up and shared by all five units texts.
        final int unit = Units.getResId(2);
        unitsArms.setText(unit);
        unitsChest.setText(unit);
        unitsHips.setText(unit);
        unitsWaist.setText(unit);
        unitsThighs.setText(unit);
    }

    private void observeData() {
        // Observed with the view lifecycle owner, so updates stop once the view is destroyed; the
        // null checks on the response and on imageBody guard the callback.
        UserPersonalSettings.get().getUserPersonalSettings().observe(getViewLifecycleOwner(), new Observer<UserPersonalSettingsResponse>() {
            @Override
            public void onChanged(UserPersonalSettingsResponse userPersonalSettingsResponse) {
                // Only the gender value 2 changes the image to the female body drawable; any other
                // value keeps the layout's default image.
                if (userPersonalSettingsResponse != null && imageBody != null && userPersonalSettingsResponse.getGender() == 2) {
                    imageBody.setImageResource(R.drawable.ic_add_measurement_body_female);
                }
            }
        });

    }

    /**
     * Active and inactive states differ only in the two text colors and the pointer drawable. The
     * input argument is not read here.
     */
    private void updateMeasurementLabel(TextView textView, EditText input, TextView textViewUnits, View pointer, boolean hasFocus) {
        if (!hasFocus) {
            textView.setTextColor(textColorInactive);
            textViewUnits.setTextColor(textColorInactive);
            pointer.setBackgroundResource(R.drawable.add_measurement_body_pointer);
        } else {
            textView.setTextColor(textColorActive);
            textViewUnits.setTextColor(textColorActive);
            pointer.setBackgroundResource(R.drawable.add_measurement_body_pointer_active);
        }
        // In this class the post icon's enabled state is refreshed on focus changes, so it
        // reflects the values typed before focus moved.
        enablePostLogIcon(hasInput());
    }

    private String getInput(EditText input) {
        return String.valueOf(parseInput(input));
    }

    /**
     * True if any field parses to a value above 0, so fields holding only 0 or unparseable text
     * count as empty.
     */
    private boolean hasInput() {
        return parseInput(inputArms) > 0
                || parseInput(inputChest) > 0
                || parseInput(inputHips) > 0
                || parseInput(inputWaist) > 0
                || parseInput(inputThighs) > 0;
    }

    private float parseInput(EditText input) {
        // A null from Utils.parseFloat becomes 0f, so callers never see a null measurement.
        Float measure = Utils.parseFloat(input.getText().toString());
        return measure != null ? measure : 0f;
    }

    private void openInput(EditText input) {
        Editable text = input.getText();
        // Moves the cursor to the end of existing text so typing appends rather than inserting at
        // the start; an empty field needs no selection.
        if (!TextUtils.isEmpty(text)) {
            input.setSelection(text.length());
        }
        input.requestFocus();
        Utils.showKeyboard(input);
    }

    @Override
    public boolean changesMade() {
        // Unsaved changes exist when any measurement is above 0 or when the base class reports
        // other changes, such as the notes or date it manages.
        return hasInput() || super.changesMade();
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Add measurements";
    }

    @Override
    protected String preferenceKeyForOnboarding() {
        return "MEASUREMENT_ADD_ONBOARDING_POPUP_SHOWN";
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MeasurementTracker;
    }

}
