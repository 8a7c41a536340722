/*
 * Builds the blood glucose entry screen on a circular value picker base class, which supplies the
 * tracked value, log date, notes field and progress dialog, while this subclass supplies range,
 * default, units, titles and four event toggles. The toggles form two pairs, medication
 * before/after and meal before/after, and clicking one on clears its partner. Pressing the add
 * icon builds a BGLog from the picker value, date, notes and an event code summed from the
 * selected toggles. It then posts that log through the data loader and passes it to addNewLog only
 * on a true result. changesMade counts a non-default value or any selected toggle as unsaved work
 * before asking the base class.
 */
package com.vl.coaching.tracker.bloodGlucose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.CircularAddLogFragment;
import com.vl.coaching.tracker.TrackerActivity;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;

import java.util.Collections;

public class AddBGLogFragment extends CircularAddLogFragment<BGLog> {

    /**
     * Each event flag is a distinct power of two, so getEvent can add one flag from each pair and
     * the sum still tells both choices apart.
     */
    private static final int AFTER_MEDICATION = 4;
    private static final int AFTER_MEAL = 8;
    private static final int BEFORE_MEAL = 16;
    private static final int BEFORE_MEDICATION = 32;

    private View medsBefore;
    private View medsAfter;
    private View mealBefore;
    private View mealAfter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlusMinusButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_bglog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        medsBefore = view.findViewById(R.id.meds_before);
        medsAfter = view.findViewById(R.id.meds_after);
        mealBefore = view.findViewById(R.id.meal_before);
        mealAfter = view.findViewById(R.id.meal_after);

        // The fragment is the listener for all five views; onClick calls super.onClick first so
        // the base class still sees every click.
        view.findViewById(R.id.sync_your_device).setOnClickListener(this);
        medsBefore.setOnClickListener(this);
        medsAfter.setOnClickListener(this);
        mealBefore.setOnClickListener(this);
        mealAfter.setOnClickListener(this);

        initialValues();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sync_your_device:
                ((TrackerActivity) getActivity()).pushFragmentToStack(BGTrackerFragment.class, null, "BGTrackerFragment");
                break;
            case R.id.meds_before:
                // The partner is cleared only when this toggle turns on; turning it off leaves the
                // partner as it was.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    medsAfter.setSelected(false);
                }
                break;
            case R.id.meds_after:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    medsBefore.setSelected(false);
                }
                break;
            case R.id.meal_before:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mealAfter.setSelected(false);
                }
                break;
            case R.id.meal_after:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mealBefore.setSelected(false);
                }
                break;
        }
    }

    @Override
    protected String getUnitsName() {
        return getString(R.string.units_mg_dl);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.blood_glucose_screen_title);
    }

    @Override
    protected Class<? extends AddLogSplashActivity> getSplash() {
        return AddBGLogSplashActivity.class;
    }

    @Override
    protected void onApplyResource(TrackerResource resource) {
        super.onApplyResource(resource);
        // The image and drawable arrays pair by index: the two medication icons take the
        // medication drawable and the two meal icons take the meal drawable. All four are tinted
        // with the tracker's main color. getView() must be non-null when this runs.
        ResourcesKt.applyColorToSelectors(
                new ImageView[]{
                        getView().findViewById(R.id.img_bg_meds_before),
                        getView().findViewById(R.id.img_bg_meds_after),
                        getView().findViewById(R.id.img_bg_meal_before),
                        getView().findViewById(R.id.img_bg_meal_after)
                },
                new int[]{
                        R.drawable.ic_bg_meds_selected,
                        R.drawable.ic_bg_meds_selected,
                        R.drawable.ic_bg_meal_selected,
                        R.drawable.ic_bg_meal_selected
                },
                resource.mainColor(getTrackerType())
        );
    }

    @Override
    protected int getDefaultValue() {
        // The picker starts here, and changesMade compares against this value to decide whether
        // the user moved it.
        return 100;
    }

    @Override
    protected int getMinValue() {
        return 0;
    }

    @Override
    protected int getMaxValue() {
        return 399;
    }

    @Override
    public void onAddLogIconPressed() {
        final BGLog newLog = new BGLog();
        newLog.setDate(getLogDate());

        newLog.BGValue = getTrackedValue();
        newLog.source = 1;

        // Notes are set only when the field has text; otherwise the log keeps BGLog's own default.
        if (!TextUtils.isEmpty(notesField.getText())) {
            newLog.setNotes(notesField.getText().toString());
        }

        // With no toggle selected, the event stays at BGLog's default rather than being set to 0.
        if (isEventSelected()) {
            newLog.event = getEvent();
        }

        progressDialog = Dialogs.progressDialog(getActivity(), Res.getString(R.string.general_please_wait), getTrackerPickerTheme());
        progressDialog.show();

        // The request carries a one-element list. The callback dismisses the dialog and posts to
        // the tracker-type live data whether or not the result is true. Only a true result adds
        // the log locally.
        App.getDataLoaderManager().executePostBGRecordsRequest(Collections.singletonList(newLog), new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse data) {
                progressDialog.dismiss();
                AddLogObservable.getInstance().getTrackerTypeLiveData().postValue(17);
                if (data.getResult()) {
                    addNewLog(newLog);
                }
            }
        }, this);
    }

    private boolean isEventSelected() {
        return medsBefore.isSelected() || medsAfter.isSelected() || mealBefore.isSelected() || mealAfter.isSelected();
    }

    /**
     * Each pair contributes one flag, or 0 when neither side is selected. For example, medication
     * before with meal after gives 32 + 8 = 40, and meal before alone gives 16.
     */
    private int getEvent() {
        return (medsBefore.isSelected() ? BEFORE_MEDICATION : (medsAfter.isSelected() ? AFTER_MEDICATION : 0)) +
                (mealBefore.isSelected() ? BEFORE_MEAL : (mealAfter.isSelected() ? AFTER_MEAL : 0));
    }

    @Override
    public boolean changesMade() {
        // The checks return true on the first difference found, so the base class is consulted
        // only when the value is at its default and no toggle is selected.
        if (getTrackedValue() != getDefaultValue()) {
            return true;
        }

        if (isEventSelected()) {
            return true;
        }

        return super.changesMade();
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.BGTracker;
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Add blood glucose";
    }

    @Override
    protected String preferenceKeyForOnboarding() {
        return "BG_ADD_ONBOARDING_POPUP_SHOWN";
    }
}
