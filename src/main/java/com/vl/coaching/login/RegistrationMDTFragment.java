/*
 * Registration screen fragment that collects the sign-up form, validates it, sends a registration
 * request, then logs in with the same username and password and opens the tabbed home screen.
 * onActivityCreated must run first, because it looks up every field that the validation,
 * registration and login methods later read. When limited registration is on, the optional fields
 * are hidden, and a tenant setting can bring the email field back. Input filters check the
 * username and password as they are typed, and the birthday is chosen through a wheel date picker
 * rather than typed.
 */
package com.vl.coaching.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.datalayer.network.requests.RegistrationRequest;
import com.vl.coaching.models.Language;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.registration.RegistrationResponse;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.WheelDatePicker;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RegistrationMDTFragment extends BaseRegistrationFragment implements View.OnClickListener {
    private Button buttonRegister;
    private EditText mLastNameEditText;
    private EditText mPreferredNameEditText;
    private EditText mUserNameEditText;
    private Boolean isEmailExists = null;
    private Boolean isUsernameExists = null;
    private EditText mPasswordEditText;
    private EditText mConfirmPwdEditText;
    private EditText inputEmail;
    private EditText mLocationEditText;
    private EditText mBirthdayEditText;
    private EditText mNoteEditText;
    private AlertDialog mRegistrationDialog;
    /**
     * Index into the gender_list array; validation treats 0 as no gender chosen, and the raw index
     * is what is sent in the request.
     */
    private int mGenderPosition;
    /**
     * Birthday last parsed from the picker's month/day/year string.
     */
    private Date mDate;
    /**
     * Picked birthday in Constants.DATE_FORMAT; reset to null before each conversion, so it stays
     * null if parsing fails.
     */
    private String formatDate;
    /**
     * Parses the "MM/dd/yyyy" string that the picker's positive button builds; the English locale
     * keeps the parsing independent of the device locale.
     */
    private SimpleDateFormat originalFormatForDatePicker = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    /**
     * Format shown in the birthday field; it is also used to parse the field back when the picker
     * is reopened.
     */
    private SimpleDateFormat targetFormat = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.ENGLISH);
    /**
     * Captured once when the fragment is constructed and never advanced, so a birthday counts as
     * future only against that moment.
     */
    private Date _currentDate = Calendar.getInstance().getTime();


    public static RegistrationMDTFragment create() {
        return new RegistrationMDTFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registration_mdt, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Not null here, because onCreateView always returns the inflated layout.
        final View view = getView();

        mFirstNameEditText = view.findViewById(R.id.firstNameEditText);
        mLastNameEditText = view.findViewById(R.id.lastNameEditText);
        mPreferredNameEditText = view.findViewById(R.id.preferredNameEditText);
        mUserNameEditText = view.findViewById(R.id.userNameEditText);
        mPasswordEditText = view.findViewById(R.id.passwordEditText);
        // The password variation masks the typed characters on both password fields.
        mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mConfirmPwdEditText = view.findViewById(R.id.confirmPwdEditText);
        mConfirmPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputEmail = view.findViewById(R.id.emailEditText);
        mLocationEditText = view.findViewById(R.id.locationEditText);
        mBirthdayEditText = view.findViewById(R.id.birthdayEditText);
        mNoteEditText = view.findViewById(R.id.noteEditText);
        buttonRegister = view.findViewById(R.id.joinNowButton);
        TextView signInTextView = view.findViewById(R.id.signInTextView);
        TextView privacyPolicy = view.findViewById(R.id.privacyPolicy);


        // With a language present, the text and link movement are always set so the links are
        // clickable; the view is only made visible when links exist.
        Language privacyAndTermsLanguage = TenantSettings.getLanguagePrivacyPolicy();
        if (privacyAndTermsLanguage != null) {
            if (privacyAndTermsLanguage.linksExist()) {
                privacyPolicy.setVisibility(View.VISIBLE);
            }
            privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            privacyPolicy.setText(TenantSettings.setupPrivacyText(getActivity(), privacyAndTermsLanguage, this));

        }


        // The close icon, birthday field, register button and sign-in text all share onClick,
        // which handles only the birthday field itself and passes every click to super.onClick
        // first.
        view.findViewById(R.id.iv_reg_close).setOnClickListener(this);
        mBirthdayEditText.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
        signInTextView.setOnClickListener(this);


        Spinner genderSpinner = view.findViewById(R.id.genderSpinner);
        // The adapter shows gender_list inside the tenant spinner item layout.
        genderSpinner.setAdapter(new ArrayAdapter(getActivity(),
                R.layout.tenant_spinner_item, R.id.tenantItemTextView, getResources().getStringArray(R.array.gender_list)));
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mGenderPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // setFilters replaces the field's whole filter array, so each of these filters becomes the
        // only one on its field.
        setAlphaNumericFilter(mUserNameEditText);
        setPasswordFilter(mPasswordEditText);
        setPasswordFilter(mConfirmPwdEditText);
        Util.changeUserFieldsBackground(R.color.white, mFirstNameEditText, mLastNameEditText
                , mPreferredNameEditText, mUserNameEditText, mPasswordEditText, mConfirmPwdEditText,
                inputEmail, mLocationEditText, mBirthdayEditText, mNoteEditText);

        View emailInputLayout = view.findViewById(R.id.input_layout_emailEditText);

        // Limited registration hides preferred name, email, location, birthday, note and gender,
        // leaving confirm password as the last field with the Done action.
        if (Constants.LIMITED_REGISTRATION) {
            view.findViewById(R.id.input_layout_preferred_name).setVisibility(View.GONE);
            emailInputLayout.setVisibility(View.GONE);
            view.findViewById(R.id.input_layout_locationEditText).setVisibility(View.GONE);
            view.findViewById(R.id.input_layout_birthdayEditText).setVisibility(View.GONE);
            view.findViewById(R.id.input_layout_noteEditText).setVisibility(View.GONE);
            mPreferredNameEditText.setVisibility(View.GONE);
            inputEmail.setVisibility(View.GONE);
            mLocationEditText.setVisibility(View.GONE);
            mBirthdayEditText.setVisibility(View.GONE);
            mNoteEditText.setVisibility(View.GONE);
            view.findViewById(R.id.genderLayout).setVisibility(View.GONE);
            mConfirmPwdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        // Runs after the limited block so that a required email wins: email is shown again,
        // confirm password moves on with Next, and email becomes the last field with Done.
        if (TenantSettings.isRegistrationEmailRequired()) {
            emailInputLayout.setVisibility(View.VISIBLE);
            inputEmail.setVisibility(View.VISIBLE);
            mConfirmPwdEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            inputEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        if (TenantSettings.isPrivacyAndTermsMissing()) {
            handleMissingLinks();
        }
    }

    /**
     * Disables every input declared in this class and the register button before the base
     * handling, then greys the button text after it so the grey is applied last.
     */
    @Override
    protected void handleMissingLinks() {
        disableView(mLastNameEditText);
        disableView(mUserNameEditText);
        disableView(mPreferredNameEditText);
        disableView(mPasswordEditText);
        disableView(mConfirmPwdEditText);
        disableView(inputEmail);
        disableView(mLocationEditText);
        disableView(mBirthdayEditText);
        disableView(mNoteEditText);
        disableView(buttonRegister);
        super.handleMissingLinks();
        buttonRegister.setTextColor(Color.GRAY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the register button reference is cleared here; the other field references stay set.
        buttonRegister = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.birthdayEditText) {
            showDatePicker();
        }
    }

    /**
     * Reset error from edit text.
     */
    @Override
    protected void resetInputFields() {
        mFirstNameEditText.setError(null);
        mLastNameEditText.setError(null);
        mPreferredNameEditText.setError(null);
        mUserNameEditText.setError(null);
        mPasswordEditText.setError(null);
        mConfirmPwdEditText.setError(null);
        inputEmail.setError(null);
        mLocationEditText.setError(null);
        mBirthdayEditText.setError(null);
        mNoteEditText.setError(null);
    }

    /**
     * Check that the entered registration fields are valid.
     *
     * @return true if valid otherwise false.
     */
    @Override
    protected boolean isValidRegistration() {

        // Checks run in form order, and the first failure sets an error, takes focus and returns
        // false, so one call shows at most one field error.
        String fName = mFirstNameEditText.getText().toString().trim();

        if (fName.length() < 1) {
            mFirstNameEditText.setError(getActivity().getString(R.string.registration_missing_first_name_error_hint));
            mFirstNameEditText.requestFocus();
            return false;
        } else if (!phoneNumberIsValid()) {
            return false;
        } else if (fName.length() > 20 || !fName.matches("[^<>]*")) {
            mFirstNameEditText.setError(getActivity().getString(R.string.registration_first_name_max_length));
            mFirstNameEditText.requestFocus();
            return false;
        }

        String lName = mLastNameEditText.getText().toString().trim();

        if (lName.length() < 1) {
            mLastNameEditText.setError(getActivity().getString(R.string.registration_missing_last_name_error_hint));
            mLastNameEditText.requestFocus();
            return false;
        } else if (lName.length() > 20 || !lName.matches("[^<>]*")) {
            mLastNameEditText.setError(getActivity().getString(R.string.registration_last_name_max_length));
            mLastNameEditText.requestFocus();
            return false;
        }

        String preferredName = mPreferredNameEditText.getText().toString().trim();

        // Both preferred-name checks are skipped in limited mode, where that field is hidden.
        if (preferredName.length() < 1 && !Constants.LIMITED_REGISTRATION) {
            mPreferredNameEditText.setError(getActivity().getString(R.string.registration_missing_preferred_name_error_hint));
            mPreferredNameEditText.requestFocus();
            return false;
        } else if ((preferredName.length() > 20 || !preferredName.matches("[^<>]*")) && !Constants.LIMITED_REGISTRATION) {
            mPreferredNameEditText.setError(getActivity().getString(R.string.registration_preferred_name_max_length));
            mPreferredNameEditText.requestFocus();
            return false;
        }

        String userName = mUserNameEditText.getText().toString().trim();
        if (userName.length() < 1) {
            mUserNameEditText.setError(getActivity().getString(R.string.registration_missing_username_error_hint));
            mUserNameEditText.requestFocus();
            return false;
        } else if (userName.length() < 5 || userName.length() > 12) {
            mUserNameEditText.setError(getActivity().getString(R.string.registration_invalid_username_length_error_hint));
            mUserNameEditText.requestFocus();
            return false;
        } else if (!userName.matches("[^<>]*")) {
            mUserNameEditText.setError(getActivity().getString(R.string.registration_user_name_must_be_string));
            mUserNameEditText.requestFocus();
            return false;
        }

        String password = mPasswordEditText.getText().toString().trim();
        String confirmPassword = mConfirmPwdEditText.getText().toString().trim();
        // isValidPassword sets its own error on the password field, so only focus is handled
        // below.
        boolean valid = isValidPassword(password);

        if (!valid) {
            mPasswordEditText.requestFocus();
            return false;
        } else if (!password.equals(confirmPassword)) {
            mConfirmPwdEditText.setError(getActivity().getString(R.string.registration_invalid_confirm_password_error_hint));
            mConfirmPwdEditText.requestFocus();
            return false;
        }

        String email = inputEmail.getText().toString().trim();
        // Email is checked only when the tenant requires it; an empty value or one that fails the
        // platform email pattern is rejected.
        if (TenantSettings.isRegistrationEmailRequired() &&
                (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            inputEmail.setError(getActivity().getString(R.string.registration_invalid_email_error_hint));
            inputEmail.requestFocus();
            return false;
        }

        String location = mLocationEditText.getText().toString().trim();

        if (location.length() < 1 && !Constants.LIMITED_REGISTRATION) {
            mLocationEditText.setError(getActivity().getString(R.string.registration_missing_location_error_hint));
            mLocationEditText.requestFocus();
            return false;
        }
        String sBirthday = mBirthdayEditText.getText().toString().trim();
        if (sBirthday.length() < 1 && !Constants.LIMITED_REGISTRATION) {
            mBirthdayEditText.setError(getActivity().getString(R.string.registration_missing_date_of_birth_error_hint));
            mBirthdayEditText.requestFocus();
            Toast.makeText(getActivity(), getActivity().
                            getString(R.string.registration_missing_date_of_birth_error_hint),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // A missing gender is reported only by a toast, because the spinner has no error display.
        if (mGenderPosition == 0 && !Constants.LIMITED_REGISTRATION) {
            Toast.makeText(getActivity(), getActivity().
                    getString(R.string.registration_missing_gender_error_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mNoteEditText.getText().toString().trim().length() < 1 && !Constants.LIMITED_REGISTRATION) {
            mNoteEditText.setError(getActivity().getString(R.string.registration_missing_notes_error_hint));
            mNoteEditText.requestFocus();
            return false;
        } else if (!isPreferredLanguageValid()) {
            return false;
        }

        return true;
    }

    /**
     * Register user
     */
    @Override
    protected void doRegister() {
        // Without a connection the method returns without showing anything.
        if (Utils.hasInternetConnection()) {
            final AlertDialog dialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
            dialog.show();
            // Every value is trimmed; the birthday is sent as the displayed DATE_FORMAT text and
            // the gender as the spinner index.
            RegistrationRequest.Builder registrationRequest = RegistrationRequest.getAccountRegistration()
                    .withPhoneNumber(mPhoneNumber.getText().toString().trim())
                    .withFirstName(mFirstNameEditText.getText().toString().trim())
                    .withLastName(mLastNameEditText.getText().toString().trim())
                    .withUserName(mUserNameEditText.getText().toString().trim())
                    .withPassword(mPasswordEditText.getText().toString().trim())
                    .withPasswordConfirm(mPasswordEditText.getText().toString().trim())
                    .withEmail(inputEmail.getText().toString().trim())
                    .withLocation(mLocationEditText.getText().toString().trim())
                    .withDateOfBirth(mBirthdayEditText.getText().toString().trim())
                    .withGender(mGenderPosition)
                    .withNote(mNoteEditText.getText().toString().trim())
                    .withRegistrationToken().withTenantId(com.vl.coaching.provant.Util.getTenantId(getActivity()));


            App.getDataLoaderManager().executeRegistrationRequest(registrationRequest, new DataLoadingCallback<RegistrationResponse>() {
                @Override
                public void onDataResponse(RegistrationResponse reg) {
                    // The response is stored even if the fragment has been detached; the dialog
                    // and the follow-up UI are touched only while it is added.
                    Prefs.putRegistrationResponse(reg);
                    if (isAdded()) {
                        dialog.dismiss();
                        // The registration dialog's button callback starts the automatic login.
                        showRegistrationDialog((dialog, item) -> requestLogin());
                    }
                }
            }, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception exp) {
                    // The error is reported even when detached; the progress dialog and
                    // registration error handling wait until the fragment is added.
                    RegistrationMDTFragment.this.onError(exp.getLocalizedMessage());
                    if (isAdded()) {
                        dialog.dismiss();
                        onRegistrationError(exp, null);
                    }
                }
            });
        }
    }


    private void setAlphaNumericFilter(final EditText etAlphaNumeric) {
        // Returning "" drops the whole insertion and returning null keeps it as typed, so pasting
        // "ab_c" inserts nothing and shows the error.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {

            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    // Prompt user for appropriate input
                    etAlphaNumeric.setError(getActivity().getString(R.string.registration_invalid_username_error_hint));
                    // Returns empty string to not allow char in edittext
                    return "";
                }
            }
            // Returns null for no filter on valid input
            return null;
        };
        etAlphaNumeric.setFilters(new InputFilter[]{filter});
    }


    private void setPasswordFilter(final EditText etPassword) {
        // Each new character is compared with the last two characters of the field's current text.
        // The error is set on the field being edited.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {

            // Each character is compared with the field's text before this insertion, not with the
            // other inserted characters, so pasting "aaa" into an empty field passes.
            for (int i = start; i < end; i++) {
                char newChar = source.charAt(i);
                if (!isValidConsequentChars(etPassword.getText().toString(), newChar)) {
                    // Prompt user for appropriate input
                    etPassword.setError(getActivity().getString(R.string.registration_password_repeating_chars_error_hint));
                    // Returns empty string to not allow char in edittext
                    return "";
                }
            }
            // Returns null for no filter on valid input
            return null;
        };
        etPassword.setFilters(new InputFilter[]{filter});
    }


    private boolean isValidConsequentChars(CharSequence text, char newChar) {
        // Clears the error on the password field on every checked character, including characters
        // typed into the confirm field.
        mPasswordEditText.setError(null);
        // Needs two existing characters. For example, "aa" + 'a' and "xaa" + 'a' are rejected.
        if (text.length() >= 2) {
            if (newChar == text.charAt(text.length() - 1) &&
                    newChar == text.charAt(text.length() - 2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param password password
     * @return true if password is ok otherwise false
     */
    private boolean isValidPassword(String password) {
        // Trimmed length must be 8 to 16 characters inclusive; this sets the length message and
        // skips the character checks.
        if (password.length() < 8 || password.length() > 16) {
            mPasswordEditText.setError(getActivity().getString(R.string.registration_invalid_password_error_hint));
            return false;
        }

        return isHaveNumericAndCapitalAndSpec(password);
    }

    /**
     * Check if the given password has at least one numeric and one upper case char
     * and contains only letters, digits and allowed special chars.
     *
     * @param password password want to check
     * @return true if it is valid otherwise false
     */
    private boolean isHaveNumericAndCapitalAndSpec(String password) {
        boolean isUpperCase = false;
        boolean isNumber = false;
        // Scans from the end, and any character that is not uppercase, a digit, lowercase or one
        // of the listed symbols fails at once with its own message.
        for (int i = password.length() - 1; i >= 0; i--) {
            if (Character.isUpperCase(password.charAt(i))) {
                isUpperCase = true;
            } else if (Character.isDigit(password.charAt(i))) {
                isNumber = true;
            } else if (isValidSpecialChars(password.charAt(i)) || Character.isLowerCase(password.charAt(i))) {
                continue;
            } else {
                mPasswordEditText.setError(getActivity().getString(R.string.registration_password_must_be_spec));
                return false;
            }
        }

        // When both an uppercase letter and a digit are missing, the number message is set second
        // and replaces the uppercase one; for example "abcdefgh" shows the number hint.
        if (!isUpperCase) {
            mPasswordEditText.setError(getActivity().getString(R.string.registration_password_upper_case_error_hint));
        }
        if (!isNumber) {
            mPasswordEditText.setError(getActivity().getString(R.string.registration_password_number_error_hint));
        }
        return isUpperCase && isNumber;
    }

    private boolean isValidSpecialChars(char ch) {
        // Only these eight symbols are allowed, so characters such as '-', '.' or a space make the
        // password invalid.
        switch (ch) {
            case '#':
            case '$':
            case '&':
            case '*':
            case '%':
            case '!':
            case '@':
            case '^':
                return true;
        }
        return false;
    }


    private void requestLogin() {
        // Logs in with the untrimmed field text; without a connection a network alert is shown
        // instead.
        if (Utils.hasInternetConnection()) {
            String username = mUserNameEditText.getText().toString();
            String password = mPasswordEditText.getText().toString();
            App.getDataLoaderManager().executeLoginRequest(username, password, null, new LoginCallback() {
                        @Override
                        public void updateLangFinished(LoginResponse data, boolean flag) {
                            if (isAdded()) {
                                // A false flag is handled like a failed login: onError with an
                                // empty message, then the wrong-credentials alert.
                                if (flag)
                                    onLoginSuccessful(data);
                                else {
                                    RegistrationMDTFragment.this.onError("");
                                    Util.showAlert(getActivity(), "", getString(R.string.username_password_login_wrong_credentials_alert_body), false);
                                }
                            }
                        }
                    },
                    exp ->
                    {
                        if (isAdded()) {
                            RegistrationMDTFragment.this.onError(exp.getLocalizedMessage());
                            Util.showAlert(getActivity(), "", getString(R.string.username_password_login_wrong_credentials_alert_body), false);
                        }
                    });
        } else
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
    }

    private void onLoginSuccessful(LoginResponse loginData) {
        // Registration success is reported even when the login response lacks User or Tokens, in
        // which case nothing else happens.
        onRegistrationSuccess();
        if (loginData.User != null && loginData.Tokens != null) {
            inputEmail.setOnFocusChangeListener(null);
            // The activity is finished before launching the tabs. finish() only schedules
            // teardown, so getActivity() is still usable for the launch below.
            getActivity().finish();
            Bundle b = new Bundle();
            b.putParcelable("login bean", loginData);
            // Session timeout and last interaction time are stored only when the base URL equals
            // this one value.
            if (Constants.getBaseUrl().equals("https://dev-api.example/API/")) {
                Constants.LOGOUT_IDLE_TIME = loginData.AppSettings.getSessionTimeOut();
                Prefs.putInt("timeout_limit", loginData.AppSettings.getSessionTimeOut());
                Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));
            }
            // The login response travels to the tab activity under the "login bean" key.
            BaseTabNavigationActivity.launch(getActivity(), b);
        }
    }

    private void showDatePicker() {
        final WheelDatePicker datePicker = new WheelDatePicker(getActivity());

        String date = mBirthdayEditText.getText().toString().trim();
        if (date.equalsIgnoreCase("")) {
            // With an empty field the picker opens on the year 1975.
            datePicker.setPickerYear(1975);
        } else {
            Calendar calender = Calendar.getInstance();

            try {
                Log.d("AddMoodLogActivity", "showDatePicker(): " + date);
                // If parsing fails, the calendar keeps the current date, so the picker opens on
                // today.
                calender.setTime(targetFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar months are zero-based and are passed as they are, with the day before the
            // month.
            datePicker.setPickerDate(calender.get(Calendar.DAY_OF_MONTH),
                    calender.get(Calendar.MONTH), calender.get(Calendar.YEAR));

        }
        datePicker.setListenerForPositiveButton((dialog, which) -> {
            NumberFormat f = new DecimalFormat("#00");
            // One is added to both the month and the day, so the picker gives them zero-based; for
            // example month 0, day 4 and year 1990 build "01/05/1990", with "#00" padding each to
            // two digits.
            String formattedDate = f.format((datePicker.getSelectedMonth() + 1)) + "/" + f.format((datePicker.getSelectedDay() + 1)) + "/" + String.valueOf(datePicker.getSelectedYear());
            Date floormattedDate = Util.getDateObject(formattedDate);
            Log.d("formattedDate : " + floormattedDate.toString(), "_currentDate.toString() : " + _currentDate.toString());
            // Dates after the captured current time are refused with a toast and leave the field
            // unchanged; today's date at midnight is not after that time, so it is accepted.
            if (floormattedDate != null && floormattedDate.after(_currentDate)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.please_enter_date_of_birth_before_current_date), Toast.LENGTH_LONG).show();
            } else {
                formatDate = null;
                try {
                    // The built string is reparsed and reformatted into the display format; on
                    // failure formatDate stays null, and setText(null) leaves the field empty.
                    mDate = originalFormatForDatePicker.parse(formattedDate);
                    formatDate = targetFormat.format(mDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mBirthdayEditText.setText(formatDate);
            }


        });
    }
}
