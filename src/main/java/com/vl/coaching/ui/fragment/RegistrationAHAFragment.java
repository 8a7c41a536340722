/*
 * Collects sign-up details on a registration form, checks them, sends a registration request and
 * then logs the new user in. Views are bound in onCreateView and released in onDestroyView, while
 * picked codes and dates are kept in plain fields between those calls. Taps reach onClick, which
 * opens date and single-choice pickers that fill both the visible text and the backing field.
 * isValidRegistration and doRegister override base-class hooks, and the dialog shown after a
 * successful registration leads to requestLogin, which stores session settings and moves to the
 * tab navigation screen.
 */
package com.vl.coaching.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.network.requests.RegistrationRequest;
import com.vl.coaching.login.BaseRegistrationFragment;
import com.vl.coaching.login.LoginCallback;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.Language;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.Util;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.UI;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegistrationAHAFragment extends BaseRegistrationFragment implements View.OnClickListener {

    private EditText inputLastName;
    private EditText inputUserName;
    private EditText inputEmail;
    private EditText inputPassword;
    private EditText inputConfirmPassword;
    private EditText inputDateOfDiagnosis;
    private EditText inputDateOfBirth;
    private EditText inputGender;
    private EditText inputRace;
    private EditText inputReferralCode;

    private TextInputLayout inputLayoutFirstName;
    private TextInputLayout inputLayoutLastName;
    private TextInputLayout inputLayoutUserName;
    private TextInputLayout inputLayoutEmail;
    private TextInputLayout inputLayoutPassword;
    private TextInputLayout inputLayoutConfirmPassword;
    private TextInputLayout inputLayoutDateOfBirth;
    private TextInputLayout inputLayoutGender;

    /**
     * Code/label lookup lists read from tenant settings in onCreate; either may be null, in which
     * case its picker ignores taps.
     */
    private List<CodeValuePair> genders;
    private List<CodeValuePair> races;

    /**
     * These hold the code of the chosen pair, not its list index; -1 means nothing was picked yet,
     * which fails the gender check and is sent as-is for race.
     */
    private int genderSelected = -1;
    private int raceSelected = -1;
    /**
     * Epoch millis of the picked dates, -1 until a date is set; doRegister formats these values
     * rather than parsing the field text.
     */
    private long dateOfDiagnosisMillis = -1;
    private long dateOfBirthMillis = -1;
    private String privacyUrl;

    private Boolean isEmailExists = null;

    private Button buttonRegister;

    public static RegistrationAHAFragment create() {
        return new RegistrationAHAFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once per fragment instance, so the lists are still there when the view is
        // recreated and the pickers run again.
        genders = TenantSettings.getGenderLUTList();
        races = TenantSettings.getRacesLUTList();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_aha, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the hierarchy is gone; the selection fields are not
        // touched, so picked codes and dates outlive the view.
        unbindViews();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the register and login buttons have no case here,
        // so whatever they do comes from super.onClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_close:
                // Hides the keyboard with the first-name field's window token before popping, so
                // it does not stay open over the previous screen.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mFirstNameEditText.getWindowToken(), 0);
                Fragments.popBackStack(getFragmentManager());
                break;

            case R.id.input_date_of_birth:
                showBirthDatePicker();
                break;

            case R.id.input_date_of_diagnosis:
                showDiagnosisDatePicker();
                break;

            case R.id.input_gender:
                showGenderListPicker();
                break;

            case R.id.input_race:
                showRaceListPicker();
                break;
        }
    }

    @Override
    protected void resetInputFields() {
        inputLayoutFirstName.setError(null);
        inputLayoutLastName.setError(null);
        inputLayoutUserName.setError(null);
        inputLayoutEmail.setError(null);
        inputLayoutPassword.setError(null);
        inputLayoutConfirmPassword.setError(null);
        inputLayoutDateOfBirth.setError(null);
        inputLayoutGender.setError(null);
    }

    /**
     * Looks up every view by id and wires listeners; this must run before any other method touches
     * a view, and it also fills the inherited mFirstNameEditText.
     */
    private void bindViews(View view) {
        inputLayoutFirstName = view.findViewById(R.id.input_layout_first_name);
        inputLayoutLastName = view.findViewById(R.id.input_layout_last_name);
        inputLayoutUserName = view.findViewById(R.id.input_layout_user_name);
        inputLayoutEmail = view.findViewById(R.id.input_layout_email);
        inputLayoutPassword = view.findViewById(R.id.input_layout_password);
        inputLayoutConfirmPassword = view.findViewById(R.id.input_layout_confirm_password);
        inputLayoutDateOfBirth = view.findViewById(R.id.input_layout_date_of_birth);
        inputLayoutGender = view.findViewById(R.id.input_layout_gender);

        mFirstNameEditText = view.findViewById(R.id.input_first_name);
        inputLastName = view.findViewById(R.id.input_last_name);
        inputUserName = view.findViewById(R.id.input_user_name);
        inputEmail = view.findViewById(R.id.input_email);
        inputPassword = view.findViewById(R.id.input_password);
        inputConfirmPassword = view.findViewById(R.id.input_confirm_password);
        inputDateOfDiagnosis = view.findViewById(R.id.input_date_of_diagnosis);
        inputDateOfBirth = view.findViewById(R.id.input_date_of_birth);
        inputGender = view.findViewById(R.id.input_gender);
        inputRace = view.findViewById(R.id.input_race);
        inputReferralCode = view.findViewById(R.id.input_referral_code);
        buttonRegister = view.findViewById(R.id.button_register);

        // The date, gender and race fields open pickers on tap instead of taking typed text.
        inputDateOfDiagnosis.setOnClickListener(this);
        inputDateOfBirth.setOnClickListener(this);
        inputGender.setOnClickListener(this);
        inputRace.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);

        view.findViewById(R.id.button_close).setOnClickListener(this);
        view.findViewById(R.id.button_login).setOnClickListener(this);

        TextView labelPrivacyPolicy =  view.findViewById(R.id.label_privacy_policy);
        Language languagePrivacyPolicy = TenantSettings.getLanguagePrivacyPolicy();

        // With no policy for the language the label keeps its inflated state; a policy without
        // links gets tappable-link handling but keeps its default text and visibility.
        if (languagePrivacyPolicy != null){
            labelPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            if (languagePrivacyPolicy.linksExist()) {
                labelPrivacyPolicy.setText(TenantSettings.setupPrivacyText(getActivity(), languagePrivacyPolicy, this));
                labelPrivacyPolicy.setVisibility(View.VISIBLE);
            }
        }

        // When the tenant lacks privacy and terms links, the form is locked.
        if (TenantSettings.isPrivacyAndTermsMissing()) {
            handleMissingLinks(view);
        }
    }

    /**
     * Disables the phone fields, the input layouts, the other edit texts and the register button,
     * and greys the button text so the locked state shows.
     */
    private void handleMissingLinks(View v) {
        disableView(v.findViewById(R.id.phoneNumberEditText));
        disableView(v.findViewById(R.id.input_layout_phone_country_code));
        disableView(inputLayoutFirstName);
        disableView(inputLayoutLastName);
        disableView(inputLayoutUserName);
        disableView(inputLayoutEmail);
        disableView(inputLayoutPassword);
        disableView(inputLayoutConfirmPassword);
        disableView(inputLayoutDateOfBirth);
        disableView(inputLayoutGender);
        disableView(inputLastName);
        disableView(inputUserName);
        disableView(inputEmail);
        disableView(inputPassword);
        disableView(inputConfirmPassword);
        disableView(inputDateOfDiagnosis);
        disableView(inputDateOfBirth);
        disableView(inputGender);
        disableView(inputRace);
        disableView(inputReferralCode);
        disableView(buttonRegister);
        buttonRegister.setTextColor(Color.GRAY);
    }

    private void unbindViews() {
        inputLayoutFirstName = null;
        inputLayoutLastName = null;
        inputLayoutUserName = null;
        inputLayoutEmail = null;
        inputLayoutPassword = null;
        inputLayoutConfirmPassword = null;
        inputLayoutDateOfBirth = null;
        inputLayoutGender = null;

        mFirstNameEditText = null;
        inputLastName = null;
        inputUserName = null;
        inputEmail = null;
        inputPassword = null;
        inputConfirmPassword = null;
        inputDateOfDiagnosis = null;
        inputDateOfBirth = null;
        inputGender = null;
        inputRace = null;
        inputReferralCode = null;
        buttonRegister = null;
    }

    private void showDiagnosisDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        // Opens on the stored diagnosis date, or on today when none is set yet.
        calendar.setTimeInMillis(dateOfDiagnosisMillis == -1 ? System.currentTimeMillis() : dateOfDiagnosisMillis);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog dialog = Dialogs.datePicker(getContext(), day, month, year, false, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // This calendar has already been moved back 100 years when the listener fires;
                // setting day, month and year replaces all three, so only the opening time of day
                // carries into the stored millis.
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);
                dateOfDiagnosisMillis = calendar.getTimeInMillis();
                inputDateOfDiagnosis.setText(DateUtils.getDateFormatter().format(calendar.getTime()));
            }
        });
        // Runs after the dialog is built, so the dialog opens on the unshifted date while the
        // minimum becomes that date less 100 years: opened on a day in year Y, nothing before the
        // same day in Y−100 can be chosen.
        calendar.add(Calendar.YEAR, -100);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void showBirthDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateOfBirthMillis == -1 ? System.currentTimeMillis() : dateOfBirthMillis);
        // The picker opens on yesterday on first use, or on the saved date later on.
        if (dateOfBirthMillis == -1) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog dialog = Dialogs.datePicker(getContext(), day, month, year, false, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // As in the diagnosis picker, all three date fields are overwritten, so the
                // earlier one-day and 100-year shifts do not reach the stored value.
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);
                dateOfBirthMillis = calendar.getTimeInMillis();
                inputDateOfBirth.setText(DateUtils.getDateFormatter().format(calendar.getTime()));
            }
        });
        // The minimum is the opening date less 100 years.
        calendar.add(Calendar.YEAR, -100);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void showGenderListPicker() {
        // Without a loaded gender list the tap does nothing.
        if (genders != null) {
            int selected = -1;
            // Builds the label array and finds the row of the stored code; with codes 1, 2, 3 and
            // genderSelected 2 the dialog preselects row 1, and an unset or unknown code leaves -1
            // so no row is checked.
            final String[] ITEMS = new String[genders.size()];
            for (int i = 0; i < genders.size(); i++) {
                CodeValuePair gender = genders.get(i);
                if (gender.code == genderSelected) {
                    selected = i;
                }
                ITEMS[i] = gender.value;
            }
            Dialogs.singleChoiceList(getContext(), 0, ITEMS, selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int textIndex) {
                    // Stores the code of the tapped row, while the shown label comes from the same
                    // index in ITEMS.
                    genderSelected = genders.get(textIndex).code;
                    inputGender.setText(ITEMS[textIndex]);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void showRaceListPicker() {
        // Same pattern as the gender picker; race is never required by validation.
        if (races != null) {
            int selected = -1;
            final String[] ITEMS = new String[races.size()];
            for (int i = 0; i < races.size(); i++) {
                CodeValuePair race = races.get(i);
                if (race.code == raceSelected) {
                    selected = i;
                }
                ITEMS[i] = race.value;
            }
            Dialogs.singleChoiceList(getContext(), 0, ITEMS, selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int textIndex) {
                    raceSelected = races.get(textIndex).code;
                    inputRace.setText(ITEMS[textIndex]);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected boolean isValidRegistration() {
        // The first name is trimmed, as in the request, so outer spaces do not count toward the
        // empty and the 20-character checks.
        String firstName = mFirstNameEditText.getText().toString().trim();
        if (firstName.length() < 1) {
            inputLayoutFirstName.setError(getString(R.string.registration_missing_first_name_error_hint));
            mFirstNameEditText.requestFocus();
            return false;
        }

        // The inherited phone check sits between the first-name checks, so an empty first name is
        // reported before a bad phone number, and a bad phone number before an over-long first
        // name.
        if (!phoneNumberIsValid()){
            return false;
        }

        // Names containing < or > fail here too, under the same max-length message, so "Ann<b>" is
        // rejected although it is short.
        if (firstName.length() > 20 || !firstName.matches("[^<>]*")) {
            inputLayoutFirstName.setError(getString(R.string.registration_first_name_max_length));
            mFirstNameEditText.requestFocus();
            return false;
        }

        String lastName = inputLastName.getText().toString().trim();
        if (lastName.length() < 1) {
            inputLayoutLastName.setError(getString(R.string.registration_missing_last_name_error_hint));
            inputLastName.requestFocus();
            return false;
        }

        // Same rules as the first name: at most 20 trimmed characters and no angle brackets.
        if (lastName.length() > 20 || !lastName.matches("[^<>]*")) {
            inputLayoutLastName.setError(getString(R.string.registration_last_name_max_length));
            inputLastName.requestFocus();
            return false;
        }

        String userName = inputUserName.getText().toString().trim();
        if (userName.length() < 1) {
            inputLayoutUserName.setError(getString(R.string.registration_missing_username_error_hint));
            inputUserName.requestFocus();
            return false;
        }

        // After trimming the username must be 5 to 12 characters: "abc12" passes, "ab1" fails
        // here.
        if (!(userName.length() >= 5 && (userName.length() <= 12))) {
            inputLayoutUserName.setError(getString(R.string.registration_invalid_username_length_error_hint));
            inputUserName.requestFocus();
            return false;
        }

        // Only ASCII letters and digits are accepted, so "user_1" passes the length test but fails
        // here with its own message.
        if (!userName.matches("^[a-zA-Z0-9]+$")) {
            inputLayoutUserName.setError(getString(R.string.registration_user_name_must_be_string));
            inputUserName.requestFocus();
            return false;
        }

        String email = inputEmail.getText().toString().trim();
        // Email is checked only when the tenant requires it; otherwise whatever was typed,
        // trimmed, is sent even if malformed.
        if (TenantSettings.isRegistrationEmailRequired()) {
            if ((TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())){
                inputLayoutEmail.setError(getString(R.string.registration_invalid_email_error_hint));
                inputEmail.requestFocus();
                return false;
            }
        }

        // Trimmed as in doRegister, so spaces around the password neither count toward the 8-to-16
        // length nor get sent.
        String password = inputPassword.getText().toString().trim();
        if (!(password.length() >= 8 && (password.length() <= 16))) {
            inputLayoutPassword.setError(getString(R.string.registration_invalid_password_error_hint));
            return false;
        }

        // The Strings helpers run one at a time, each with its own message, so the user sees only
        // the first rule broken.
        if (!Strings.containsCapitalLetter(password)) {
            inputLayoutPassword.setError(getString(R.string.registration_password_upper_case_error_hint));
            return false;
        }

        if (!Strings.containsDigit(password)) {
            inputLayoutPassword.setError(getString(R.string.registration_password_number_error_hint));
            return false;
        }

        if (Strings.hasRepeatingSymbols(password)) {
            inputLayoutPassword.setError(getString(R.string.registration_password_repeating_chars_error_hint));
            return false;
        }

        if (!Strings.matchesPasswordAllowedCharacters(password)) {
            inputLayoutPassword.setError(getString(R.string.registration_password_must_be_spec));
            return false;
        }


        // One pattern checks the whole rule: at least one lowercase letter, one uppercase letter
        // and one digit, no character three times in a row, and only letters, digits and !@#$%^&*;
        // with the earlier length check the effective range stays 8 to 16. "Abcdefg1" passes,
        // "Abcccd12" fails on the triple c.
        if (!password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?!.*(.)\\1\\1)[a-zA-Z0-9!@#$%^&*]{6,16}$")) {
            inputLayoutPassword.setError(getString(R.string.registration_password_must_be_spec));
            return false;
        }
        String confirmPassword = inputConfirmPassword.getText().toString().trim();
        // Both sides are trimmed, so "Pass1234 " confirms "Pass1234".
        if (!password.equals(confirmPassword)) {
            inputLayoutConfirmPassword.setError(getString(R.string.registration_invalid_confirm_password_error_hint));
            inputConfirmPassword.requestFocus();
            return false;
        }

        // Tested through the field text, which only the picker sets, together with
        // dateOfBirthMillis.
        if (TextUtils.isEmpty(inputDateOfBirth.getText().toString())) {
            inputLayoutDateOfBirth.setError(getString(R.string.registration_required));
            return false;
        }

        // Gender is required through its stored code; race and diagnosis date may stay unset.
        if (genderSelected < 0) {
            inputLayoutGender.setError(getString(R.string.registration_required));
            return false;
        }
        return true;
    }

    @Override
    protected void doRegister() {
        UI.setViewEnableWithAlpha(buttonRegister, false);
        final AlertDialog progressDialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
        progressDialog.show();
        String birthDate = inputDateOfBirth.getText().toString().trim();
        // Dates go out in the full format from the stored millis; an empty field sends an empty
        // string instead, so the -1 placeholder is never formatted.
        if (!TextUtils.isEmpty(birthDate)) {
            birthDate = DateUtils.getFullDateFormatter().format(new Date(dateOfBirthMillis));
        }
        String diagnosisDate = inputDateOfDiagnosis.getText().toString().trim();
        if (!TextUtils.isEmpty(diagnosisDate)) {
            diagnosisDate = DateUtils.getFullDateFormatter().format(new Date(dateOfDiagnosisMillis));
        }


        // Every text value is trimmed as in validation; gender and race go as codes, race possibly
        // -1.
        RegistrationRequest.Builder builder = RegistrationRequest.getAccountHFRegistration()
                .withTenantId(Util.getTenantId(getContext()))
                .withPhoneNumber(mPhoneNumber.getText().toString().trim())
                .withFirstName(mFirstNameEditText.getText().toString().trim())
                .withLastName(inputLastName.getText().toString().trim())
                .withUserName(inputUserName.getText().toString().trim())
                .withEmail(inputEmail.getText().toString().trim())
                .withPassword(inputPassword.getText().toString().trim())
                .withPasswordConfirm(inputConfirmPassword.getText().toString().trim())
                .withDateOfBirth(birthDate)
                .withDateOfDiagnosis(diagnosisDate)
                .withGender(genderSelected)
                .withRace(raceSelected)
                .withReferralCode(inputReferralCode.getText().toString().trim())
                .withRegistrationToken();

        App.getDataLoaderManager().executeRegistrationRequest(builder, response -> {
            // On success the response is saved to Prefs before the dialog appears, and its button
            // starts requestLogin with the same credentials.
            UI.setViewEnableWithAlpha(buttonRegister, true);
            Prefs.putRegistrationResponse(response);
            progressDialog.dismiss();
            showRegistrationDialog((dialog, which) -> requestLogin());
        }, error -> {
            // On failure the message is shown, then the inherited error handling runs with no
            // extra data, and the button is enabled last.
            progressDialog.dismiss();
            onError(error.getLocalizedMessage());
            onRegistrationError(error, null);
            UI.setViewEnableWithAlpha(buttonRegister, true);
        });
    }

    /**
     * Logs in with the username and password still in the fields, so it needs the view to be
     * bound.
     */
    private void requestLogin() {
        final AlertDialog dialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
        dialog.show();
        String userName = inputUserName.getText().toString().trim();
        String password = inputPassword.getText().toString().trim();
        App.getDataLoaderManager().executeLoginRequest(userName, password, null, new LoginCallback() {
            @Override
            public void updateLangFinished(LoginResponse results, boolean isSuccess) {
                dialog.dismiss();
                // Applies the session timeout from the login settings to Constants and Prefs and
                // records the last interaction as now, then finishes this activity and launches
                // the tab screen from it.
                if (isSuccess) {
                    onRegistrationSuccess();
                    inputEmail.setOnFocusChangeListener(null);
                    Constants.LOGOUT_IDLE_TIME = results.AppSettings.getSessionTimeOut();
                    Constants.LOGOUT_IDLE_TIME = results.AppSettings.getSessionTimeOut();
                    Prefs.putInt("timeout_limit", results.AppSettings.getSessionTimeOut());
                    Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));
                    // finish only schedules the close, so getActivity still returns the activity
                    // used to launch the next screen.
                    getActivity().finish();
                    BaseTabNavigationActivity.launch(getActivity());
                } else {
                    // A failed result and a request error end with the same generic alert, leaving
                    // the user on the form.
                    Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
                }
            }
        }, error -> {
            dialog.dismiss();
            Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
        });
    }

}
