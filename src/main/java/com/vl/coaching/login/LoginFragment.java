/*
 * Username and password login form. It builds the form from tenant settings, checks the fields and
 * sends the login request. On success it stores session timing and opens the tabbed home while
 * finishing the host activity. initViews decides which optional controls appear, and onClick sends
 * each tap to forgot password, caregiver SMS login, login, registration or close. validateFields
 * must pass before requestLogin, which parses the tenant field without its own check. Replies go
 * through LoginCallback, so the language sync finishes before onLoginSuccessful or onLoginError
 * runs, and a progress dialog covers the whole exchange.
 */
package com.vl.coaching.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.ClientError;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.GenericLoginAnalytics;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.network.HttpConstsKt;
import com.vl.coaching.datalayer.network.ResponseUtils;
import com.vl.coaching.login.smsLogin.SmsLoginActivity;
import com.vl.coaching.models.Language;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.ui.fragment.ForgotPasswordFragment;
import com.vl.coaching.ui.fragment.RegistrationAHAFragment;
import com.vl.coaching.util.ApiUtils;
import com.vl.coaching.util.AutoDisposable;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.UI;
import com.vl.coaching.util.UiUtil;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.util.Calendar;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "LoginFragment";

    private View mView;

    private EditText mUserEditText;
    private EditText mPasswordEditText;

    private CustomDialog mDialog;
    /**
     * Set by validateFields to the reason the last check failed; onClick shows it when that check
     * returns false.
     */
    private String mErrorMessage;

    private Button mLoginbutton;
    private TextView mForgotPwdTextView;
    private TextView mLoginAsCaregiver;
    private TextView mPrivacyTextView;
    private EditText mTenantEditText;

    private GenericLoginAnalytics genericAnalytics;
    private SimpleDraweeView mSimpleDraweeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        genericAnalytics = GenericLoginAnalytics.INSTANCE;

        // Inflated with a null parent, so layout attributes on the root are not resolved against a
        // container.
        mView = inflater.inflate(R.layout.login_fragment_container, null);
        mDialog = new CustomDialog(getActivity());
        mSimpleDraweeView = mView.findViewById(R.id.drawee_view);
        // This changes the activity window's background for the rest of the activity's life, not
        // only while this fragment shows.
        getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_login));

        AutoDisposable autoDisposable = new AutoDisposable();
        // Bound to the view lifecycle, which ends at each onDestroyView, and passed to the
        // background image load.
        autoDisposable.bindTo(getViewLifecycleOwner().getLifecycle());
        UiUtil.showLoginBackground(mSimpleDraweeView, requireActivity(), autoDisposable, null);

        // initViews must run first, because initListeners uses the login button and
        // forgot-password views it looks up.
        initViews();
        initListeners();

        return mView;
    }

    private void initListeners() {
        mLoginbutton.setOnClickListener(this);
        mForgotPwdTextView.setOnClickListener(this);
    }

    private void initViews() {
        mUserEditText = (EditText) mView.findViewById(R.id.usernameEditText);
        mPasswordEditText = (EditText) mView.findViewById(R.id.passwordEditText);
        // Combining both flags gives a text field whose characters are masked.
        mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mLoginbutton = (Button) mView.findViewById(R.id.loginButton);

        mTenantEditText = (EditText) mView.findViewById(R.id.tenantEditText);
        // The tenant field is shown only on Sales builds, the same test that validateFields and
        // requestLogin use.
        if (mTenantEditText != null && !isTenantFieldVisible()) {
            mTenantEditText.setVisibility(View.GONE);
        }

        TextView register = (TextView) mView.findViewById(R.id.button_register);
        if (register != null) {
            register.setOnClickListener(this);
        }
        // Unlike register, the close view is not null-checked, so each layout used here must
        // contain it.
        mView.findViewById(R.id.iv_reg_close).setOnClickListener(this);
        mForgotPwdTextView = (TextView) mView.findViewById(R.id.forgotTextView);

        mPrivacyTextView = (TextView) mView.findViewById(R.id.privacyPolicy);
        Utils.setPoweredByRmdyLogo((ImageView) mView.findViewById(R.id.logo_powered_by_rmdy));

        Language language = TenantSettings.getLanguagePrivacyPolicy();
        if (language != null) {
            // The privacy text becomes visible only when the language has links, but its text and
            // link handling are set either way.
            if (language.linksExist()) {
                mPrivacyTextView.setVisibility(View.VISIBLE);
            }

            mPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mPrivacyTextView.setText(TenantSettings.setupPrivacyText(getActivity(), language, null));
        }

        Util.changeUserFieldsBackground(R.color.white, mUserEditText, mPasswordEditText);
        if (mTenantEditText != null) {
            Util.changeUserFieldsBackground(R.color.white, mTenantEditText);
        }

        // Runs after the visibility set above, so AHA builds hide the privacy text even when links
        // exist.
        if (Config.isAHA()) {
            mPrivacyTextView.setVisibility(View.GONE);
        }

        if (Config.isAHA() && register != null && mForgotPwdTextView != null) {
            int color = Res.getColor(R.color.colorPrimary);
            UI.colorTextTail(mForgotPwdTextView, R.string.username_password_login_forgot_password, color);
            UI.colorTextTail(register, R.string.home_login_dont_have_account_aha, color);
        }

        mLoginAsCaregiver = (TextView) mView.findViewById(R.id.loginAsCaregiver);
        // The caregiver entry gets a listener only when it is shown here; otherwise it keeps the
        // layout's visibility and ignores taps.
        if (TenantSettings.shouldEnableCaregiver()) {
            mLoginAsCaregiver.setVisibility(View.VISIBLE);
            mLoginAsCaregiver.setOnClickListener(this);
        }

        // If privacy or terms links are missing, the whole form is disabled and login from this
        // screen is blocked.
        if (TenantSettings.isPrivacyAndTermsMissing())
            handleMissingLinks();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A clickable root consumes taps, so they do not fall through to views below this
        // fragment's view.
        mView.setFocusableInTouchMode(true);
        mView.setClickable(true);

        genericAnalytics.arriveAtLoginPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgotTextView:
                // Opens the in-app forgot-password flow when the tenant enables it, and otherwise
                // shows the tenant's forgot-password dialog.
                if (TenantSettings.isForgotPasswordForAppEnabled()) {
                    Fragments.replace(getFragmentManager(), R.id.fragment, ForgotPasswordFragment.create(), null, true);
                } else {
                    TenantSettings.showForgotPasswordDialog(getActivity());
                }
                break;
            case R.id.loginAsCaregiver:
                // Opens SMS login with 1 as the second argument, unlike the one-argument call
                // LoginActivity makes for tenants whose login type is 1.
                SmsLoginActivity.open(requireActivity(), 1);
                break;
            case R.id.loginButton:
                genericAnalytics.loginButtonTapped();
                // When a check fails, the alert shows the mErrorMessage set by validateFields, and
                // the keyboard stays open.
                if (validateFields()) {
                    Utils.hideKeyboard(getActivity());
                    requestLogin(); //Send request for login
                } else {
                    Util.showAlert(getActivity(), "", mErrorMessage, false);
                }
                break;
            case R.id.button_register:
                BaseRegistrationFragment registrationFragment;
                // Example: type 0 opens the MDT form, 3 the AHA form, and any other value, such as
                // 1, the generic form.
                int regType = TenantSettings.getTypeRegistration();

                if (regType == 0) {
                    registrationFragment = RegistrationMDTFragment.create();
                } else if (regType == 3) {
                    registrationFragment = RegistrationAHAFragment.create();
                } else {
                    registrationFragment = RegistrationFragment.create();
                }

                Fragments.replace(getFragmentManager(), R.id.fragment, registrationFragment, null, true);
                break;
            case R.id.iv_reg_close:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed through whichever field has focus, falling back to the
                // password field when the username field is not focused.
                EditText focusedEditText = (mUserEditText.isFocused() ? mUserEditText : mPasswordEditText);
                imm.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is set: username
     * present, trimmed username of 5 to 12 characters, password present, then on Sales builds a
     * tenant id. Example: a username of seven spaces passes the empty check but trims to length 0
     * and fails the length check. A password made only of spaces passes.
     */
    private boolean validateFields() {
        if (TextUtils.isEmpty(mUserEditText.getText().toString())) {

            mErrorMessage = getResources().getString(R.string.username_password_login_missing_username_alert_body);
            return false;
        }

        int userNameLength = mUserEditText.getText().toString().trim().length();

        if ((userNameLength < 5) || ((userNameLength > 12))) {

            mErrorMessage = getResources().getString(R.string.username_password_login_invalid_username_alert_body);
            return false;
        }
        if (TextUtils.isEmpty(mPasswordEditText.getText().toString())) {

            mErrorMessage = getResources().getString(R.string.username_password_login_missing_password_alert_body);
            return false;
        }


        // validating tenant id
        if (isTenantFieldVisible()) {
            if (TextUtils.isEmpty(mTenantEditText.getText().toString().trim())) {
                mErrorMessage = getString(R.string.tenant_selection_empty_tenant_id);
                return false;
            }

            int tenantId;
            // A number too large for int, such as 99999999999, also throws here and gets the
            // invalid message.
            try {
                tenantId = Integer.parseInt(mTenantEditText.getText().toString().trim());
            } catch (NumberFormatException e) {
                mErrorMessage = getString(R.string.tenant_selection_invalid_tenant_id);
                return false;
            }

            // Ids 0, 1 and 2 parse but are still refused.
            if (tenantId == 0 ||
                    tenantId == 1 ||
                    tenantId == 2) {
                mErrorMessage = getString(R.string.tenant_selection_invalid_tenant_id);
                return false;
            }
        }
        return true;
    }

    private void requestLogin() {
        if (Utils.hasInternetConnection()) {

            Integer tenantId = null;
            if (mTenantEditText != null && isTenantFieldVisible()) {
                String userTenantId = mTenantEditText.getText().toString().trim();
                // Parsed without a try because onClick calls this only after validateFields
                // accepted the same trimmed text.
                tenantId = Integer.parseInt(userTenantId);
            }
            // On TVG builds the stored tenant id replaces any typed one; other builds without the
            // tenant field send null.
            if (Config.isTVG()) {
                tenantId = com.vl.coaching.provant.Util.getTenantId(getContext());
            }

            // Username and password are sent untrimmed, although the length check used the trimmed
            // username.
            String username = mUserEditText.getText().toString();
            String password = mPasswordEditText.getText().toString();

            // Both callbacks dismiss this dialog before showing anything else, and do nothing more
            // once the user has left this screen.
            AlertDialog dialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
            dialog.show();

            App.getDataLoaderManager().executeLoginRequest(username, password, tenantId,
                    new LoginCallback() {
                        @Override
                        public void updateLangFinished(LoginResponse bean, boolean isSuccess) {
                            dialog.dismiss();
                            if (!isAdded()) {
                                return;
                            }
                            // isSuccess is false both when the language sync fails and when it
                            // reports failure, and both show the wrong-credentials message even
                            // though the login response was received and stored.
                            if (isSuccess) {
                                onLoginSuccessful(bean);
                            } else {
                                onLoginError(getString(R.string.username_password_login_wrong_credentials_alert_body));
                            }
                        }
                    }, throwable -> {
                        dialog.dismiss();
                        if (!isAdded()) {
                            return;
                        }

                        // Wrong credentials is the default message; only a Volley error whose
                        // parsed status is the account-locked code or 402 changes it.
                        String errorAlert = getString(R.string.username_password_login_wrong_credentials_alert_body);
                        if (throwable instanceof VolleyError) {
                            VolleyError ve = (VolleyError) throwable;
                            int errorStatus = ResponseUtils.parseErrorStatus(ve);
                            switch (errorStatus) {
                                case HttpConstsKt.HTTP_ACC_LOCKED:
                                    errorAlert = ApiUtils.getAccountLockedError(getContext());
                                    break;
                                case 402:
                                    // For 402 the server's own message is read from the response
                                    // body, but only for a ClientError with a network response;
                                    // otherwise the default message stays.
                                    if (throwable instanceof ClientError) {
                                        ClientError ce = (ClientError) throwable;
                                        if (ce.networkResponse != null) {
                                            String response = new String(ce.networkResponse.data);
                                            errorAlert = ResponseUtils.parseErrorMessage(response);
                                        }
                                    }
                                    break;
                            }
                        }
                        onLoginError(errorAlert);

                    });
        } else {
            // With no connection, neither the progress dialog nor the request is started.
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    private boolean isTenantFieldVisible() {
        // Config.isSales() alone decides; tenant settings play no part.
        return Config.isSales();
    }

    private void onLoginError(String errorMessage) {
        genericAnalytics.failedToLogin();
        Util.showAlert(getActivity(), "", errorMessage, false);
    }

    /**
     * Goes on only when the response has both User and Tokens; otherwise nothing happens after the
     * analytics event and no message is shown.
     */
    private void onLoginSuccessful(LoginResponse loginResponse) {
        genericAnalytics.userLoginSuccessfully();

        //Check the loginBean for null
        if (loginResponse.User != null && loginResponse.Tokens != null) {

            // finish() only schedules the activity's end, so getActivity() below still returns it
            // for the launch.
            requireActivity().finish();
            Bundle bundleLoginToBase = new Bundle();
            bundleLoginToBase.putParcelable("login bean", loginResponse);

            // The session timeout goes into a static field for this process and into preferences
            // under timeout_limit, and the last interaction time is reset to now in milliseconds.
            Constants.LOGOUT_IDLE_TIME = loginResponse.AppSettings.getSessionTimeOut();
            Prefs.putInt("timeout_limit", loginResponse.AppSettings.getSessionTimeOut());
            Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));
            //Launch BaseTabNavigationActivity
            BaseTabNavigationActivity.launch(getActivity(), bundleLoginToBase);

            Log.d(TAG, "onGsonParseCompleted(): " + loginResponse.AppSettings.getSessionTimeOut());

        }

    }

    private DatePickerDialog dialogDate(DatePickerDialog.OnDateSetListener pDateSetListener, int pYear, int pMonth, int pDay) {
        // Date picker limited to dates between 100 and 18 years ago
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), pDateSetListener, pYear, pMonth, pDay);
        Calendar minDateCalendar = Calendar.getInstance();
        // Setting only the year keeps today's month and day, so each bound is this same date the
        // given number of years back.
        minDateCalendar.set(Calendar.YEAR, minDateCalendar.get(Calendar.YEAR) - 100);

        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.set(Calendar.YEAR, maxDateCalendar.get(Calendar.YEAR) - 18);

        datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
        return datePickerDialog;
    }

    /**
     * The tenant field is disabled but not dimmed; the other controls drop to 30% transition
     * alpha, and the button text turns gray.
     */
    private void handleMissingLinks() {
        disableView(mUserEditText);
        disableView(mPasswordEditText);
        disableView(mTenantEditText);
        disableView(mLoginbutton);
        disableView(mForgotPwdTextView);
        disableView(mLoginAsCaregiver);
        mUserEditText.setTransitionAlpha(.30f);
        mPasswordEditText.setTransitionAlpha(.30f);
        mLoginbutton.setTextColor(Color.GRAY);
        mForgotPwdTextView.setTransitionAlpha(.30f);
        mLoginAsCaregiver.setTransitionAlpha(.30f);
    }

    /**
     * Skips null because the tenant field is absent from some layouts.
     */
    private void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
        }
    }

}
