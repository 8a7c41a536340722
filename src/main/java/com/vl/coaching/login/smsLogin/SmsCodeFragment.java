/*
 * Collects a four-digit SMS code in four one-character fields. Focus moves forward as digits are
 * typed and moves back on delete. Once every field is filled, the code goes to the activity-scoped
 * SMSLoginViewModel. The fragment shares that view model's LiveData with SmsLoginActivity: here a
 * failed login shows the error, clears the fields and hides the resend link when the account is
 * locked, while the activity handles navigation on success. The view model also drives the resend
 * link's enabled state.
 */
package com.vl.coaching.login.smsLogin;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.SMSAnalytics;
import com.vl.coaching.datalayer.network.HttpConstsKt;
import com.vl.coaching.ui.OnActivityBackPressedListener;
import com.vl.coaching.ui.activity.BaseFragmentActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Utils;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class SmsCodeFragment extends BaseFragment implements View.OnClickListener, OnActivityBackPressedListener {

    /**
     * Argument key for the phone number; SmsLoginActivity.onOpenSmsCodeNumber fills it, and
     * onActivityCreated reads it.
     */
    public static final String PHONE_NUMBER = "number";

    /**
     * Built in onViewCreated, shown before a resend or login request, and dismissed by either
     * response observer in observeData.
     */
    protected AlertDialog progressDialog;
    private SMSAnalytics smsAnalytics;

    /**
     * The four digit fields in entry order; the list index drives every focus move and the order
     * in which digits are joined into the code.
     */
    private List<EditText> orderedDigitFields;
    private TextView errorMessageView;
    private View resendCodeView;

    private String phoneNumber;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        smsAnalytics = SMSAnalytics.INSTANCE;

        // SmsLoginActivity also pushes this fragment with null arguments after a successful SMS
        // send; phoneNumber then stays null and observeData leaves the view model's phone
        // unchanged.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(PHONE_NUMBER, "");
            Timber.tag("SmsCodeFragment").d("phoneNumber=" + phoneNumber);
        }

        // Runs after onViewCreated, so the views and getViewLifecycleOwner exist even if a
        // LiveData delivers its current value at once.
        observeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText firstDigitField = view.findViewById(R.id.first_code_digit);
        EditText secondDigitField = view.findViewById(R.id.second_code_digit);
        EditText thirdDigitField = view.findViewById(R.id.third_code_digit);
        EditText fourthDigitField = view.findViewById(R.id.fourth_code_digit);

        progressDialog = Dialogs.progressDialog(getActivity(), Res.getString(R.string.general_please_wait), R.style.SMSLoginTheme);

        errorMessageView = view.findViewById(R.id.error_label);
        resendCodeView = view.findViewById(R.id.resend_validation_code);
        Utils.setPoweredByRmdyLogo((ImageView) view.findViewById(R.id.logo_powered_by_rmdy));

        orderedDigitFields = Arrays.asList(firstDigitField, secondDigitField, thirdDigitField, fourthDigitField);
        for (EditText digitField : orderedDigitFields) {
            // The handler attaches itself as text watcher and key listener in its constructor, so
            // the instance needs no reference.
            new FieldHandler(digitField);
        }

        // indexOf(null) is -1, so the next index is 0 and the first field gets focus and the
        // keyboard.
        requestNextDigitField(null);
        resendCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resend_validation_code) {
            progressDialog.show();
            smsAnalytics.resendTapped();
            resendSMSCode();
        }
    }

    private void resendSMSCode() {
        getViewModel().resendSMSCode();
    }

    @Override
    public boolean onActivityBackPressed() {
        // Hides the keyboard and asks the host activity to pop back with PhoneNumberFragment as
        // the target.
        Utils.hideKeyboard(getActivity());
        ((BaseFragmentActivity) getActivity()).popFragments(PhoneNumberFragment.class);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        smsAnalytics.arriveAtValidationPage();
    }

    private void observeData() {
        SMSLoginViewModel viewModel = getViewModel();

        // A null or empty phone is not passed on, so a phone already set on the shared view model
        // is kept.
        if (!TextUtils.isEmpty(phoneNumber)) {
            viewModel.setPhone(phoneNumber);
        }

        // Null and successful responses do nothing here; SmsLoginActivity observes the same
        // LiveData and pushes the success screen.
        viewModel.getLoginResponseData().observe(getViewLifecycleOwner(), loginResponse -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (loginResponse != null && !loginResponse.responseStatus()) {
                errorMessageView.setVisibility(View.VISIBLE);
                cleanAllEditTexts();
                // For a locked account the resend link is hidden, and the keyboard is not
                // reopened; the activity also pops back to the phone screen for this status.
                if (loginResponse.getStatusCode() == HttpConstsKt.HTTP_ACC_LOCKED) {
                    onAccountLocked();
                } else {
                    Utils.showKeyboard(getActivity());
                }
            }
        });
        viewModel.getResendCodeEnableData().observe(getViewLifecycleOwner(), enable -> {
            if (enable != null) {
                enableResendLink(enable);
            }
        });

        // Only dismisses the progress dialog; SmsLoginActivity decides the navigation for this
        // same response.
        viewModel.getSmsCodeResponseData().observe(getViewLifecycleOwner(), response -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    private void onAccountLocked() {
        resendCodeView.setVisibility(View.GONE);
    }

    private void cleanAllEditTexts() {
        for (EditText digitField: orderedDigitFields) {
            digitField.setText("");
        }
        // Each setText("") fires that field's watcher, which moves focus backward, so the final
        // explicit call guarantees the first field ends up focused.
        requestFocus(orderedDigitFields.get(0));
    }

    private void enableResendLink(final boolean enable) {
        resendCodeView.setEnabled(enable);
        // A disabled link stays visible but is drawn at 70% opacity.
        resendCodeView.setAlpha(enable ? 1.0f : 0.7f);
    }

    private SMSLoginViewModel getViewModel() {
        // Scoped to the activity, so this is the same instance SmsLoginActivity observes.
        return ViewModelProviders.of(getActivity()).get(SMSLoginViewModel.class);
    }

    /**
     * Hides the keyboard and shows the dialog before sending; the dialog is dismissed by the login
     * response observer.
     */
    private void login() {
        smsAnalytics.write4DigitsCode();
        Utils.hideKeyboard(getActivity());
        progressDialog.show();
        String readableCode = getReadableCode();
        getViewModel().loginWithSMS(readableCode);
    }

    private void requestNextDigitField(EditText curDigitField) {
        // get next digit field and request focus
        int nextIndex = orderedDigitFields.indexOf(curDigitField) + 1;
        if (nextIndex < orderedDigitFields.size()) {
            EditText nextDigitField = orderedDigitFields.get(nextIndex);
            requestFocus(nextDigitField);
        }
    }

    private void requestPrevDigitField(EditText curDigitField) {
        // get previous digit field and request focus
        int prevIndex = orderedDigitFields.indexOf(curDigitField) - 1;
        if (prevIndex > -1) {
            EditText prevDigitField = orderedDigitFields.get(prevIndex);
            requestFocus(prevDigitField);
        }
    }

    /**
     * Used only by the delete key when the current field is already empty.
     */
    private void clearPrevDigitField(EditText curDigitField) {
        // get previous digit field and clear it
        int prevIndex = orderedDigitFields.indexOf(curDigitField) - 1;
        if (prevIndex > -1) {
            EditText prevDigitField = orderedDigitFields.get(prevIndex);
            prevDigitField.setText("");
        }
    }

    private void requestFocus(EditText digitField) {
        digitField.requestFocus();
        // Focus is requested even when detached; only the soft keyboard needs the activity.
        if (getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(digitField, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Called after every non-empty change, so login fires when the last empty field gets a digit,
     * and again if a digit is changed while all four are filled.
     */
    private void validateCode() {
        boolean isValid = true;
        for (EditText otpViewField: orderedDigitFields) {
            if (TextUtils.isEmpty(otpViewField.getText())) {
                isValid = false;
                break;
            }
        }
        if(isValid) {
            login();
        }
    }

    private String getReadableCode() {
        // The capacity of 4 is only a sizing hint; each field's full text is appended in list
        // order.
        StringBuilder readableCode = new StringBuilder(4);
        for (EditText otpViewField: orderedDigitFields) {
            readableCode.append(otpViewField.getText().toString());
        }
        return readableCode.toString();
    }


    // Handle text changes and key press events and move focus

    private class FieldHandler implements TextWatcher, View.OnKeyListener {

        /**
         * The single field this handler watches; its list position decides where focus moves.
         */
        private EditText digitInputField;

        FieldHandler(EditText digitInputField) {
            this.digitInputField = digitInputField;
            this.digitInputField.addTextChangedListener(this);
            this.digitInputField.setOnKeyListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing 7 into the second field hides the error, focuses the third field,
            // and calls validateCode, which logs in only if all four fields are filled.
            String input = s.toString();
            if (!input.isEmpty()) {
                errorMessageView.setVisibility(View.INVISIBLE);
            }
            // An empty text here means the digit was deleted, so focus moves back one field.
            if (TextUtils.isEmpty(s.toString())) {
                requestPrevDigitField(digitInputField);
            } else {
                requestNextDigitField(digitInputField);
                validateCode();
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Delete on an empty field clears the previous field, whose own watcher moves focus
            // two fields back; the following requestPrevDigitField then returns focus to the
            // just-cleared previous field. Returning false still lets the field handle the key.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        if (TextUtils.isEmpty(digitInputField.getText())) {
                            clearPrevDigitField(digitInputField);
                            requestPrevDigitField(digitInputField);
                        }
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    }
}
