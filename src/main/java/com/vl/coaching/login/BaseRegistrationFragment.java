/*
 * Provides the shared sign-up screen behaviour that concrete registration fragments extend:
 * background image, preferred-language picker, tenant-configured phone input with live length
 * validation, button routing, and error and welcome dialogs with analytics. onViewCreated wires
 * the views and derives the expected phone length from the tenant's template; the TextWatcher and
 * phoneNumberIsValid both use that length through validatePhoneNumber. A tap on a register button
 * calls resetInputFields, then isValidRegistration, then the abstract doRegister, so subclasses
 * supply the field checks and the request. Subclasses assign mFirstNameEditText and report
 * outcomes through onRegistrationSuccess and onRegistrationError.
 */
package com.vl.coaching.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.GenericLoginAnalytics;
import com.vl.coaching.datalayer.network.ResponseUtils;
import com.vl.coaching.login.smsLogin.SmsLoginActivity;
import com.vl.coaching.models.Language;
import com.vl.coaching.models.PhoneNumberFormatSettings;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.AutoDisposable;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.UiUtil;
import com.vl.coaching.util.Utils;

import java.util.List;
import java.util.Locale;

public abstract class BaseRegistrationFragment extends BaseFragment implements View.OnClickListener, TenantSettings.OnTextLinkListener {
    protected EditText mFirstNameEditText;
    protected EditText mPhoneNumber;
    private EditText mCountryCode;
    private Language mPreferredLanguage;
    private EditText mPreferredLanguageEditText;
    private View mPreferredLanguageLayout;
    /**
     * Expected length of the checked phone string: the count of 'X' in the template, plus the '+'
     * and country code when the code is shown but locked.
     */
    private int numberOfInputDigits;
    private View phoneLayout;
    protected GenericLoginAnalytics genericAnalytics;

    /**
     * Read once when the fragment is constructed; when false the phone row is hidden and
     * phoneNumberIsValid passes without checking.
     */
    private final boolean isPhoneVisible = TenantSettings.isPhoneFieldVisible();

    private View plusView;
    /**
     * Tenant phone format captured at construction; applyPhoneNumberSettings, the TextWatcher and
     * validatePhoneNumber all read this same instance.
     */
    private final PhoneNumberFormatSettings phoneNumberFormatSettings = Prefs.getPhoneNumberSettings();

    @Override
    public void onResume() {
        super.onResume();
        // genericAnalytics is assigned in onViewCreated, which the fragment lifecycle runs before
        // onResume, so it is set by this point.
        genericAnalytics.arriveAtSignUpPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        genericAnalytics = GenericLoginAnalytics.INSTANCE;

        showBackground();
        mPreferredLanguageEditText = view.findViewById(R.id.preferred_language_input);
        mPreferredLanguageLayout = view.findViewById(R.id.input_layout_preferred_language);

        // The language views are optional in the layout, so each step checks for null; hiding the
        // row does not stop a default language from being chosen below.
        if ((mPreferredLanguageLayout != null) && !TenantSettings.allowLanguageSelection()) {
            mPreferredLanguageLayout.setVisibility(View.GONE);
        }

        if (mPreferredLanguageEditText != null) {
            mPreferredLanguageEditText.setOnClickListener(v -> showLanguageSelectionDialog());
            showDefaultLanguage();
        }

        initPhoneFieldBehavior(view);

    }

    private void showBackground() {
        SimpleDraweeView mSimpleDraweeView = getView().findViewById(R.id.drawee_view);
        // Ties the background image work to the lifecycle of this fragment's view.
        AutoDisposable imageDisposable = new AutoDisposable();
        imageDisposable.bindTo(getViewLifecycleOwner().getLifecycle());
        UiUtil.showLoginBackground(mSimpleDraweeView, requireActivity(), imageDisposable, null);
    }

    /**
     * Returns false here, so doRegister never runs unless a subclass overrides this with its own
     * field checks.
     */
    protected boolean isValidRegistration() {
        return false;
    }

    private void initPhoneFieldBehavior(View view) {
        phoneLayout = view.findViewById(R.id.phone_number_layout);
        mPhoneNumber = view.findViewById(R.id.phoneNumberEditText);
        mCountryCode = view.findViewById(R.id.country_code_input_field);
        plusView = view.findViewById(R.id.plus_sign);

        // With the phone hidden, the format settings and the TextWatcher are never applied and
        // numberOfInputDigits stays 0.
        if (!isPhoneVisible) {
            phoneLayout.setVisibility(View.GONE);
            return;
        }

        applyPhoneNumberSettings();
    }

    private void applyPhoneNumberSettings() {
        mCountryCode.setText(phoneNumberFormatSettings.getCountryCode());
        mCountryCode.setVisibility(phoneNumberFormatSettings.isCountryCodeHidden() ? View.GONE : View.VISIBLE);
        plusView.setVisibility(phoneNumberFormatSettings.isCountryCodeHidden() ? View.GONE : View.VISIBLE);
        // Focusable, clickable, enabled and input type are switched together so a locked country
        // code cannot be changed by touch or keyboard.
        mCountryCode.setFocusable(phoneNumberFormatSettings.isCountryCodeEditable());
        mCountryCode.setClickable(phoneNumberFormatSettings.isCountryCodeEditable());
        mCountryCode.setEnabled(phoneNumberFormatSettings.isCountryCodeEditable());
        mCountryCode.setInputType(phoneNumberFormatSettings.isCountryCodeEditable() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL);

        numberOfInputDigits = 0;
        // Each 'X' in the template stands for one typed digit, e.g. the template "(XXX) XXX-XXXX"
        // gives 10.
        for (int i = 0; i < phoneNumberFormatSettings.getPhoneNumberTemplate().length(); i++) {
            if (phoneNumberFormatSettings.getPhoneNumberTemplate().charAt(i) == 'X') {
                numberOfInputDigits++;
            }
        }

        // A shown but locked code is checked as part of the full string, so the '+' and the code's
        // characters are added: with code "1" the 10 above becomes 12.
        if (!phoneNumberFormatSettings.isCountryCodeHidden() && !phoneNumberFormatSettings.isCountryCodeEditable()) {
            numberOfInputDigits += phoneNumberFormatSettings.getCountryCode().length() + 1;
        }

        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the error clears as soon as the input becomes valid.
                if (validatePhoneNumber()) {
                    mPhoneNumber.setError(null);
                } else {
                    int errorDigits = numberOfInputDigits;

                    // Takes back the '+' and country code added earlier so the hint names only the
                    // digits the user types: 12 - 1 - 1 = 10.
                    if (!phoneNumberFormatSettings.isCountryCodeHidden() && !phoneNumberFormatSettings.isCountryCodeEditable()) {
                        errorDigits = numberOfInputDigits - 1 - phoneNumberFormatSettings.getCountryCode().length();
                    }

                    mPhoneNumber.setError(getString(R.string.registration_invalid_phone_number_length_error_hint, errorDigits));
                }
            }
        });
    }

    protected String formatFullPhoneNumber() {
        // Non-digit characters are stripped from the typed number, while the country code field is
        // used as entered.
        return "+" + mCountryCode.getText().toString() + mPhoneNumber.getText().toString().replaceAll("[^0-9]", "");
    }

    private String formatPhoneNumber() {
        return mPhoneNumber.getText().toString().replaceAll("[^0-9]", "");
    }

    private boolean validatePhoneNumber() {
        String phoneWithCountryCode = formatFullPhoneNumber();
        String formattedPhone = formatPhoneNumber();

        boolean correctPhoneNumberLength;

        // A hidden or editable code is checked by typed digits only; e.g. "(555) 123-4567" strips
        // to 10 digits and matches a 10-X template.
        if (phoneNumberFormatSettings.isCountryCodeHidden() || phoneNumberFormatSettings.isCountryCodeEditable()) {
            correctPhoneNumberLength = formattedPhone.length() == numberOfInputDigits;
        } else {
            // if country code is visible but non-editable, the full number including "+" and country code is checked
            correctPhoneNumberLength = phoneWithCountryCode.length() == numberOfInputDigits;
        }

        // Both the platform's global-number format check on the '+'-prefixed string and the length
        // rule must pass.
        return PhoneNumberUtils.isGlobalPhoneNumber(phoneWithCountryCode)
                && correctPhoneNumberLength;
    }

    protected boolean phoneNumberIsValid() {
        if (!isPhoneVisible) {
            return true;
        }

        // Blank input gets a missing-number hint instead of the format hint, and focus moves to
        // the field so the error is seen.
        if (mPhoneNumber.getText().toString().trim().length() < 1) {
            mPhoneNumber.setError(getActivity().getString(R.string.registration_missing_phone_number_error_hint));
            mPhoneNumber.requestFocus();
            return false;
        }

        if (!validatePhoneNumber()) {
            mPhoneNumber.setError(getActivity().getString(R.string.registration_invalid_phone_number_error_hint));
            mPhoneNumber.requestFocus();
            return false;
        }

        return true;
    }

    protected boolean isPreferredLanguageValid() {
        // Only enforced when the tenant allows a language choice; the picker is reopened so the
        // user can choose one at once.
        if (TenantSettings.allowLanguageSelection() && mPreferredLanguage == null) {
            mPreferredLanguageEditText.setError(getString(R.string.wrong_preferred_language_error_message));
            showLanguageSelectionDialog();
            return false;
        }

        return true;
    }

    protected Language getPreferredLanguage() {
        return mPreferredLanguage;
    }

    private void showDefaultLanguage() {
        // Picks the first tenant language whose culture string contains the device language code,
        // e.g. "en" matches "en-US"; with no match the field stays empty and mPreferredLanguage
        // stays null.
        String deviceCurrentLanguage = Locale.getDefault().getLanguage();
        List<Language> languages = TenantSettings.getLanguages();

        for (Language element : languages) {
            if (element.getCulture().contains(deviceCurrentLanguage)) {
                mPreferredLanguage = element;
                break;
            }
        }

        if (mPreferredLanguage != null) {
            mPreferredLanguageEditText.setText(mPreferredLanguage.toString());
        }
    }

    private void showLanguageSelectionDialog() {
        List<Language> languages = TenantSettings.getLanguages();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item labels come from each Language's toString, in list order.
        CharSequence[] items = new CharSequence[languages.size()];

        for (int index = 0; index < languages.size(); index++) {
            items[index] = languages.get(index).toString();
        }

        builder.setTitle(R.string.registration_language).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is an index into the item array, so this relies on getLanguages returning
                // the languages in the same order as when the dialog was built.
                mPreferredLanguage = TenantSettings.getLanguages().get(which);
                mPreferredLanguageEditText.setText(mPreferredLanguage.toString());
            }
        });

        builder.show();
    }

    protected abstract void doRegister();

    @Override
    public void onClick(View v) {
        // Each action has two ids so layouts can use either button id for it.
        switch (v.getId()) {
            case R.id.joinNowButton:
            case R.id.button_register:
                genericAnalytics.joinNowTapped();
                Utils.hideKeyboard(getActivity());
                // resetInputFields runs before validation so earlier highlights are cleared before
                // new errors are set.
                resetInputFields();
                if (isValidRegistration()) {
                    doRegister();
                }
                break;

            case R.id.signInTextView:
            case R.id.button_login:
                // login type 1 is SMS login
                if (TenantSettings.getLoginType() == 1) {
                    SmsLoginActivity.open(getActivity());
                } else {
                    getBaseActivity().replaceFragment(R.id.fragment, new LoginFragment(), true);
                }
                break;

            case R.id.iv_reg_close:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the first-name field's window before going back, so
                // it does not stay open on the previous screen.
                imm.hideSoftInputFromWindow(mFirstNameEditText.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onTextLinkClick(String linkText) {
        // override it
    }

    /**
     * Wraps the caller's listener so the dismissal event is logged after it runs; the arrival
     * event is logged when the dialog is shown.
     */
    protected void showRegistrationDialog(DialogInterface.OnClickListener onClickListener) {
        Dialogs.alert(getContext(),
                getString(R.string.registration_welcome),
                getString(R.string.registration_thank_you),
                (dialog, which) -> {
                    onClickListener.onClick(dialog, which);
                    genericAnalytics.welcomePopupDismissed();
                }
        );
        genericAnalytics.arriveAtWelcomePopup();
    }

    protected void resetInputFields() {
        //If login fields were specially highlighted, reset back to normal.
    }

    protected void onRegistrationSuccess() {
        genericAnalytics.userJoinSuccessfully();
    }

    protected void onRegistrationError(Exception e, String errorMessage){
        // Message order: the caller's text, else the generic failure text; a VolleyError with a
        // response body replaces it with the parsed server message, and if that parse yields empty
        // the generic text is restored.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.failure_alert_body);
        }
        if (e instanceof VolleyError) {
            NetworkResponse networkResponse = ((VolleyError) e).networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                errorMessage = ResponseUtils.parseErrorMessage(new String(networkResponse.data));
            }
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.failure_alert_body);
        }

        // Exact server strings select the analytics event; any other message is shown without one.
        if (errorMessage.equals("UserName already in use by another user")) {
            genericAnalytics.notValidUsername();
        }
        if (errorMessage.equals("Phone number already in use by another user")) {
            genericAnalytics.notValidNumber();
        }
        if (errorMessage.equals("Email address already in use by other user")) {
            genericAnalytics.notValidEmail();
        }
        Dialogs.alert(getContext(), errorMessage);
    }
    protected void onError(String errorMessage) {

    }

    protected void handleMissingLinks() {
        // Disables the language, phone and first-name inputs; disableView skips any that are null.
        disableView(mPreferredLanguageLayout);
        disableView(mPreferredLanguageEditText);
        disableView(mFirstNameEditText);
        disableView(phoneLayout);
        disableView(plusView);
        disableView(mPhoneNumber);
        disableView(mCountryCode);
    }

    protected void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
        }
    }
}
