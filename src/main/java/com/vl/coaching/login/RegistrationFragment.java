/*
 * Drives the sign-up screen: it reads the code, name, username, password, confirmation and
 * optional email fields, checks them, and sends an encoded request through the shared login view
 * model. Input filters block invalid characters while typing, and isValidRegistration checks the
 * whole form when the user submits. doRegister builds the request and shows the progress dialog,
 * and the observer set in onActivityCreated closes that dialog and reacts to the response. On
 * success it opens the tabbed home activity once the user dismisses a dialog; on failure it shows
 * the server message. The base class decides when validation and registration run.
 */
package com.vl.coaching.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ellator.core.CoreActivity;
import com.ellator.core.utils.permissions.AlertExplanator;
import com.vl.coaching.PhoneDialer;
import com.vl.coaching.R;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.network.ResponseUtils;
import com.vl.coaching.datalayer.network.requests.RegistrationTokenGenerator;
import com.vl.coaching.models.Language;
import com.vl.coaching.models.RegistrationArguments;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.registration.RegistrationTokens;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class RegistrationFragment extends BaseRegistrationFragment implements View.OnClickListener {
    private EditText mMdtEditText;
    private EditText mLastNameEditText;
    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private EditText mConfirmPwdEditText;

    private AlertDialog mRegistrationDialog;

    private View inputEmailContainer;
    private EditText inputEmail;

    private CustomDialog mCustomDialog;

    private Button buttonRegister;
    private TextView mSignInTextView;

    private TextView mPrivacyTextView;

    /**
     * Counts submissions in a row made with the same value in mPrevMdt; invalidMdt resets the
     * count whenever that value changes.
     */
    private int mPrevMdtCount;
    private String mPrevMdt;

    private Boolean isEmailExists = null;

    public static RegistrationFragment create() {
        return new RegistrationFragment();
    }

    /**
     * The observer is tied to the view lifecycle, so it stops receiving once the view is
     * destroyed. It uses mCustomDialog, which is created in onViewCreated; the fragment lifecycle
     * runs that before this method.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getViewModel().getLoginResponseData().observe(getViewLifecycleOwner(), new Observer<LoginResponse>() {
            @Override
            public void onChanged(final LoginResponse loginBean) {
                // The progress dialog shown by doRegister is closed for every emitted value,
                // including null, before anything else happens.
                mCustomDialog.dismiss();
                if (loginBean != null) {
                    // Any status other than 200 is treated as failure. The parsed message loses
                    // its leading code and the text before the first bar, so the base-class error
                    // handlers receive only the readable part.
                    if (loginBean.getStatusCode() != 200) {
                        String errorMessage = ResponseUtils.parseErrorMessage(loginBean.getErrorMessage());
                        errorMessage = filterString(errorMessage);
                        RegistrationFragment.this.onError(errorMessage);
                        RegistrationFragment.this.onRegistrationError(null, errorMessage);
                    } else {
                        onRegistrationSuccess();
                        /**
                         * Adding data to the bundle and later on send to the {@link BaseTabNavigationActivity}
                         */
                        final Bundle bundle = new Bundle();
                        // The parcelled response travels in the bundle to the tabbed activity,
                        // which reads it under this exact key.
                        bundle.putParcelable("login bean", loginBean);
                        // Only when the base URL equals this fixed address is the server's session
                        // timeout copied into the idle-logout constant and prefs. The
                        // last-interaction time is set to now so the idle timer starts from the
                        // moment of login.
                        if (Constants.getBaseUrl().equals("https://dev-api.example/API/")) {
                            Constants.LOGOUT_IDLE_TIME = loginBean.AppSettings.getSessionTimeOut();
                            Prefs.putInt("timeout_limit", loginBean.AppSettings.getSessionTimeOut());
                            Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));
                        }
                        // Navigation waits for the user to acknowledge the success dialog.
                        // Finishing the activity removes the registration screen from the back
                        // stack.
                        showRegistrationDialog((dialog, which) -> {
                            BaseTabNavigationActivity.launch(getActivity(), bundle);
                            getActivity().finish();
                        });
                    }
                }
            }
        });
    }

    /**
     * Drops everything up to and including the first bar. For example "3|Code expired" becomes
     * "Code expired". Null or text without a bar is returned unchanged.
     */
    private String filterString(String errorMessage) {
        if (errorMessage != null && errorMessage.contains("|")) {
            return errorMessage.substring(errorMessage.indexOf("|") + 1);
        }
        return errorMessage;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.registration, container, false);
        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMdtEditText = (EditText) view.findViewById(R.id.mdtEditText);
        mFirstNameEditText = (EditText) view.findViewById(R.id.firstNameEditText);
        mLastNameEditText = (EditText) view.findViewById(R.id.lastNameEditText);
        mUserNameEditText = (EditText) view.findViewById(R.id.userNameEditText);
        mPasswordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        mPasswordEditText.setInputType(129);
        mConfirmPwdEditText = (EditText) view.findViewById(R.id.confirmPwdEditText);
        mConfirmPwdEditText.setInputType(129);

        buttonRegister = (Button) view.findViewById(R.id.joinNowButton);

        inputEmail = view.findViewById(R.id.emailEditText);
        inputEmailContainer = view.findViewById(R.id.input_layout_emailEditText);
        // The email field is shown only for tenants that require it; isValidRegistration and
        // doRegister check the same setting before reading it.
        inputEmailContainer.setVisibility(TenantSettings.isRegistrationEmailRequired() ? View.VISIBLE : View.GONE);

        mSignInTextView = view.findViewById(R.id.signInTextView);
        mPrivacyTextView = view.findViewById(R.id.privacyPolicy);
        Language languagePrivacyPolicy = TenantSettings.getLanguagePrivacyPolicy();
        // The privacy text is made visible only when the policy has links. The movement method
        // makes the link spans built by setupPrivacyText respond to taps.
        if (languagePrivacyPolicy != null) {
            if(languagePrivacyPolicy.linksExist()) {
                mPrivacyTextView.setVisibility(View.VISIBLE);
            }
            mPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mPrivacyTextView.setText(TenantSettings.setupPrivacyText(getActivity(),languagePrivacyPolicy, this));
        }

        Util.setImageLogos(getActivity(), (ImageView) view.findViewById(R.id.iv_reg_Title));
        view.findViewById(R.id.iv_reg_close).setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
        mSignInTextView.setOnClickListener(this);

        // The code and username fields accept letters and digits only, and both password fields
        // reject a third identical character in a row. See the filters below.
        setAlphaNumericFilter(mMdtEditText);
        setAlphaNumericFilter(mUserNameEditText);
        setPasswordFilter(mPasswordEditText);
        setPasswordFilter(mConfirmPwdEditText);

        // Created once per view and shared by doRegister, which shows it, and the response
        // observer, which dismisses it.
        mCustomDialog = new CustomDialog(getActivity());

        Util.changeUserFieldsBackground(R.color.white, mMdtEditText, mFirstNameEditText, mLastNameEditText, mUserNameEditText, mPasswordEditText, mConfirmPwdEditText, inputEmail);
        // With no privacy or terms links configured, the form is locked so nobody can register
        // without them.
        if (TenantSettings.isPrivacyAndTermsMissing())
            handleMissingLinks(view);
    }

    /**
     * Disables the listed inputs and buttons, lets the base class do its own handling, then greys
     * the register button's text as a visible cue.
     */
    private void handleMissingLinks(View view) {
        disableView(mMdtEditText);
        disableView(mLastNameEditText);
        disableView(mUserNameEditText);
        disableView(mPasswordEditText);
        disableView(mConfirmPwdEditText);
        disableView(inputEmail);
        disableView(inputEmailContainer);
        disableView(buttonRegister);
        disableView(mSignInTextView);
        disableView(mPrivacyTextView);
        super.handleMissingLinks();
        buttonRegister.setTextColor(Color.GRAY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        buttonRegister = null;
    }

    /**
     * Clears the error markers on every field this fragment validates. It does not clear the text.
     */
    @Override
    protected void resetInputFields() {
        mMdtEditText.setError(null);
        mFirstNameEditText.setError(null);
        mLastNameEditText.setError(null);
        mUserNameEditText.setError(null);
        mPasswordEditText.setError(null);
        mConfirmPwdEditText.setError(null);
        inputEmail.setError(null);

    }

    /**
     * ViewModelProviders scopes the model to this fragment, so every call returns the same
     * instance. The observer and registerMdt therefore share one LiveData.
     */
    private LoginViewModel getViewModel() {
        return ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing an error on that
     * field and focusing it. Only one error is shown per submit.
     */
    @Override
    protected boolean isValidRegistration() {
        String strMdt = mMdtEditText.getText().toString().trim();
        // An empty code is also passed to invalidMdt, which after repeated empty submits offers to
        // call a coach.
        if (strMdt.length() < 1) {
            invalidMdt(strMdt);
            mMdtEditText.setError(getActivity().getString(R.string.registration_missing_mdt_unique_code_error_hint));
            mMdtEditText.requestFocus();
            return false;
        }

        if (!phoneNumberIsValid()) {
            return false;
        }

        String strFirstName = mFirstNameEditText.getText().toString().trim();
        if (strFirstName.length() < 1) {
            mFirstNameEditText.setError(getActivity().getString(R.string.registration_missing_first_name_error_hint));
            mFirstNameEditText.requestFocus();
            return false;
        } else if (strFirstName.length() > 20 || !strFirstName.matches("[^<>]*")) {
            mFirstNameEditText.setError(getActivity().getString(R.string.registration_first_name_max_length));
            mFirstNameEditText.requestFocus();
            return false;
        }

        String strLastName = mLastNameEditText.getText().toString().trim();
        if (strLastName.length() < 1) {
            mLastNameEditText.setError(getActivity().getString(R.string.registration_missing_last_name_error_hint));
            mLastNameEditText.requestFocus();
            return false;
        } else if (strLastName.length() > 20 || !strLastName.matches("[^<>]*")) {
            mLastNameEditText.setError(getActivity().getString(R.string.registration_last_name_max_length));
            mLastNameEditText.requestFocus();
            return false;
        }

        String strUserName = mUserNameEditText.getText().toString().trim();
        if (strUserName.length() < 1) {
            mUserNameEditText.setError(getActivity().getString(R.string.registration_missing_username_error_hint));
            mUserNameEditText.requestFocus();
            return false;
        } else if (strUserName.length() < 5 || strUserName.length() > 12) {
            mUserNameEditText.setError(getActivity().getString(R.string.registration_invalid_username_length_error_hint));
            mUserNameEditText.requestFocus();
            return false;
        } else if (!strUserName.matches("[^<>]*")) {
            mUserNameEditText.setError(getActivity().getString(R.string.registration_user_name_must_be_string));
            mUserNameEditText.requestFocus();
            return false;
        }

        String pwd = mPasswordEditText.getText().toString().trim();
        // isValidPassword sets the password field's error itself, so this branch only moves focus.
        if (!isValidPassword(pwd)) {
            mPasswordEditText.requestFocus();
            return false;
        }

        String confirmPwd = mConfirmPwdEditText.getText().toString().trim();
        // Both passwords are compared after trimming, which matches the trimmed value that
        // doRegister hashes.
        if (!pwd.equals(confirmPwd)) {
            mConfirmPwdEditText.setError(getActivity().getString(R.string.registration_invalid_confirm_password_error_hint));
            mConfirmPwdEditText.requestFocus();
            return false;
        }

        String strInputEmail = inputEmail.getText().toString().trim();
        if (TenantSettings.isRegistrationEmailRequired()) {

            if (TextUtils.isEmpty(strInputEmail) || !Patterns.EMAIL_ADDRESS.matcher(strInputEmail).matches()) {
                inputEmail.setError(getActivity().getString(R.string.registration_invalid_email_error_hint));
                inputEmail.requestFocus();
                return false;
            }
        }

        // Preferred language is checked last; the base class shows its own error.
        if (!isPreferredLanguageValid())
            return false;
        return true;
    }

    /**
     * Builds the request from the current field values without validating again; the base class is
     * expected to call isValidRegistration first.
     */
    @Override
    protected void doRegister() {
        String encodedMd5Password;
        RegistrationArguments arguments = null;
        String strMdt;
        String password;
        try {
            password = mPasswordEditText.getText().toString().trim();
            // Only the MD5 hash of the trimmed password is sent, never the plain text.
            encodedMd5Password = Cryptographer.md5(password);
            arguments = new RegistrationArguments();
            strMdt = mMdtEditText.getText().toString().trim();
            if (!strMdt.isEmpty()) {
                // Text fields are URL-encoded as UTF-8 before sending. The email is sent as typed,
                // and the phone number is HTML-encoded instead.
                String encodedMDT = URLEncoder.encode(strMdt, "UTF-8");
                arguments.setMDTUniquePhoneCode(encodedMDT);
            }
            String strFirstName = mFirstNameEditText.getText().toString().trim();
            String encodedFirstName = URLEncoder.encode(strFirstName, "UTF-8");
            arguments.setFirstName(encodedFirstName);

            String strLastName = mLastNameEditText.getText().toString().trim();
            String encodedLastName = URLEncoder.encode(strLastName, "UTF-8");
            arguments.setLastName(encodedLastName);

            String strUserName = mUserNameEditText.getText().toString().trim();
            String encodedUserName = URLEncoder.encode(strUserName, "UTF-8");
            arguments.setUserName(encodedUserName);

            arguments.setPassword(encodedMd5Password);

            arguments.setPreferredLanguageLUT(getPreferredLanguage().getValue());

            arguments.setTenantID(String.valueOf(com.vl.coaching.provant.Util.getTenantId(getActivity())));

            arguments.setUserPhoneNumber(TextUtils.htmlEncode(formatFullPhoneNumber()));

            if (TenantSettings.isRegistrationEmailRequired() && inputEmail != null) {
                String strEmail = inputEmail.getText().toString().trim();
                arguments.setEmail(strEmail);
            }
            // Tokens are attached only when the generator returns some; otherwise the request goes
            // without them.
            final RegistrationTokens tokens = RegistrationTokenGenerator.create();
            if (tokens != null) {
                arguments.setRegistrationTokenKeys(tokens);
            }

            // The dialog is shown only after every argument has been built, so an exception above
            // leaves it hidden. The observer dismisses it when the response arrives.
            mCustomDialog.show();
            getViewModel().registerMdt(arguments);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.error_) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts repeated failures for the same code. Starting with mPrevMdt null, the first empty
     * submit sets it to "" and the count to 1. The fifth in a row reaches 5 and shows the dialog,
     * as does every later one until the value changes.
     */
    private void invalidMdt(String strMdt) {
        if (!strMdt.equals(mPrevMdt)) {
            mPrevMdt = strMdt;
            mPrevMdtCount = 0;
        }
        mPrevMdtCount++;
        if (mPrevMdtCount >= 5) {
            showErrorDialog(getString(R.string.mdt_code_is_not_valid_please_call_your_health_coach));
        }
    }

    /**
     * Returning "" throws away the whole inserted chunk if any character in it is not a letter or
     * digit. For example, pasting "ab-1" inserts nothing. Returning null keeps the input
     * unchanged.
     */
    private void setAlphaNumericFilter(final EditText etAlphaNumeric) {
        etAlphaNumeric.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                etAlphaNumeric.setError(getActivity().getString(R.string.registration_invalid_username_error_hint));
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
    }

    /**
     * Each new character is compared with the field's current text. A rejected character drops the
     * whole inserted chunk and shows the repeating-characters error.
     */
    private void setPasswordFilter(final EditText etPassword) {
        etPassword.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            char lastChar = source.charAt(i);
                            if (!isValidConsequentChars(etPassword.getText().toString(), lastChar)) {
                                etPassword.setError(getActivity().getString(R.string.registration_password_repeating_chars_error_hint));
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
    }

    /**
     * Rejects a character only if the last two characters already in the field are the same as it.
     * For example, with "xaa", typing 'a' is refused and typing 'b' is accepted. Text shorter than
     * two characters always passes.
     */
    private boolean isValidConsequentChars(CharSequence chars, char lastChar) {
        mPasswordEditText.setError(null);
        final int mChar = chars.length() - 1;
        if (chars.length() < 2)
            return true;

        char preLast = chars.charAt(mChar);
        char prePreLast = chars.charAt(mChar - 1);

        if (lastChar == preLast) {
            return lastChar != prePreLast;
        }
        return true;
    }

    /**
     * Length must be 8 to 16 characters, for example 7 fails and 16 passes, before the
     * character-class check runs.
     */
    private boolean isValidPassword(String targetPass) {
        boolean condition = false;
        if (targetPass.length() < 8 || targetPass.length() > 16) {
            mPasswordEditText.setError(getActivity().getString(R.string.registration_invalid_password_error_hint));
            return false;
        } else
            condition = true;

        if (condition) {
            if (!isHaveNumericAndCapitalAndSpec(targetPass)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the characters from right to left. Uppercase, digits, lowercase and the eight listed
     * symbols are allowed; any other character fails at once with the special-character error. At
     * least one uppercase letter and one digit are required. If both are missing, the digit
     * message is the one left, because it is set last.
     */
    private boolean isHaveNumericAndCapitalAndSpec(String text) {
        int upperCase = 0;
        int numeric = 0;
        for (int i = (text.length() - 1); i >= 0; i--) {
            if (Character.isUpperCase(text.charAt(i))) {
                upperCase = 1;
            } else if (Character.isDigit(text.charAt(i))) {
                numeric = 1;
            } else if (isValidSpecialChars(text.charAt(i))) {
                continue;
            } else if (Character.isLowerCase(text.charAt(i))) {
                continue;
            } else {
                mPasswordEditText.setError(getActivity().getString(R.string.registration_password_must_be_spec));
                return false;
            }
        }
        if (upperCase == 0) {
            mPasswordEditText.setError(getActivity().getString(R.string.registration_password_upper_case_error_hint));
        }
        if (numeric == 0) {
            mPasswordEditText.setError(getActivity().getString(R.string.registration_password_number_error_hint));
        }
        return (upperCase != 0 && numeric != 0);
    }

    private boolean isValidSpecialChars(char character) {
        if (character == '@' || character == '#' || character == '$' || character == '%' || character == '!' || character == '&' || character == '*' || character == '^')
            return true;
        return false;
    }

    /**
     * A message shaped like "code|text" shows only the text. Codes 2 and 3 turn the dialog into a
     * call-your-coach prompt with a Call button; any other message gets a plain OK button.
     */
    public void showErrorDialog(String message) {
        boolean isMustCallCoach = false;
        if (!TextUtils.isEmpty(message) && message.contains("|")) {
            String[] parts = message.split(Pattern.quote("|"));

            if (parts.length > 1) {
                if (parts[0].equalsIgnoreCase("2") || parts[0].equalsIgnoreCase("3")) {
                    isMustCallCoach = true;
                }
                message = parts[1];
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setNeutralButton(R.string.general_cancel, null);
        if (isMustCallCoach) {
            builder.setTitle(R.string.call_your_health_coach);
            builder.setIcon(R.drawable.application_icon);
            builder.setPositiveButton(R.string.general_call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The help number is dialled only after the call permission is granted. The
                    // explanator shows the rationale if the permission is requested again.
                    requestRuntimePermission(Manifest.permission.CALL_PHONE, new CoreActivity.PermissionListener() {
                        @Override
                        public void onPermissionGranted(final boolean granted) {
                            if (granted) {
                                String mCallNumber = TenantSettings.getHelpPhoneNumber();
                                new PhoneDialer().openDialer(getActivity(), mCallNumber);
                            }
                        }
                    }, new AlertExplanator(getActivity(), R.string.permission_contact_admin_access_explanation), null);
                }
            });
        } else {
            builder.setPositiveButton(R.string.general_ok, null);
        }
        AlertDialog mRegistrationDialog = builder.create();
        mRegistrationDialog.show();
    }
}
