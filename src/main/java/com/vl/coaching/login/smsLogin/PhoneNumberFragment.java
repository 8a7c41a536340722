/*
 * Shows the SMS login phone-number screen and sends the code request through the activity-scoped
 * SMSLoginViewModel. Next and the keyboard Done action both call requestCode, which only sends
 * when the picker has reported a valid number. The view model's code response is observed. Any
 * status other than success replaces Next with an error, a contact-admin link, an optional tenant
 * link and sometimes a verify button. Typing again restores the Next button.
 */
package com.vl.coaching.login.smsLogin;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.hbb20.CountryCodePicker;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.SMSAnalytics;
import com.vl.coaching.login.UserRole;
import com.vl.coaching.models.login.Labels;
import com.vl.coaching.models.login.LoginExternalLink;
import com.vl.coaching.ui.activity.ViewWebContentActivity;
import com.vl.coaching.util.ApiUtils;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Utils;

import timber.log.Timber;

public class PhoneNumberFragment extends BasePhoneNumberFragment implements View.OnClickListener {
    /**
     * Argument key; when true, the account-locked error is shown shortly after the view is set up.
     */
    public static final String ACCOUNT_LOCKED_ARG = "acc_locked";
    private TextView errorMessageView;
    private Button nextButton;
    private View verifyButton;
    private View contactAdminView;
    private TextView visitLinkView;
    private View invisibleView;

    private SMSAnalytics smsAnalytics;
    private TextView mPrivacyTextView;

    private TextView title;

    /**
     * phoneNumberFormatSettings is already set here because the superclass constructor runs first.
     */
    public PhoneNumberFragment() {
        Log.e("PhoneNumberSettings", phoneNumberFormatSettings.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_number, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The analytics singleton gets the role from the shared view model before the arrival
        // event is logged.
        smsAnalytics = SMSAnalytics.INSTANCE;
        smsAnalytics.setUserRole(getViewModel().getUserRole());
        smsAnalytics.arriveAtSMSLoginPage();
        nextButton = view.findViewById(R.id.next_button);
        invisibleView = view.findViewById(R.id.invisible_view);
        verifyButton = view.findViewById(R.id.verify_button);
        contactAdminView = view.findViewById(R.id.contact_admin_label);
        errorMessageView = view.findViewById(R.id.error_label);
        visitLinkView = view.findViewById(R.id.visit_link);
        title = view.findViewById(R.id.title);
        Utils.setPoweredByRmdyLogo((ImageView) view.findViewById(R.id.logo_powered_by_rmdy));
        verifyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        contactAdminView.setOnClickListener(this);
        visitLinkView.setOnClickListener(this);
        mPrivacyTextView = view.findViewById(R.id.privacyPolicy);
        TenantSettings.getLanguagePrivacyPolicy();
        // The superclass is called only after this class's views are found, since the listeners it
        // registers may call hooks that use nextButton and errorMessageView.
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read when the delayed runnable runs, 500 ms later, rather than at setup.
        new Handler().postDelayed(() -> {
            if (getArguments() != null) {
                if (getArguments().getBoolean(ACCOUNT_LOCKED_ARG, false)) {
                    showAccountLocked();
                }
            }
        }, 500);
        // role 1 is the caregiver
        if (getViewModel().getUserRole() == UserRole.Caregiver) {
            final TextView titleLabel = view.findViewById(R.id.title);
            titleLabel.setText(R.string.sms_login_caregiver);
        }
        // Handles touches on the invisible view, which are logged and then forwarded to the Next
        // button.
        trackNextButtonState();

        // With privacy or terms links missing, every input on the screen is disabled.
        if (TenantSettings.isPrivacyAndTermsMissing()) {
            handleMissingLinks(view);
        }

        // Runs last, so a non-empty server header overrides the caregiver title set above.
        loadStringResources();
    }

    private void loadStringResources() {
        String text = App.get().resourceProvider().titleBykey("LoginAndRegistration", "SmsLoginScreenHeader");
        if (!Strings.isEmpty(text) && title != null) {
            title.setText(text);
        }
    }

    /**
     * The phone field and picker are looked up again from the view passed in; the picker is only
     * made unclickable, not disabled.
     */
    private void handleMissingLinks(View view) {
        disableView(contactAdminView);
        disableView(nextButton);
        disableView(verifyButton);
        disableView(visitLinkView);
        disableView(view.findViewById(R.id.phone_number));
        CountryCodePicker countryCodePicker = view.findViewById(R.id.country_code);
        countryCodePicker.setCcpClickable(false);
    }

    /**
     * Ignores null, since a layout may lack any of these views.
     */
    private void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
        }
    }

    private void trackNextButtonState() {
        // Each touch is logged as a tap with false, then sent on to nextButton. Returning false
        // leaves the event unconsumed by this view.
        invisibleView.setOnTouchListener((v, event) -> {
            smsAnalytics.nextButtonTapped(false);
            nextButton.dispatchTouchEvent(event);
            return false;
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, before the branch runs.
        Utils.hideKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.next_button:
                smsAnalytics.nextButtonTapped(true);
                requestCode();
                break;
            case R.id.verify_button:
                // Clearing to null makes the observer in observeData skip the old failure if it is
                // delivered again.
                clearModel();
                openVerifyFragment();
                break;
            case R.id.contact_admin_label:
                TenantSettings.contactAdmin(getActivity());
                break;
            case R.id.visit_link:
                // The tag holds the URL stored by showVisitLinkView.
                ViewWebContentActivity.launch(getBaseActivity(), (String) v.getTag());
                break;
        }
    }

    private void clearModel() {
        getViewModel().clearSmsCodeResponseData();
    }

    /**
     * The host activity must implement VerificationNavigator, or the cast throws. The trimmed
     * field text and the numeric country code are passed separately.
     */
    private void openVerifyFragment() {
        ((VerificationNavigator) getActivity()).onOpenVerifyInfo(phoneNumberField.getText().toString().trim(), countryCodePicker.getSelectedCountryCodeAsInt());
    }

    @Override
    protected void onTextChanged(Editable s) {
        // Only resets when an error is showing, which turns the failure layout back into the
        // normal Next layout.
        if (errorMessageView.getVisibility() == View.VISIBLE) {
            errorMessageView.setVisibility(View.GONE);
            contactAdminView.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPhoneValidityChanged(boolean vaildity) {
        // Keeps isNumberValid and the Next button's enabled state in step.
        enableNextButton(vaildity);
    }

    @Override
    protected void doMainAction() {
        requestCode();
    }

    void showAccountLocked() {
        Timber.tag(PhoneNumberFragment.class.getSimpleName()).d("showAccountLocked");
        errorMessageView.setText(ApiUtils.getAccountLockedError(App.get()));
        errorMessageView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while the number is invalid. Otherwise the progress dialog stays up until
     * observeData receives a response.
     */
    private void requestCode() {
        if (isNumberValid) {
            progressDialog.show();
            getViewModel().requestSMSCode(countryCodePicker.getFullNumberWithPlus());
        }
    }


    private void enableNextButton(final boolean enable) {
        isNumberValid = enable;
        nextButton.setEnabled(enable);
    }


    private SMSLoginViewModel getViewModel() {
        // Scoped to the activity, so every fragment in it shares the same instance and state.
        return ViewModelProviders.of(getActivity()).get(SMSLoginViewModel.class);
    }

    @Override
    protected String pageNameForAnalytics() {
        return "SMS Login";
    }

    @Override
    protected void observeData() {
        // Uses the fragment as lifecycle owner, and is called from onActivityCreated. The dialog
        // is dismissed for every emission, including null.
        getViewModel().getSmsCodeResponseData().observe(this, response -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // status 1 is success, status 5 is a locked account
            if (response != null && response.getResponseStatus() != 1) {
                errorMessageView.setVisibility(View.VISIBLE);
                contactAdminView.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                showVisitLinkView();
                // A tenant setting and a status other than the locked one are both needed before
                // the verify button is shown.
                if (TenantSettings.isAllowVerifyInfo() && response.getResponseStatus() != 5) {
                    verifyButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showVisitLinkView() {
        // Returns early without changing the link view when the tenant URL is empty.
        LoginExternalLink loginExternalLink = TenantSettings.getLoginExternalLink();

        if (Strings.isEmpty(loginExternalLink.getUrl())) {
            return;
        }

        Labels labels = loginExternalLink.getLabels();
        String label = "";
        // The label is chosen from the current language code, with "iw" mapping to the Hebrew
        // label. Any other language keeps the empty label, so the link is shown with no text.
        switch (LanguageUtil.getCurrent()) {
            case "en":
                label = labels.getEnUS();
                break;
            case "iw":
                label = labels.getHeIL();
                break;
            case "es":
                label = labels.getEsES();
                break;
        }

        SpannableString spannableString = new SpannableString(label);
        // The underline spans the whole label.
        spannableString.setSpan(new UnderlineSpan(), 0, label.length(), 0);
        visitLinkView.setText(spannableString);
        visitLinkView.setTag(loginExternalLink.getUrl());
        visitLinkView.setVisibility(View.VISIBLE);
    }
}
