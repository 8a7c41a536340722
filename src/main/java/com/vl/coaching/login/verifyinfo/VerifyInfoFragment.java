/*
 * Collects first name, last name and birth date, requires each to be non-empty, and sends them
 * through VerifyInfoViewModel to the server. A successful response passes the entered values, plus
 * the phone number and country code from the fragment arguments, to the host activity's
 * VerificationNavigator to open the phone update. Any other result hides the verify button and
 * opens the failure screen. Click listeners are wired in onCreateView, and arguments and the
 * progress dialog are read in onViewCreated. The navigator and view model are obtained in
 * onActivityCreated, all before a click can reach verifyInfo.
 */
package com.vl.coaching.login.verifyinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.vl.coaching.R;
import com.vl.coaching.databinding.FragmentVerifyInfoBinding;
import com.vl.coaching.login.smsLogin.VerificationNavigator;
import com.vl.coaching.models.login.VerifyInfoParams;
import com.vl.coaching.ui.OnActivityBackPressedListener;
import com.vl.coaching.ui.activity.BaseFragmentActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.ApiUtils;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.UI;
import com.vl.coaching.util.Utils;

import java.util.Calendar;

import timber.log.Timber;

public class VerifyInfoFragment extends BaseFragment implements View.OnClickListener, OnActivityBackPressedListener {


    /**
     * These are argument keys; only PHONE_NUMBER and COUNTRY_CODE are read by this class.
     */
    public static final String PHONE_NUMBER = "phone_number";
    public static final String COUNTRY_CODE = "country_code";
    public static final String FIRST_ANME = "firstName";
    public static final String LAST_ANME = "lastName";
    public static final String DATE_OF_BIRTH = "dateOfBirth";

    private VerifyInfoViewModel viewModel;
    private FragmentVerifyInfoBinding binding;
    private AlertDialog progressDialog;

    /**
     * Holds the picked birth date in epoch milliseconds. It is 0 until the user picks one, and it
     * is passed back to the picker as its starting date.
     */
    private long dateOfBirth;

    private VerificationNavigator navigator;
    private String phoneNumber;
    private int countryCode;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            navigator = (VerificationNavigator) getActivity();
        } catch (ClassCastException e) {
        }
        observeData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_verify_info, container, false);
        binding.verifyInfoButton.setOnClickListener(this);
        binding.birthDate.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneNumber = getArguments().getString(PHONE_NUMBER);
        // getInt returns 0 when COUNTRY_CODE is missing.
        countryCode = getArguments().getInt(COUNTRY_CODE);
        Timber.d("onViewCreated " + phoneNumber + ", " + countryCode);

        progressDialog = Dialogs.progressDialog(getActivity(), Res.getString(R.string.general_please_wait), R.style.SMSLoginTheme);
    }


    /**
     * Only fetches the view model; verifyInfo depends on it being set here first.
     */
    private void observeData() {
        viewModel = getViewModel(VerifyInfoViewModel.class);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.verify_info_button:
                if (isValidData()) {
                    verifyInfo();
                }
                break;

            case R.id.birthDate:
                Utils.hideKeyboard(getActivity());
                showDateBirthPicker();
                break;
        }
    }

    private void showDateBirthPicker() {
        // The Calendar starts at the current moment and only day, month and year are replaced, so
        // the stored millis keep the time of day at which the picker was opened.
        Calendar c = Calendar.getInstance();

        Dialogs.datePicker(getActivity(), dateOfBirth, false, (datePicker, year, month, dayOfMonth) -> {
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            dateOfBirth = c.getTimeInMillis();
            // The formatted text, not dateOfBirth, is what verifyInfo sends.
            binding.birthDate.setText(DateUtils.getDateFormatter().format(c.getTime()));
            disnissErrorFromView(binding.birthDate);
        }).show();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks stop at the first empty field, which alone gets the error and focus. With a first
     * name but no last name, only the last name is flagged and the birth date is not checked.
     */
    private boolean isValidData() {

        if (UI.getText(binding.firstName).length() < 1) {
            setErrorToView(binding.firstName, getString(R.string.verify_info_required_error_hint));
            return false;
        }
        if (UI.getText(binding.lastName).length() < 1) {
            setErrorToView(binding.lastName, getString(R.string.verify_info_required_error_hint));
            return false;
        }

        if (TextUtils.isEmpty(UI.getText(binding.birthDate))) {
            setErrorToView(binding.birthDate, getString(R.string.verify_info_required_error_hint));
            return false;
        }
        return true;
    }

    private void setErrorToView(TextView view, String error) {
        view.setError(error);
        view.requestFocus();
    }

    private void disnissErrorFromView(TextView view) {
        view.setError(null);
    }


    private void verifyInfo() {
        // The dialog was built in onViewCreated, and the response observer dismisses it before
        // anything else.
        progressDialog.show();


        VerifyInfoParams params = new VerifyInfoParams(
                binding.firstName.getText().toString(),
                binding.lastName.getText().toString(),
                binding.birthDate.getText().toString());


        // Each click registers a new observer, tied to this fragment's lifecycle, on the LiveData
        // returned for that request.
        viewModel.verfyInfo(params).observe(this, response -> {
            dismissDialog();

            Timber.d("verfyInfo " + (response != null && ApiUtils.isResponseSuccesfull(response.body)));

            // A null response counts as a failure, the same as an unsuccessful body.
            if (response != null && ApiUtils.isResponseSuccesfull(response.body)) {
                navigator.onOpenUpdatePhone(params.getFirstName(), params.getLastName(), params.getDateOfBirth(), phoneNumber, countryCode);
            } else {
                // Hiding the button stops further submissions from this screen.
                binding.verifyInfoButton.setVisibility(View.GONE);
                navigator.onOpenVerifyInfoFail();
            }

        });
    }

    @Override
    public boolean onActivityBackPressed() {
        ((BaseFragmentActivity) getActivity()).popFragmentFromStack();
        return false;
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Verify my info";
    }
}
