/*
 * Shows a modal editor for the intake time or the quantity of one Medication, opened for result by
 * a fragment that passes the screen position of the tapped row. The row is redrawn over a dimmed
 * background and animated from that position into place while the picker panel slides in. On Done,
 * the chosen value is written into the Medication, returned as RESULT_OK under ARG_MEDICATION, and
 * the row animates back before the activity finishes. Cancel, back and taps on the background run
 * the same exit animation without a result. The one `animator` field serves both animations and
 * stops a second animation from starting while one is running.
 */
package com.vl.coaching.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.Medication;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.ui.TwoDigitsFormatter;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.MedicationUtils;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Utils;

import java.util.Calendar;
import java.util.Date;

public class EditMedicationActivity extends BaseActivity implements View.OnClickListener {

    private static final int ANIMATION_DURATION = 225;

    /**
     * The quantity picker index points into this array: 30 values from 0.5 to 15.0 in steps of
     * 0.5, so index i means (i + 1) * 0.5, e.g. index 3 is 2.0.
     */
    private static final float[] FLOATS_QUANTITY_VALUES = new float[]{
            0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f,
            3.5f, 4.0f, 4.5f, 5.0f, 5.5f, 6.0f,
            6.5f, 7.0f, 7.5f, 8.0f, 8.5f, 9.0f,
            9.5f, 10.0f, 10.5f, 11.0f, 11.5f, 12.0f,
            12.5f, 13.0f, 13.5f, 14.0f, 14.5f, 15.0f,
    };

    public static final String ARG_MEDICATION = "arg_medication";
    private static final String ARG_EDIT_TIME = "arg_edit_time";
    private static final String ARG_EDIT_QUANTITY = "arg_edit_quantity";

    private static final String ARG_ANIMATE_FROM_LEFT = "arg_animate_from_left";
    private static final String ARG_ANIMATE_FROM_TOP = "arg_animate_from_top";

    /**
     * Static, but rebuilt from FLOATS_QUANTITY_VALUES in every initViews, so labels stay
     * index-aligned with the float array.
     */
    private static String[] QUANTITY_VALUES;

    private Medication medication;
    private AnimatorSet animator;
    private View containerBackground;
    private View medicationContainer;
    private TextView medicationDosage;
    private TextView medicationIntakeTime12H;
    private View medicationIntakeTimeUnderline;
    private TextView medicationAsNeededLabel;
    private TextView medicationName;
    private ImageView medicationFormIcon;
    private TextView medicationQuantity;
    private View medicationQuantityUnderline;
    private View inputControls;
    private TextView inputControlsTitle;
    private TextView medicationIntakeTimePeriod;
    private NumberPicker medicationQuantityPicker;
    private NumberPicker medicationIntakeTimeHoursPicker;
    private NumberPicker medicationIntakeTimeMinutesPicker;
    private NumberPicker medicationIntakeTimePeriodPicker;
    private int colorAccent;
    private int colorTextPrimary;
    private int colorTextSecondary;

    /**
     * Uses request code 888; on success the caller gets the edited Medication under
     * ARG_MEDICATION.
     */
    public static void launchToEditTime(Fragment fragment, View container, Medication medication) {
        Intent intent = getLaunchIntent(fragment, container, medication);
        intent.putExtra(ARG_EDIT_TIME, true);
        fragment.startActivityForResult(intent, 888);

    }

    public static void launchToEditQuantity(Fragment fragment, View container, Medication medication) {
        Intent intent = getLaunchIntent(fragment, container, medication);
        intent.putExtra(ARG_EDIT_QUANTITY, true);
        fragment.startActivityForResult(intent, 888);
    }

    /**
     * Stores the container's screen coordinates as the start and end point of the row animation;
     * the container must be laid out and attached for the values to mean anything.
     */
    private static Intent getLaunchIntent(Fragment fragment, View container, Medication medication) {
        int[] location = new int[2];
        container.getLocationOnScreen(location);

        Intent intent = new Intent(fragment.getContext(), EditMedicationActivity.class);
        intent.putExtra(ARG_MEDICATION, medication);
        intent.putExtra(ARG_ANIMATE_FROM_LEFT, location[0]);
        intent.putExtra(ARG_ANIMATE_FROM_TOP, location[1]);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_medication);

        initViews();

        Intent intent = getIntent();
        // Without the extra, medication stays null and no picker is shown. If both flags are set,
        // both pickers become visible and the quantity title wins because it is set last.
        if (intent != null && intent.hasExtra(ARG_MEDICATION)) {
            medication = intent.getParcelableExtra(ARG_MEDICATION);
            displayMedicationInfo();

            if (intent.getBooleanExtra(ARG_EDIT_TIME, false)) {
                showMedicationIntakeTimePicker();
            }
            if (intent.getBooleanExtra(ARG_EDIT_QUANTITY, false)) {
                showMedicationQuantityPicker();
            }
        }

        // Waits until layout is done, because animateAppearance reads on-screen positions and the
        // height of the input controls.
        Utils.doOnPreDraw(containerBackground, true, new Runnable() {
            @Override
            public void run() {
                animateAppearance();
            }
        });

        // Turns off the system transition because the activity runs its own entry animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Edit Medication";
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancelling an AnimatorSet also calls onAnimationEnd, so pausing during the exit
        // animation finishes the activity right away.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back pressed while an animation runs uses the default behaviour and finishes at once;
        // otherwise the exit animation runs and finishes at its end.
        if (animator != null && animator.isRunning()) {
            super.onBackPressed();
        } else {
            animateDisappearance();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the dimmed background counts as cancel.
        if (id == R.id.button_cancel || id == R.id.container_bg) {
            animateDisappearance();
        } else if (id == R.id.button_done) {
            updateMedication();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the tracker colour again on every resume; when it is present it replaces the
        // accent and tints the indicator, the underline and both buttons, otherwise the value from
        // initViews stays.
        final Integer trackerColor = App.get().resourceProvider().colorByKey("MedicationTracker", "TrackerMainColor");
        if (trackerColor != null) {
            this.colorAccent = trackerColor;

            ResourcesKt.applyBackgroundRes(findViewById(R.id.med_reported_indicator).getBackground(), trackerColor);
            ResourcesKt.applyBackgroundRes(findViewById(R.id.med_quantity_underline).getBackground(), trackerColor);

            ((TextView) findViewById(R.id.button_done)).setTextColor(trackerColor);
            ((TextView) findViewById(R.id.button_cancel)).setTextColor(trackerColor);
        }
    }

    private void initViews() {
        containerBackground = findViewById(R.id.container_bg);
        medicationContainer = findViewById(R.id.medication);

        medicationFormIcon = findViewById(R.id.med_form);
        medicationName = findViewById(R.id.med_name);
        medicationDosage = findViewById(R.id.med_dosage);
        medicationQuantity = findViewById(R.id.med_quantity);
        medicationQuantityUnderline = findViewById(R.id.med_quantity_underline);
        medicationIntakeTime12H = findViewById(R.id.med_time);
        medicationIntakeTimePeriod = findViewById(R.id.med_time_period);
        medicationAsNeededLabel = findViewById(R.id.med_as_needed_label);
        medicationIntakeTimeUnderline = findViewById(R.id.med_time_underline);

        findViewById(R.id.med_reported_indicator).setVisibility(View.INVISIBLE);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_done).setOnClickListener(this);
        containerBackground.setOnClickListener(this);

        inputControls = findViewById(R.id.input_controls);
        inputControlsTitle = findViewById(R.id.input_controls_title);

        medicationQuantityPicker = findViewById(R.id.med_quantity_picker);
        medicationIntakeTimeHoursPicker = findViewById(R.id.med_intake_time_hours_picker);
        medicationIntakeTimeMinutesPicker = findViewById(R.id.med_intake_time_minutes_picker);
        medicationIntakeTimePeriodPicker = findViewById(R.id.med_intake_time_period_picker);

        // Must run before setMaxValue and setDisplayedValues, which both depend on the array being
        // built; the displayed values must cover max - min + 1 entries.
        initQuantityValues();
        medicationQuantityPicker.setMinValue(0);
        medicationQuantityPicker.setMaxValue(QUANTITY_VALUES.length - 1);
        medicationQuantityPicker.setDisplayedValues(QUANTITY_VALUES);

        TwoDigitsFormatter formatter = new TwoDigitsFormatter();
        medicationIntakeTimeHoursPicker.setFormatter(formatter);
        medicationIntakeTimeMinutesPicker.setFormatter(formatter);

        // The hours picker uses 12-hour values 1 to 12. The period picker index 0 or 1 matches
        // Calendar.AM and Calendar.PM, which are 0 and 1.
        medicationIntakeTimeHoursPicker.setMinValue(1);
        medicationIntakeTimeHoursPicker.setMaxValue(12);
        medicationIntakeTimeMinutesPicker.setMinValue(0);
        medicationIntakeTimeMinutesPicker.setMaxValue(59);
        medicationIntakeTimePeriodPicker.setMinValue(0);
        medicationIntakeTimePeriodPicker.setMaxValue(1);
        medicationIntakeTimePeriodPicker.setDisplayedValues(new String[]{
                getString(R.string.general_am),
                getString(R.string.general_pm),
        });

        final Integer trackerColor = App.get().resourceProvider().colorByKey("MedicationTracker", "TrackerMainColor");
        // Falls back to the app colour resource when no tracker colour is configured.
        colorAccent = trackerColor != null ? trackerColor : Res.getColor(R.color.medication_tracker_accent);
        colorTextPrimary = Res.getColor(R.color.black_primary_text);
        colorTextSecondary = Res.getColor(R.color.black_secondary_text);
    }

    private void initQuantityValues() {
        QUANTITY_VALUES = new String[FLOATS_QUANTITY_VALUES.length];

        for (int i = 0; i < FLOATS_QUANTITY_VALUES.length; i++) {
            // Each label is built from the float at the same index, so label i always stands for
            // FLOATS_QUANTITY_VALUES[i].
            QUANTITY_VALUES[i] = Strings.formatFloat(FLOATS_QUANTITY_VALUES[i], "0.0");
        }
    }

    private void displayMedicationInfo() {
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        Drawable formIcon = DrawableCompat.wrap(Res.getDrawable(MedicationUtils.getFormIcon(medication.FormLUT))).mutate();
        DrawableCompat.setTint(formIcon, Res.getColor(R.color.black_secondary_text));
        medicationFormIcon.setImageDrawable(formIcon);

        medicationName.setText(medication.Medication);
        // An empty 12-hour time marks an as-needed medication: the label is shown and the time
        // views are hidden with INVISIBLE, which keeps their layout space.
        if (TextUtils.isEmpty(medication.IntakeTime12H)) {
            medicationAsNeededLabel.setVisibility(View.VISIBLE);
            medicationIntakeTime12H.setVisibility(View.INVISIBLE);
            medicationIntakeTimePeriod.setVisibility(View.INVISIBLE);
        } else {
            medicationIntakeTime12H.setText(medication.IntakeTime12H);
            medicationIntakeTimePeriod.setText(medication.IntakeTimePeriod);
        }
        medicationQuantity.setText("x" + Strings.formatFloat(medication.Quantity));
        medicationDosage.setText(medication.strengthDosageText);
    }

    private void showMedicationQuantityPicker() {
        inputControlsTitle.setText(R.string.medications_edit_quantity);
        medicationQuantity.setTextColor(colorAccent);
        medicationQuantityUnderline.setVisibility(View.VISIBLE);
        medicationQuantityPicker.setVisibility(View.VISIBLE);

        // Preselects by comparing each label with String.valueOf(Quantity), e.g. 2.0f gives "2.0".
        // If no label matches, the picker keeps its current value.
        for (int i = 0; i < QUANTITY_VALUES.length; i++) {
            if (QUANTITY_VALUES[i].equals(String.valueOf(medication.Quantity))) {
                medicationQuantityPicker.setValue(i);
                break;
            }
        }
    }

    private void showMedicationIntakeTimePicker() {
        inputControlsTitle.setText(R.string.medications_edit_time);
        medicationIntakeTime12H.setTextColor(colorAccent);
        medicationIntakeTimePeriod.setTextColor(colorAccent);
        medicationIntakeTimeUnderline.setVisibility(View.VISIBLE);

        medicationIntakeTimeHoursPicker.setVisibility(View.VISIBLE);
        medicationIntakeTimeMinutesPicker.setVisibility(View.VISIBLE);
        medicationIntakeTimePeriodPicker.setVisibility(View.VISIBLE);

        // IntakeTime is parsed as a 24-hour "HH:mm:ss" string. Calendar.HOUR gives 0 to 11 and
        // AM_PM gives 0 or 1, matching the period picker indexes.
        Date date = DateUtils.parseDateOrNow(DateUtils.getFormatter("HH:mm:ss"), medication.IntakeTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());

        medicationIntakeTimeHoursPicker.setValue(calendar.get(Calendar.HOUR));
        medicationIntakeTimeMinutesPicker.setValue(calendar.get(Calendar.MINUTE));
        medicationIntakeTimePeriodPicker.setValue(calendar.get(Calendar.AM_PM));
    }

    private void updateMedication() {
        if (Utils.hasInternetConnection()) {
            // The active mode is read from which picker is visible, and the time picker is checked
            // first.
            if (medicationIntakeTimeHoursPicker.getVisibility() == View.VISIBLE) {
                updateMedicationIntakeTime();
            } else if (medicationQuantityPicker.getVisibility() == View.VISIBLE) {
                updateMedicationQuantity();
            }
        } else {
            // With no connection only an alert is shown; the activity stays open and nothing is
            // returned.
            Dialogs.alert(this, getString(R.string.network_error_alert_body));
        }
    }

    private void updateMedicationIntakeTime() {
        int hours = medicationIntakeTimeHoursPicker.getValue();
        int minutes = medicationIntakeTimeMinutesPicker.getValue();
        int amPm = medicationIntakeTimePeriodPicker.getValue() == 0 ? Calendar.AM : Calendar.PM;
        // The picker shows 12 for twelve o'clock, but Calendar.HOUR counts that as 0. So 12:30 PM
        // becomes HOUR 0 with PM, which is 12:30, and 12:30 AM becomes 00:30.
        if (hours == 12) {
            hours = 0;
        }

        // Today's date comes with the instance; only the time-of-day fields matter, because the
        // formatters below output time only.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.AM_PM, amPm);

        // One picked time becomes three strings: a 24-hour value for ActualIntakeTime, plus the
        // 12-hour "hh:mm" and the AM/PM marker for display. For example, 7:05 PM gives "19:05:..",
        // "07:05" and the PM marker.
        String medicationIntakeTime = DateUtils.getFormatter("HH:mm:ss").format(calendar.getTime());
        String medicationIntakeTime12H = DateUtils.getFormatter("hh:mm").format(calendar.getTime());
        String medicationIntakeTimePeriod = DateUtils.getFormatter("a").format(calendar.getTime());

        medication.ActualIntakeTime = medicationIntakeTime;
        medication.IntakeTime12H = medicationIntakeTime12H;
        medication.IntakeTimePeriod = medicationIntakeTimePeriod;

        sendBackUpdatedMedication();
    }

    private void updateMedicationQuantity() {
        int quantityIndex = medicationQuantityPicker.getValue();

        // Guards the index before reading the float array; an out-of-range value returns nothing
        // and leaves the screen open.
        if (quantityIndex >= 0 && quantityIndex < QUANTITY_VALUES.length) {
            float quantity = FLOATS_QUANTITY_VALUES[quantityIndex];

            // When no actual intake time is recorded, the scheduled IntakeTime is copied in, so
            // the returned medication carries a time along with the new quantity.
            if (TextUtils.isEmpty(medication.ActualIntakeTime)) {
                medication.ActualIntakeTime = medication.IntakeTime;
            }
            medication.Quantity = quantity;

            sendBackUpdatedMedication();
        }
    }

    /**
     * The result is set before the exit animation; the activity finishes only when that animation
     * ends.
     */
    private void sendBackUpdatedMedication() {
        Intent intent = new Intent();
        intent.putExtra(EditMedicationActivity.ARG_MEDICATION, medication);
        setResult(RESULT_OK, intent);

        animateDisappearance();
    }

    /**
     * The container starts translated by the offset between the tapped row and its own layout
     * position, so it first covers the row exactly, then animates to zero. For example, a row at y
     * = 600 and a container at y = 200 give a start translationY of 400.
     */
    private void animateAppearance() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ARG_ANIMATE_FROM_LEFT)) {
            int x = intent.getIntExtra(ARG_ANIMATE_FROM_LEFT, 0);
            int y = intent.getIntExtra(ARG_ANIMATE_FROM_TOP, 0);

            int[] location = new int[2];
            medicationContainer.getLocationOnScreen(location);

            float targetTranslationX = x - location[0];
            float targetTranslationY = y - location[1];

            medicationContainer.setTranslationX(targetTranslationX);
            medicationContainer.setTranslationY(targetTranslationY);

            // The input controls are moved by their own height so the panel can slide into place
            // together with the row.
            int hiddenControlsHeight = inputControls.getHeight();
            inputControls.setTranslationY(-hiddenControlsHeight);

            animator = new AnimatorSet();
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(containerBackground, View.ALPHA, 0, 1);
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(medicationContainer, View.TRANSLATION_X, targetTranslationX, 0);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(medicationContainer, View.TRANSLATION_Y, targetTranslationY, 0);
            ObjectAnimator editControlsTranslationYAnimator = ObjectAnimator.ofFloat(inputControls, View.TRANSLATION_Y, hiddenControlsHeight, 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The container becomes visible only when the animation starts, so it never
                    // flashes at its final place before the translation applies.
                    medicationContainer.setVisibility(View.VISIBLE);
                }
            });
            animator.playTogether(bgAnimator, translationXAnimator, translationYAnimator, editControlsTranslationYAnimator);
            animator.start();
        } else {
            // Without launch coordinates there is no animation; the background and row simply
            // appear.
            containerBackground.setAlpha(1);
            medicationContainer.setVisibility(View.VISIBLE);
        }
    }

    private void animateDisappearance() {
        // Ignored while an animation runs, so repeated taps cannot stack animations or finish
        // twice.
        if (animator != null && animator.isRunning()) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ARG_ANIMATE_FROM_LEFT)) {
            int x = intent.getIntExtra(ARG_ANIMATE_FROM_LEFT, 0);
            int y = intent.getIntExtra(ARG_ANIMATE_FROM_TOP, 0);

            // Resets the accent colours and underlines so that the row matches the list item it
            // returns to.
            medicationQuantity.setTextColor(colorTextPrimary);
            medicationQuantityUnderline.setVisibility(View.INVISIBLE);

            medicationIntakeTime12H.setTextColor(colorTextPrimary);
            medicationIntakeTimePeriod.setTextColor(colorTextSecondary);
            medicationIntakeTimeUnderline.setVisibility(View.INVISIBLE);

            int[] location = new int[2];
            medicationContainer.getLocationOnScreen(location);

            // The offset is measured again from the container's current position, and the
            // translation runs from 0 out to the launch position, reversing the entry animation.
            float targetTranslationX = x - location[0];
            float targetTranslationY = y - location[1];
            int hiddenControlsHeight = inputControls.getHeight();

            animator = new AnimatorSet();
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(containerBackground, View.ALPHA, 1, 0);
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(medicationContainer, View.TRANSLATION_X, 0, targetTranslationX);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(medicationContainer, View.TRANSLATION_Y, 0, targetTranslationY);
            ObjectAnimator editControlsTranslationYAnimator = ObjectAnimator.ofFloat(inputControls, View.TRANSLATION_Y, 0, hiddenControlsHeight);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Finishing here ties the end of the activity to the end of the exit
                    // animation, or to its cancellation.
                    finish();
                }
            });
            animator.playTogether(bgAnimator, translationXAnimator, translationYAnimator, editControlsTranslationYAnimator);
            animator.start();
        } else {
            finish();
        }
    }
}
