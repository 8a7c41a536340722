/*
 * Shows a screen for viewing and editing the user's body measurements, activity and calorie goals
 * and, when Config.isAHA() is true, personal details, then saves them through
 * PersonalSettingsViewModel. Loading starts in onCreate, and onPersonalSettingsReceived fills the
 * form from the returned response. The enabled state of the toolbar check-mark item is the
 * screen's "unsaved changes" flag: text watchers, pickers and avatar changes turn it on, and
 * onBackPressed reads it to decide whether to ask for confirmation. Saving validates the input,
 * optionally checks email uniqueness, uploads an attached avatar first, then posts the settings
 * and finishes with RESULT_OK on success.
 */
package com.vl.coaching.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ellator.core.CoreApp;
import com.ellator.core.components.ViewImageActivity;
import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.MemoryPolicy;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.Util;
import com.vl.coaching.provant.wheel.WheelView;
import com.vl.coaching.provant.wheel.adapters.ArrayWheelAdapter;
import com.vl.coaching.tracker.TrackersInfo;
import com.vl.coaching.tracker.trackerUtils.FloatInputFilter;
import com.vl.coaching.ui.viewmodel.PersonalSettingsViewModel;
import com.vl.coaching.ui.viewmodel.TasksViewModel;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Strings;
import com.ellator.core.utils.attachments.TakePhoto;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Toasts;
import com.vl.coaching.util.Units;
import com.vl.coaching.util.Utils;
import com.vl.coaching.util.dialogs.TrackerConfirmBackDialog;
import com.vl.coaching.util.transformation.TransformImage;

import java.io.File;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for every tappable field and as the photo callback for TakePhoto, so
 * taken photos arrive back here through onPhotoTaken.
 */
public class PersonalSettingsActivity extends BaseActivity implements View.OnClickListener, TakePhoto.OnPhotoTakenListener {

    /**
     * Request code for AvatarActivity, matched in onActivityResult to tell its result apart from
     * the camera, gallery and crop results.
     */
    private static final int REQUEST_CODE_GRAVATAR = 100;

    private View containerSettings;
    private ProgressBar progressBar;
    private TextView errorMessage;
    private EditText inputStartWeight;
    private EditText inputGoalWeight;
    private TextView inputActivityLevel;
    private TextView inputDailyCalorieGoal;
    private TextView inputHeight;
    private Toolbar toolbar;
    private ImageView userAvatar;
    private EditText inputFirstName;
    private EditText inputLastName;
    private TextView inputRace;
    private TextView inputGender;
    private TextView inputDateOfDiagnosis;
    private EditText inputEmail;
    private EditText inputReferralCode;

    /**
     * Selected codes from the CodeValuePair lists, with -1 meaning nothing picked yet;
     * proceedWithUpdatingPersonalSettings sends these codes, not the displayed text.
     */
    private int genderSelected = -1;
    private int raceSelected = -1;
    private int activityLevelSelected = -1;
    private int dailyCalorieGoalSelected = -1;
    /**
     * Holds the chosen diagnosis date in epoch millis; -1 means no date is known, in which case
     * the picker starts from the current time and the raw field text is sent on save.
     */
    private long dateOfDiagnosisMillis = -1;
    private MenuItem checkMarkIcon;
    private BottomSheetDialog bottomDialog;
    private AlertDialog loadingDialog;

    private UserPersonalSettingsResponse personalSettings;
    private PersonalSettingsViewModel viewModel;
    private TasksViewModel tasksViewModel;

    /**
     * Avatar image waiting to be uploaded on save; while it is non-null, updatePersonalSettings
     * uploads it before posting the other settings.
     */
    private File attachedPhoto;
    private List<CodeValuePair> genders;
    private List<CodeValuePair> races;
    private List<CodeValuePair> activityLevels;
    private List<CodeValuePair> dailyCalorieGoals;

    /**
     * Starts the screen without expecting a result; the overload below lets the caller receive
     * RESULT_OK after a successful save.
     */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, PersonalSettingsActivity.class));
    }

    public static void open(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PersonalSettingsActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);

        // Created before observeChanges, which registers observers on this view model's LiveData.
        viewModel = ViewModelProviders.of(this).get(PersonalSettingsViewModel.class);

        // Observers can be registered before the views are bound because LiveData delivers values
        // only once the activity is at least started, which is after onCreate has finished
        // binding.
        observeChanges();
        obtainAttributes();
        bindViews();
        // Needs bindViews to have run first, since it toggles the progress bar and the settings
        // container.
        requestPersonalSettings();
        displayUserAvatar();
        initBottomDialog();
        // Called only for its side effect of creating the TasksViewModel early; openGravatar later
        // reads the avatar tool URL from it.
        getViewModel();
        // Paired with onStop, which clears this registration again.
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(this);
    }

    private void observeChanges() {
        viewModel.getAvatarURLObserver().observe(this, this::onAvatarURLReceived);
        viewModel.getUploadAvatarObserver().observe(this, this::onAvatarUploaded);
        viewModel.getPersonalSettingsObserver().observe(this, this::onPersonalSettingsReceived);
    }

    /**
     * Registered only after the form has been filled from the server response, so the programmatic
     * setText calls in showPersonalSettings do not mark the form as changed.
     */
    private void observeEditTextsChanges() {
        addTextChangeListener(inputGoalWeight);
        addTextChangeListener(inputStartWeight);
        addTextChangeListener(inputFirstName);
        addTextChangeListener(inputLastName);
        addTextChangeListener(inputEmail);
        addTextChangeListener(inputReferralCode);
    }

    private void addTextChangeListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to a watched field marks the form as changed; this relies on
                // checkMarkIcon having been assigned by onCreateOptionsMenu.
                enableCheckIcon();
            }
        });
    }

    private void onPersonalSettingsReceived(UserPersonalSettingsResponse userPersonalSettingsResponse) {
        // A null response means loading failed: the error message is shown and the settings
        // container stays hidden.
        if (userPersonalSettingsResponse != null) {
            personalSettings = userPersonalSettingsResponse;

            progressBar.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            containerSettings.setVisibility(View.VISIBLE);
            showPersonalSettings();
        } else {
            progressBar.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so typing still enables the check mark even after a failed load.
        observeEditTextsChanges();
    }

    private void onAvatarURLReceived(String url) {
        if (url == null) {
            return;
        }
        // The last known URL is cached in Prefs under "photourl key"; the image is reloaded only
        // when the received URL differs, avoiding a redraw on every onResume refresh.
        if (!Prefs.getString("photourl key", "").equals(url)) {
            Prefs.putString("photourl key", url);
            displayUserAvatar();
        }
    }

    private void onAvatarUploaded(Boolean succeed) {
        // A failed upload does not stop the save: the remaining settings are posted either way,
        // and only a successful upload refreshes the avatar URL.
        if (succeed) {
            viewModel.refreshAvatarImage();
        }
        proceedWithUpdatingPersonalSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // The first item of menu_done is taken as the save action, and it starts disabled until
        // something changes.
        checkMarkIcon = menu.getItem(0);
        disableCheckIcon();
        updateMenuItemsColors(toolbar);
        return true;
    }

    private void disableCheckIcon() {
        // An alpha of 50 out of 255 greys the icon out; enableCheckIcon restores full opacity.
        checkMarkIcon.getIcon().setAlpha(50);
        checkMarkIcon.setEnabled(false);
    }

    private void enableCheckIcon() {
        checkMarkIcon.getIcon().setAlpha(255);
        checkMarkIcon.setEnabled(true);
    }

    private void showConfirmBackDialog() {
        TrackerConfirmBackDialog confirmBackDialog = new TrackerConfirmBackDialog();
        confirmBackDialog.show(getSupportFragmentManager(), "Confirmation dialog");
    }

    @Override
    public void onBackPressed() { // handling default back click when text changed
        // The check mark being enabled means there are unsaved edits, so leaving asks for
        // confirmation through TrackerConfirmBackDialog.
        if (checkMarkIcon.isEnabled()) {
            showConfirmBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.done_icon) {
            // isInputValid shows its own alert on failure, so nothing else happens here when it
            // returns false.
            if (isInputValid()) {
                // The email uniqueness check runs only when Config.isAHA() is true and a
                // registration email is required; otherwise the save starts straight away.
                if (Config.isAHA()) {
                    if (TenantSettings.isRegistrationEmailRequired()) {
                        requestCheckUserEmailExists();
                    } else {
                        updatePersonalSettings();
                    }
                } else {
                    updatePersonalSettings();
                }
            }
        }
        // Reached for the done action as well, so the superclass also sees that item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Personal settings";
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before opening any picker or dialog so it does not cover them.
        Utils.hideKeyboard(inputStartWeight);

        switch (view.getId()) {
            case R.id.input_gender:
                showGenderListPicker();
                break;
            case R.id.camera_icon:
                bottomDialog.show();
                break;
            case R.id.input_race:
                showRaceListPicker();
                break;
            case R.id.user_avatar:
                // Opens the full-size view with the cached avatar URL, which may be null if none
                // was ever received.
                ViewImageActivity.launch(this, Prefs.getString("photourl key", null));
                break;
            case R.id.input_height:
                showMeasurementPicker();
                break;
            case R.id.input_date_of_diagnosis:
                showDiagnosisDatePicker();
                break;
            case R.id.input_activity_level:
                showActivityLevelsListPicker();
                break;
            case R.id.input_daily_calorie_goal:
                showDailyCalorieGoalListPicker();
                break;
            default:
                break;
        }
    }

    private void requestCheckUserEmailExists() {
        String email = inputEmail.getText().toString().trim();
        // An unchanged email needs no server check; personalSettings must already be loaded here,
        // as it is dereferenced directly.
        if (personalSettings.getEmail().equals(email)) {
            updatePersonalSettings();
        } else {
            viewModel.checkUserEmail(email)
                    .observe(this, this::checkEmailReceived);
        }
    }

    private void checkEmailReceived(Boolean emailExists) {
        // A null result is treated as a request failure and shown as a generic error; true blocks
        // the save with an alert, and false continues the save.
        if (emailExists == null) {
            Toasts.showLong(getString(R.string.failure_alert_body));
        } else {
            if (emailExists) {
                Util.showAlert(this, getString(R.string.general_alert),
                        getString(R.string.personal_settings_email_taken), false, true);
            } else {
                updatePersonalSettings();
            }
        }
    }

    private void obtainAttributes() {
        // Lookup lists for the pickers and for turning stored codes into text; any of them may be
        // null, in which case its picker does nothing.
        genders = TenantSettings.getGenderLUTList();
        races = TenantSettings.getRacesLUTList();
        activityLevels = TrackersInfo.get().getActivityLevels();
        dailyCalorieGoals = TrackersInfo.get().getCalorieGoals();
    }

    private void bindViews() {
        toolbar = findViewById(com.vl.ferro.R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setToolbar(toolbar, getString(R.string.personal_settings_screen_title), true);

        containerSettings = findViewById(R.id.container_settings);
        progressBar = findViewById(R.id.progress);
        errorMessage = findViewById(R.id.error_message);
        TextView userName = findViewById(R.id.user_name_textview);

        userAvatar = findViewById(R.id.user_avatar);
        ImageView cameraIcon = findViewById(R.id.camera_icon);

        inputStartWeight = findViewById(R.id.input_start_weight);
        inputHeight = findViewById(R.id.input_height);
        inputGoalWeight = findViewById(R.id.input_goal_weight);
        inputActivityLevel = findViewById(R.id.input_activity_level);
        inputDailyCalorieGoal = findViewById(R.id.input_daily_calorie_goal);
        TextView unitsGoalWeight = findViewById(R.id.units_goal_weight);
        TextView unitsStartWeight = findViewById(R.id.units_start_weight);

        inputFirstName = findViewById(R.id.input_first_name);
        inputLastName = findViewById(R.id.input_last_name);
        inputGender = findViewById(R.id.input_gender);
        inputRace = findViewById(R.id.input_race);
        inputDateOfDiagnosis = findViewById(R.id.input_date_of_diagnosis);
        inputEmail = findViewById(R.id.input_email);
        inputReferralCode = findViewById(R.id.input_referral_code);

        // allow digits and the decimal separator of the current app language
        char decimalSeparator = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent())).getDecimalSeparator();
        // Only digits plus the separator of the app language are accepted, so for example with
        // "de" the weight 72,5 can be typed, but a minus sign cannot.
        inputStartWeight.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decimalSeparator));
        inputGoalWeight.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decimalSeparator));

        // setFilters replaces any filters declared in the layout, so FloatInputFilter is the only
        // input filter on these fields.
        inputStartWeight.setFilters(new InputFilter[]{new FloatInputFilter(4, 2, 0.0F, 9999.0F)});
        inputGoalWeight.setFilters(new InputFilter[]{new FloatInputFilter(4, 2, 0.0F, 9999.0F)});

        userAvatar.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        inputGender.setOnClickListener(this);
        inputRace.setOnClickListener(this);
        inputDateOfDiagnosis.setOnClickListener(this);
        inputHeight.setOnClickListener(this);
        inputActivityLevel.setOnClickListener(this);
        inputDailyCalorieGoal.setOnClickListener(this);

        // Both weight fields show the same unit label that isInputValid's Units.isValid checks
        // use, passed as the same argument 5.
        unitsStartWeight.setText(Units.getResId(5));
        unitsGoalWeight.setText(Units.getResId(5));

        // The personal details block is hidden unless Config.isAHA() is true, matching the fields
        // that showPersonalSettings fills and isInputValid checks.
        findViewById(R.id.aha_container).setVisibility(!Config.isAHA() ? View.GONE : View.VISIBLE);

        userName.setText(Prefs.getUserData().getUserFullName());
    }

    private void requestPersonalSettings() {
        // Shows the spinner and hides the form until onPersonalSettingsReceived decides which to
        // show.
        progressBar.setVisibility(View.VISIBLE);
        containerSettings.setVisibility(View.GONE);
        viewModel.loadUserPersonalSettings();
    }

    private void updatePersonalSettings() {
        // The dialog is kept in a field because it is dismissed only in the update callback, which
        // may come after the avatar upload round trip.
        loadingDialog = Dialogs.progressDialog(this, getString(R.string.general_please_wait),
                                       R.style.PersonalSettingsTheme);
        loadingDialog.show();
        // With no attached photo the settings are posted at once; otherwise onAvatarUploaded
        // continues the save once the upload reports back.
        if (attachedPhoto == null) {
            proceedWithUpdatingPersonalSettings();
        } else {
            viewModel.sendAvatar(attachedPhoto);
        }
    }

    private void proceedWithUpdatingPersonalSettings() {
        // The height text has the form "<ft> <unit> <in> <unit>", so "5 <unit> 7 <unit>" splits
        // into at least four tokens, with feet at index 0 and inches at index 2; fewer tokens or a
        // non-integer token leaves both at 0.
        String[] heightParts = inputHeight.getText().toString().split(" ");
        int heightFt = 0, heightIn = 0;
        if (heightParts.length > 3) {
            try {
                heightFt = Integer.parseInt(heightParts[0]);
                heightIn = Integer.parseInt(heightParts[2]);
            } catch (NumberFormatException ex) {
                // do nothing
            }
        }

        UserPersonalSettingsResponse userPersonalSettings = new UserPersonalSettingsResponse();
        Float startWeight = Utils.parseFloat(inputStartWeight.getText().toString());
        // Empty or unparsable weight text becomes 0 rather than null in the request.
        userPersonalSettings.StartWeight = startWeight != null ? startWeight : 0;
        Float goalWeight = Utils.parseFloat(inputGoalWeight.getText().toString());
        userPersonalSettings.GoalWeight = goalWeight != null ? goalWeight : 0;
        // Selected codes are sent as they stand, so -1 is sent for a list never chosen.
        userPersonalSettings.ActivityLevel = activityLevelSelected;
        userPersonalSettings.calorieLevel = dailyCalorieGoalSelected;
        userPersonalSettings.HeightFt = heightFt;
        userPersonalSettings.HeightIn = heightIn;

        userPersonalSettings.setFirstName(inputFirstName.getText().toString());
        userPersonalSettings.setLastName(inputLastName.getText().toString());
        userPersonalSettings.setGender(genderSelected);
        userPersonalSettings.setRace(raceSelected);
        // Sends a known date in the yyyy-MM-dd'T'HH:mm:ss form it was parsed from; otherwise the
        // field text is sent as before.
        userPersonalSettings.setDateOfDiagnosis(dateOfDiagnosisMillis != -1
                ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(dateOfDiagnosisMillis))
                : inputDateOfDiagnosis.getText().toString());
        userPersonalSettings.setEmail(inputEmail.getText().toString());
        userPersonalSettings.setRefferalCode(inputReferralCode.getText().toString());

        // One observer per save: it closes the progress dialog, and only a non-null result whose
        // getResult() is true sets RESULT_OK and closes the screen; otherwise the form stays open
        // with an error toast.
        viewModel.updatePersonalSettings(userPersonalSettings)
                .observe(this, booleanResultResponse -> {
                    loadingDialog.dismiss();
                    if (booleanResultResponse == null) {
                        Toasts.showLong(getString(R.string.failure_alert_body));
                    } else {
                        if (booleanResultResponse.getResult()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toasts.showLong(getString(R.string.failure_alert_body) + " " + booleanResultResponse.getErrorMessage());
                        }
                    }
                });
    }

    private void showPersonalSettings() {

        if (personalSettings == null) {
            return;
        }

        // Writes the height in the same token layout that proceedWithUpdatingPersonalSettings,
        // isInputValid and showMeasurementPicker split on spaces.
        inputHeight.setText(personalSettings.HeightFt + " " + Units.get(3) + " " + personalSettings.HeightIn + " " + Units.get(4));

        inputStartWeight.setText(Strings.formatFloat(personalSettings.StartWeight));
        inputGoalWeight.setText(Strings.formatFloat(personalSettings.GoalWeight));

        // The placeholder is written first and kept when getValue returns an empty string for a
        // code not in the list. isInputValid treats only the exact placeholder text as
        // unselected.
        inputActivityLevel.setText(R.string.select);
        inputDailyCalorieGoal.setText(R.string.select);

        activityLevelSelected = personalSettings.ActivityLevel;
        // getValue returns an empty string for a missing code, so the placeholder stays; the raw
        // code is still stored in activityLevelSelected.
        String activityLevel = getValue(activityLevels, personalSettings.ActivityLevel);
        if (!activityLevel.isEmpty()) {
            inputActivityLevel.setText(activityLevel);
        }
        dailyCalorieGoalSelected = personalSettings.calorieLevel;
        String dailyCalorieGoal = getValue(dailyCalorieGoals, personalSettings.calorieLevel);
        if (!dailyCalorieGoal.isEmpty()) {
            inputDailyCalorieGoal.setText(dailyCalorieGoal);
        }

        if (Config.isAHA()) {
            // Gender and race fall back to an empty string through getValue when the code is not
            // in the list, and unlike the activity fields no placeholder is set for them.
            genderSelected = personalSettings.getGender();
            raceSelected = personalSettings.getRace();

            inputFirstName.setText(personalSettings.getFirstName());
            inputLastName.setText(personalSettings.getLastName());
            inputGender.setText(getValue(genders, personalSettings.getGender()));
            inputRace.setText(getValue(races, personalSettings.getRace()));
            inputEmail.setText(personalSettings.getEmail());
            inputReferralCode.setText(personalSettings.getRefferalCode());

            if (personalSettings.getDateOfDiagnosis() != null) {
                try {
                    // Parses the server text with the same pattern that the save path uses to
                    // format dateOfDiagnosisMillis; a parse failure leaves the field empty and
                    // dateOfDiagnosisMillis at -1.
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                                     Locale.getDefault()).parse(personalSettings.getDateOfDiagnosis());
                    dateOfDiagnosisMillis = date.getTime();
                    inputDateOfDiagnosis.setText(DateUtils.getDateFormatter().format(date.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isInputValid() {
        String errorMessage = null;
        // Checks run in a fixed order and stop at the first failure, which is the only alert
        // shown: connectivity, then personal details, weights, height and finally the two picker
        // fields.
        if (!Utils.hasInternetConnection()) {
            Util.showAlert(this, getString(R.string.general_alert),
                    getString(R.string.network_error_alert_body), false, true);
            return false;
        }
        if (Config.isAHA()) {
            String firstName = inputFirstName.getText().toString();
            // The first name is checked as typed, while the last name below is trimmed first.
            if (firstName.length() < 1) {
                errorMessage = getString(R.string.personal_settings_missing_first_name_error_hint);
                Util.showAlert(this, getString(R.string.general_alert),
                        errorMessage, false, true);
                inputFirstName.requestFocus();
                return false;
            }
            // Names over 20 characters, or containing '<' or '>', fail; for example a 21-character
            // name shows the max-length alert.
            if (firstName.length() > 20 || !firstName.matches("[^<>]*")) {
                errorMessage = getString(R.string.registration_first_name_max_length);
                Util.showAlert(this, getString(R.string.general_alert),
                        errorMessage, false, true);
                inputFirstName.requestFocus();
                return false;
            }
            // Trimmed before checking, so a last name of only spaces counts as missing.
            String lastName = inputLastName.getText().toString().trim();
            if (lastName.length() < 1) {
                errorMessage = getString(R.string.personal_settings_missing_last_name_error_hint);
                Util.showAlert(this, getString(R.string.general_alert),
                        errorMessage, false, true);
                inputLastName.requestFocus();
                return false;
            }
            if (lastName.length() > 20 || !lastName.matches("[^<>]*")) {
                errorMessage = getString(R.string.registration_last_name_max_length);
                Util.showAlert(this, getString(R.string.general_alert),
                        errorMessage, false, true);
                inputLastName.requestFocus();
                return false;
            }

            String email = inputEmail.getText().toString().trim();
            // The email is checked only when the tenant requires it; an empty or malformed address
            // then fails the standard Patterns email match.
            if (TenantSettings.isRegistrationEmailRequired() && (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                Util.showAlert(this, getString(R.string.general_alert),
                        getString(R.string.personal_settings_please_valid_email), false, true);
                inputEmail.requestFocus();
                return false;
            }
        }
        // The start weight must parse, be above zero and pass Units.isValid; the goal weight is
        // checked only after that, and only for parsing and Units.isValid.
        Float value = Utils.parseFloat(inputStartWeight.getText().toString());
        if (value == null || value <= 0f) {
            errorMessage = getString(R.string.personal_settings_missing_weight_value_error_hint);
        } else if (!Units.isValid(value, 5)) {
            errorMessage = getString(R.string.personal_settings_need_weight_above_70);
        } else {
            value = Utils.parseFloat(inputGoalWeight.getText().toString());
            if (value == null || !Units.isValid(value, 5)) {
                errorMessage = getString(R.string.personal_settings_invalid_weight);
            }
        }

        if (errorMessage != null) {
            Util.showAlert(this, getString(R.string.general_alert),
                    errorMessage, false, true);
            return false;
        }

        // Uses the same token split as the save path, so unparsable height text reaches
        // Units.isValidLength as 0 and 0.
        String[] heightParts = inputHeight.getText().toString().split(" ");
        float heightFt = 0, heightIn = 0;
        if (heightParts.length > 3) {
            try {
                heightFt = Integer.parseInt(heightParts[0]);
                heightIn = Integer.parseInt(heightParts[2]);
            } catch (NumberFormatException ex) {
                // do nothing
            }
        }
        // The height check uses the generic "please update information" message, as do the picker
        // checks below.
        if (!Units.isValidLength(heightFt, heightIn)) {
            errorMessage = getString(R.string.personal_settings_please_update_information);
            Util.showAlert(this, getString(R.string.general_alert),
                    errorMessage, false, true);
            return false;
        }

        // A picker field still showing exactly the placeholder text set in showPersonalSettings
        // counts as never chosen.
        String noValue = getString(R.string.select);
        if (inputActivityLevel.getText().toString().equals(noValue)) {
            Util.showAlert(this, getString(R.string.general_alert),
                    getString(R.string.personal_settings_please_update_information), false, true);
            return false;
        }
        if (inputDailyCalorieGoal.getText().toString().equals(noValue)) {
            Util.showAlert(this, getString(R.string.general_alert),
                    getString(R.string.personal_settings_please_update_information), false, true);
            return false;
        }

        return true;
    }

    private void showGenderListPicker() {
        if (genders != null) {
            // Stays -1 if no entry matches genderSelected, so the list opens with nothing marked.
            int currentItem = -1;
            String[] items = new String[genders.size()];
            for (int i = 0; i < genders.size(); i++) {
                CodeValuePair entry = genders.get(i);
                if (entry.code == genderSelected) {
                    currentItem = i;
                }
                items[i] = entry.value;
            }

            Dialogs.singleChoiceList(this, 0, items, currentItem, (dialogInterface, i) -> {
                // The check mark is enabled only when a different code is picked; picking the
                // current one again leaves the unsaved flag unchanged.
                if (genderSelected != genders.get(i).code) {
                    enableCheckIcon();
                }

                genderSelected = genders.get(i).code;
                inputGender.setText(items[i]);
                dialogInterface.dismiss();
            }).show();
        }
    }

    private void showRaceListPicker() {
        if (races != null) {
            int currentItem = -1;
            String[] items = new String[races.size()];
            for (int i = 0; i < races.size(); i++) {
                CodeValuePair entry = races.get(i);
                if (entry.code == raceSelected) {
                    currentItem = i;
                }
                items[i] = entry.value;
            }

            Dialogs.singleChoiceList(this, 0, items, currentItem, (dialogInterface, i) -> {
                if (raceSelected != races.get(i).code) {
                    enableCheckIcon();
                }

                raceSelected = races.get(i).code;
                inputRace.setText(items[i]);
                dialogInterface.dismiss();
            }).show();
        }
    }

    private void showActivityLevelsListPicker() {
        if (activityLevels != null) {
            int currentItem = -1;
            String[] items = new String[activityLevels.size()];
            for (int i = 0; i < activityLevels.size(); i++) {
                CodeValuePair entry = activityLevels.get(i);
                if (entry.code == activityLevelSelected) {
                    currentItem = i;
                }
                items[i] = entry.value;
            }

            Dialogs.singleChoiceList(this, 0, items, currentItem, (dialogInterface, i) -> {
                if (activityLevelSelected != activityLevels.get(i).code) {
                    enableCheckIcon();
                }

                activityLevelSelected = activityLevels.get(i).code;
                inputActivityLevel.setText(items[i]);
                dialogInterface.dismiss();
            }).show();
        }
    }

    private void showDailyCalorieGoalListPicker() {
        if (dailyCalorieGoals != null) {
            int currentItem = -1;
            // Built in the same way as the other list pickers: the index of the entry whose code
            // matches the current selection becomes the pre-checked item.
            String[] storedValues = new String[dailyCalorieGoals.size()];
            for (int i = 0; i < dailyCalorieGoals.size(); i++) {
                CodeValuePair entry = dailyCalorieGoals.get(i);
                if (entry.code == dailyCalorieGoalSelected) {
                    currentItem = i;
                }
                storedValues[i] = entry.value;
            }

            Dialogs.singleChoiceList(this, 0, storedValues, currentItem, (dialogInterface, i) -> {
                if (dailyCalorieGoalSelected != dailyCalorieGoals.get(i).code) {
                    enableCheckIcon();
                }

                dailyCalorieGoalSelected = dailyCalorieGoals.get(i).code;
                inputDailyCalorieGoal.setText(storedValues[i]);
                dialogInterface.dismiss();
            }).show();
        }
    }

    private void showDiagnosisDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Starts from the stored date when known, otherwise today; the time of day in the calendar
        // is kept, so the saved millis include it.
        calendar.setTimeInMillis(dateOfDiagnosisMillis == -1 ? System.currentTimeMillis() : dateOfDiagnosisMillis);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int month = calendar.get(Calendar.MONTH);
        final int year = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = Dialogs.datePicker(this, day, month, year, false, (datePicker, selectedYear, selectedMonth, selectedDayOfMonth) -> {
            // Reuses the calendar captured by the listener; only day, month and year are replaced,
            // and the year set here also undoes the 100-year shift applied below.
            calendar.set(Calendar.DAY_OF_MONTH, selectedDayOfMonth);
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.YEAR, selectedYear);
            // Comparing millis before storing them means that confirming the same date does not
            // mark the form as changed.
            if (dateOfDiagnosisMillis != calendar.getTimeInMillis()) {
                enableCheckIcon();
            }
            dateOfDiagnosisMillis = calendar.getTimeInMillis();
            inputDateOfDiagnosis.setText(DateUtils.getDateFormatter().format(calendar.getTime()));
        });
        // limit date range to the past 100 years
        calendar.add(Calendar.YEAR, -100);
        // The minimum is 100 years before the picker's starting date, so with a stored date it is
        // measured from that date, not from today.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    @Deprecated
    public void showMeasurementPicker() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.weight_picker_daiog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.personal_settings_select_height));
        builder.setView(layout);

        WheelView weightWholePart = layout.findViewById(R.id.number_picker);
        WheelView weightDecimalPart = layout.findViewById(R.id.number_decimal_picker);
        WheelView labelpicker1 = layout.findViewById(R.id.labelpicker1);
        WheelView labelpicker2 = layout.findViewById(R.id.labelpicker2);
        labelpicker1.setVisibility(View.GONE);
        labelpicker2.setVisibility(View.GONE);

        // Wheel items run from 0 to the maximum, so each item's index equals its value: 12 foot
        // entries (0 to 11) when imperial, otherwise 4 (0 to 3).
        int maxFt = (int) (Units.isImperial() ? 11.0F : 3.0F) + 1;
        String[] ftItems = new String[maxFt];
        for (int i = 0; i < maxFt; i++) {
            ftItems[i] = String.valueOf(i);
        }
        ArrayWheelAdapter<String> weightWholePartAdapter = new ArrayWheelAdapter<>(this, ftItems);
        weightWholePartAdapter.setTextSize(16);

        weightWholePart.setViewAdapter(weightWholePartAdapter);

        // The second wheel has 12 entries (0 to 11) when imperial, otherwise 100 (0 to 99).
        int maxIn = (int) (Units.isImperial() ? 11.0F : 99.0F) + 1;
        String[] inItems = new String[maxIn];
        for (int i = 0; i < maxIn; i++) {
            inItems[i] = String.valueOf(i);
        }
        ArrayWheelAdapter<String> weightFractionPartAdapter = new ArrayWheelAdapter<>(this, inItems);
        weightFractionPartAdapter.setTextSize(16);

        weightDecimalPart.setViewAdapter(weightFractionPartAdapter);

        // An empty field opens at 1 and 0; otherwise the parsed values are used directly as wheel
        // indexes, and parse failures open at 0 and 0.
        if (inputHeight.getText().toString().trim().equals("")) {
            weightWholePart.setCurrentItem(1);
            weightDecimalPart.setCurrentItem(0);
        } else {
            String[] heightParts = inputHeight.getText().toString().split(" ");
            float heightFt = 0, heightIn = 0;
            if (heightParts.length > 3) {
                try {
                    heightFt = Integer.parseInt(heightParts[0]);
                    heightIn = Integer.parseInt(heightParts[2]);
                } catch (NumberFormatException ex) {
                    // do nothing
                }
            }
            weightWholePart.setCurrentItem((int) heightFt);
            weightDecimalPart.setCurrentItem((int) heightIn);
        }

        builder.setPositiveButton(R.string.general_ok, (dialog, which) -> {
            String oldValue = inputHeight.getText().toString();
            inputHeight.setText(weightWholePart.getCurrentItem() + " "
                     + Units.get(3) +
                            " " + weightDecimalPart.getCurrentItem() + " " + Units.get(4));
            // The check mark is enabled only when the rebuilt height text differs from the old
            // text.
            if (!oldValue.equals(inputHeight.getText().toString())) {
                enableCheckIcon();
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private static String getValue(final List<CodeValuePair> list, final int code) {
        // Returns the first matching entry's text, or an empty string for a null or empty list or
        // an unknown code; callers test for the empty string.
        if (list != null && !list.isEmpty()) {
            for (CodeValuePair entry : list) {
                if (entry.code == code) {
                    return entry.value;
                }
            }
        }
        return "";
    }

    private void displayUserAvatar() {
        String photoUrl = Prefs.getString("photourl key", null);
        // Nothing is drawn until a URL has been cached and the avatar view is bound; Picasso crops
        // the image to a circle and shows filled_circle while loading.
        if (photoUrl != null && userAvatar != null) {
            CoreApp.get().getPicassoClient("", true)
                    .load(photoUrl)
                    .fit().centerCrop()
                    .transform(Transformations.intoCircle())
                    .placeholder(R.drawable.filled_circle)
                    .into(userAvatar);
        }
    }

    private void initBottomDialog() {
        // Built once in onCreate and reused each time the camera icon is tapped; every option
        // dismisses the sheet afterwards.
        bottomDialog = new BottomSheetDialog(this);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.layout_bottom_dialog, null);
        bottomDialog.setContentView(bottomSheetView);

        View button = bottomSheetView.findViewById(R.id.take_photo);
        button.setOnClickListener(view -> takePhoto());
        button = bottomSheetView.findViewById(R.id.choose_photo_gallery);
        button.setOnClickListener(view -> chooseFromGallery());
        button = bottomSheetView.findViewById(R.id.make_gravatar);
        button.setOnClickListener(view -> openGravatar());
        button = bottomSheetView.findViewById(R.id.cancel);
        button.setOnClickListener(view -> dismissBottomSheet());
    }

    private void takePhoto() {
        // The photo comes back later through onActivityResult and then onPhotoTaken.
        TakePhoto.getInstance().showCamera(this, Utils.resizeRequest());
        dismissBottomSheet();
    }

    private void chooseFromGallery() {
        TakePhoto.getInstance().showGallery(this);
        dismissBottomSheet();
    }

    private void openGravatar() {
        // An empty URL from TasksViewModel means the avatar tool is skipped and the sheet simply
        // closes.
        String url = getViewModel().getAvatarCreationToolUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, AvatarActivity.class);
            intent.putExtra(Constants.WEBVIEW_URL_KEY, url);
            startActivityForResult(intent, REQUEST_CODE_GRAVATAR);
        }
        dismissBottomSheet();
    }

    private void dismissBottomSheet() {
        bottomDialog.dismiss();
    }

    private TasksViewModel getViewModel() {
        // Created lazily on first use and kept in the field afterwards.
        if (tasksViewModel == null) {
            tasksViewModel = ViewModelProviders.of(this).get(TasksViewModel.class);
        }
        return tasksViewModel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen; a changed URL reaches onAvatarURLReceived, which
        // redraws the avatar.
        viewModel.refreshAvatarImage();
    }

    @Override
    public void onPhotoTaken(File file) {
        if (file == null) {
            return;
        }
        attachedPhoto = file;
        // When cropping starts, the cropped file arrives later in onActivityResult; when it does
        // not, the uncropped file is shown and kept as the upload.
        boolean startedCropping = new TransformImage().crop(this, attachedPhoto, "crop_avatar.jpg");
        if (!startedCropping) {
            showAttachedFileAvatar();
        }
    }

    @Override
    public void onPhotoError() {

    }

    @Override
    protected void onStop() {
        // Clears the listener registered in onCreate before the activity stops.
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(null);
        super.onStop();
    }

    private void showAttachedFileAvatar() {
        if (attachedPhoto != null && attachedPhoto.exists() && userAvatar != null) {
            enableCheckIcon();
            // Caching is disabled because the crop output reuses the file name crop_avatar.jpg, so
            // a cached bitmap for the same file would show an older picture.
            CoreApp.get().getPicassoClient("", true)
                    .load(attachedPhoto)
                    .fit()
                    .centerCrop()
                    .transform(Transformations.intoCircle())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.drawable.filled_circle)
                    .into(userAvatar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are handed to TakePhoto, which reports back through
        // onPhotoTaken; the method returns so nothing below runs for them.
        if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
            TakePhoto.getInstance().onActivityResult(requestCode, resultCode, data, this);
            return;
        } else if (requestCode == 203) {
            final CropImage.ActivityResult result
                    = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                final Uri resultUri = result.getUri();
                attachedPhoto = new File(resultUri.getPath());
            } else if (resultCode == 204) {
                result.getError();
                attachedPhoto = new File(App.get().getExternalCacheDir(),
                                         "crop_avatar.jpg");
            } else {
                attachedPhoto = null;
                displayUserAvatar();
            }
            // Draws the attached file and enables the check mark, but only if the file exists.
            showAttachedFileAvatar();
        }
        // Any returned data from AvatarActivity marks the form as changed; no file is attached, so
        // saving posts only the settings.
        if (requestCode == REQUEST_CODE_GRAVATAR) {
            if (data != null) {
                enableCheckIcon();
            }
        }
    }
}
