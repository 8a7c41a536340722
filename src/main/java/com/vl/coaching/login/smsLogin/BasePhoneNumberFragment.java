/*
 * Provides the shared phone-number entry behaviour for the SMS login screens, which subclasses
 * finish by supplying the layout views, data observation, text and validity reactions and the main
 * action. onViewCreated finds the phone field and country picker, registers this class as their
 * text, editor and validity listener, then applies the stored phone number format settings. Each
 * edit passes through afterTextChanged, which caps the number length before handing the text to
 * the subclass hook. Subclasses must call super.onViewCreated, because every listener and the
 * progress dialog are wired there.
 */
package com.vl.coaching.login.smsLogin;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.hbb20.CountryCodePicker;
import com.vl.coaching.R;
import com.vl.coaching.models.PhoneNumberFormatSettings;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;

import timber.log.Timber;

/**
 * Listens to the phone field itself, so subclasses get text and IME events through the abstract
 * hooks rather than their own listeners.
 */
public abstract class BasePhoneNumberFragment extends BaseFragment implements TextWatcher,
        TextView.OnEditorActionListener {

    protected CountryCodePicker countryCodePicker;
    protected AppCompatEditText phoneNumberField;
    /**
     * Limit on digits after the country code, checked in afterTextChanged.
     */
    protected final int MAX_NUMBER_PHONE_DIGITS = 12;
    /**
     * Last accepted field text, restored when an edit goes over the digit limit.
     */
    protected String lastPhoneNumber = "";
    /**
     * Set by subclasses from the picker's validity callback and read before any request is sent.
     */
    protected boolean isNumberValid = false;
    /**
     * Read once from Prefs at construction, so a fragment instance keeps the settings it was
     * created with.
     */
    protected final PhoneNumberFormatSettings phoneNumberFormatSettings;

    protected AlertDialog progressDialog;

    protected BasePhoneNumberFragment() {
        this.phoneNumberFormatSettings = Prefs.getPhoneNumberSettings();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeData();
        Timber.tag(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created here, so showPorgress must not run before the view exists;
        // hideProgress checks for null for the same reason.
        progressDialog = Dialogs.progressDialog(getActivity(), Res.getString(R.string.general_please_wait), R.style.SMSLoginTheme);
        phoneNumberField = view.findViewById(R.id.phone_number);
        phoneNumberField.addTextChangedListener(this);
        phoneNumberField.setOnEditorActionListener(this);

        countryCodePicker = view.findViewById(R.id.country_code);
        // Binding the field to the picker lets getFullNumber and the validity listener read the
        // typed digits.
        countryCodePicker.registerCarrierNumberEditText(phoneNumberField);
        countryCodePicker.setPhoneNumberValidityChangeListener(this::onPhoneValidityChanged);

        // Runs after the picker is found, since every setting it applies goes to the picker.
        applyPhoneNumberSettings();
    }

    /**
     * A hidden country code is also made non-clickable only through isCountryCodeEditable; the two
     * flags are applied independently.
     */
    protected void applyPhoneNumberSettings() {
        setCountryCode();

        countryCodePicker.setVisibility(phoneNumberFormatSettings.isCountryCodeHidden() ? View.GONE : View.VISIBLE);
        countryCodePicker.setCcpClickable(phoneNumberFormatSettings.isCountryCodeEditable());
        countryCodePicker.showArrow(phoneNumberFormatSettings.isCountryCodeEditable());
    }

    /**
     * With a visible picker, the SIM's country is preferred; any exception from the telephony
     * lookup falls back to the tenant code instead of leaving the picker unset.
     */
    private void setCountryCode() {
        if (phoneNumberFormatSettings.isCountryCodeHidden()) {
            setTenantSettingsCountryCode();
        } else {
            try {
                TelephonyManager manager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
                countryCodePicker.setCountryForNameCode(manager.getSimCountryIso());
            } catch (Exception e) {
                setTenantSettingsCountryCode();
            }
        }
    }

    private void setTenantSettingsCountryCode() {
        // The tenant code must be a numeric phone prefix string, since it is parsed as an int.
        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(phoneNumberFormatSettings.getCountryCode()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with country code "44" and 13 carrier digits, 15 - 2 = 13 exceeds 12, so the
        // previous text is put back and the cursor moved to its end. The restoring setText fires
        // this watcher again with the shorter text, which then takes the else branch.
        if ((countryCodePicker.getFullNumber().length() - countryCodePicker.getSelectedCountryCode().length()) > MAX_NUMBER_PHONE_DIGITS) {
            phoneNumberField.setText(lastPhoneNumber);
            phoneNumberField.setSelection(phoneNumberField.getText().length());
        } else {
            lastPhoneNumber = phoneNumberField.getText().toString();
            onTextChanged(s);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false below keeps the default IME handling even after the main action runs.
        if (i == EditorInfo.IME_ACTION_DONE) {
            doMainAction();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    protected void showPorgress() {
        progressDialog.show();
    }

    protected abstract void observeData();

    protected abstract void onTextChanged(Editable s);

    protected abstract void onPhoneValidityChanged(boolean validity);

    protected abstract void doMainAction();

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
