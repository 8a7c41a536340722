/*
 * Lets the user correct the phone number on file. It reads name, date of birth, old number and
 * country from its arguments and pre-fills the number field after a delay. When the button is
 * tapped, it sends these details with the newly entered full number to UpdatePhoneViewModel. On
 * success it opens the code screen for the new number; on failure it hides the button and shows an
 * error naming the admin contact email. It uses phoneNumberField, countryCodePicker, isNumberValid
 * and the overridden hooks from BasePhoneNumberFragment.
 */
package com.vl.coaching.login.smsLogin;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vl.coaching.R;
import com.vl.coaching.models.login.VerifyInfoParams;
import com.vl.coaching.ui.OnActivityBackPressedListener;
import com.vl.coaching.ui.activity.BaseFragmentActivity;
import com.vl.coaching.util.ApiUtils;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.UI;
import com.vl.coaching.util.Utils;

import timber.log.Timber;

public class UpdatePhoneFragment extends BasePhoneNumberFragment implements View.OnClickListener, OnActivityBackPressedListener {

    private String phoneNumber;
    private int countryCode;
    private String firstName;
    private String lastname;
    private String dateOfBirth;
    private Button updatePhoneButton;
    private TextView errorLabel;
    private VerificationNavigator navigator;

    private UpdatePhoneViewModel viewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_phone_number, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // If the host does not implement VerificationNavigator, the cast failure is swallowed
            // and navigator stays null.
            navigator = (VerificationNavigator) getActivity();
        } catch (ClassCastException ignore) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These keys match what SmsLoginActivity.onOpenUpdatePhone puts in the Bundle.
        phoneNumber = getArguments().getString("phone_number");
        countryCode = getArguments().getInt("country_code");

        firstName = getArguments().getString("firstName");
        lastname = getArguments().getString("lastName");
        dateOfBirth = getArguments().getString("dateOfBirth");

        updatePhoneButton = view.findViewById(R.id.update_phone);

        errorLabel = view.findViewById(R.id.error_label);
        // The error text is set up front; the label is only made visible after a failed update.
        errorLabel.setText(UI.fromHtml(prepareErrorTemplate()));

        updatePhoneButton.setOnClickListener(this);

        Timber.d("onViewCreated " + phoneNumber + ", " + countryCode);
        super.onViewCreated(view, savedInstanceState);
        Handler handler = new Handler();
        // Fills the number and country code 1000 ms later on a main-thread Handler.
        handler.postDelayed(() -> {
            phoneNumberField.setText(phoneNumber);
            countryCodePicker.setCountryForPhoneCode(countryCode);
        }, 1000);
    }

    @Override
    protected void observeData() {
        viewModel = getViewModel(UpdatePhoneViewModel.class);
    }

    @Override
    protected void onTextChanged(Editable editable) {
        // The button appears once the number is valid and is never hidden here; only a failed
        // update hides it.
        if (isNumberValid) {
            updatePhoneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPhoneValidityChanged(boolean vaildity) {
        // Kept so onTextChanged can decide whether to show the button.
        isNumberValid = vaildity;
        updatePhoneButton.setEnabled(vaildity);
    }

    @Override
    protected void doMainAction() {
        showPorgress();
        // Sends the number currently entered in the picker with its plus prefix, not the original
        // phone_number argument.
        VerifyInfoParams verifyInfoParams = new VerifyInfoParams(firstName, lastname, dateOfBirth, countryCodePicker.getFullNumberWithPlus());
        // Each call adds a new observer with this fragment as lifecycle owner.
        viewModel.updatePhone(verifyInfoParams).observe(this, response -> {
            hideProgress();
            Timber.d("observeData = " + ApiUtils.isResponseSuccesfull(response.body));
            if (response.isSuccessful() && ApiUtils.isResponseSuccesfull(response.body)) {
                // On success the code screen receives the new number that was just sent.
                navigator.onOpenSmsCodeNumber(verifyInfoParams.getPhoneNumber());
            } else {
                updatePhoneButton.setVisibility(View.GONE);
                errorLabel.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Utils.hideKeyboard(getActivity());
        if (view.getId() == R.id.update_phone) {
            doMainAction();
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        ((BaseFragmentActivity) getActivity()).popFragments(2);
        return false;
    }

    private String prepareErrorTemplate() {
        // The admin email is put into the string resource, which is then rendered with
        // UI.fromHtml.
        return Res.getString(R.string.vi_error_update_phone_string, TenantSettings.getContactAdminEmail().getAdminEmail());
    }

}
