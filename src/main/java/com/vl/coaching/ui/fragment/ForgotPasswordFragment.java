/*
 * Lets the user type an email address and ask for a password reset link. initViews wires the
 * clicks, the text watcher and the Done key. Each edit re-checks the address to show or hide a
 * verified icon. The reset button or Done key either shows an invalid-format message or shows the
 * progress dialog and sends the request through the data loader manager. Its callbacks switch the
 * title, description and button texts to a success or a not-found state, and they treat a null
 * labelTitle as the sign that onDestroyView has already cleared the views.
 */
package com.vl.coaching.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.responses.ResetPasswordResponse;
import com.vl.coaching.ui.TextWatcherAdapter;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Utils;

public class ForgotPasswordFragment extends BaseFragment implements
    View.OnClickListener {

    private TextView labelTitle;
    private TextView labelDescription;
    private TextView labelInvalidEmail;
    private EditText inputEmail;
    private Button buttonResetPassword;
    private View labelBackToLogin;
    /**
     * drawableEmail always sits at the start of the input; drawableEmailValid is added at the end
     * only while the text passes isEmailValid.
     */
    private Drawable drawableEmail;
    private Drawable drawableEmailValid;
    /**
     * Built in initViews and shown in requestResetPassword; resetViews dismisses and nulls it, so
     * a late callback finds it null.
     */
    private AlertDialog progressDialog;


    public static ForgotPasswordFragment create() {
        return new ForgotPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, and any reset callback that arrives later returns
        // early on the labelTitle check.
        resetViews();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.button_reset_password:
                checkInputAndRequestResetPassword();
                break;

            case R.id.forgot_password_back_to_login:
                // The keyboard is hidden before popping so it does not stay open over the previous
                // screen.
                Utils.hideKeyboard(inputEmail);
                Fragments.popBackStack(getFragmentManager());
                break;

            case R.id.label_description:
                // The description only receives taps while enabled, and only
                // showEmailNotFoundMessage enables it.
                TenantSettings.showForgotPasswordDialog(getActivity());
                break;
        }
    }
    private void initViews(View view) {
        labelTitle = view.findViewById(R.id.label_title);
        labelDescription = view.findViewById(R.id.label_description);
        labelInvalidEmail = view.findViewById(R.id.label_invalid_email);
        inputEmail = view.findViewById(R.id.input_email);
        buttonResetPassword = view.findViewById(R.id.button_reset_password);
        labelBackToLogin = view.findViewById(R.id.forgot_password_back_to_login);

        // Disabled at first so a tap does nothing until a lookup has failed.
        labelDescription.setEnabled(false);
        labelDescription.setOnClickListener(this);
        buttonResetPassword.setOnClickListener(this);
        labelBackToLogin.setOnClickListener(this);

        inputEmail.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs on every edit, so the icon follows the text as it is typed.
                onEmailInputChanged();
            }
        });

        inputEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done behaves like the reset button; returning true consumes it, and any other
                // action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkInputAndRequestResetPassword();
                    return true;
                }
                return false;
            }
        });

        progressDialog = Dialogs.progressDialog(getContext(), getString(
            R.string.general_please_wait));

        drawableEmail = Res.getDrawable(R.drawable.ic_forgot_password_email);
        drawableEmailValid = Res.getDrawable(R.drawable.ic_forgot_password_email_verified);
    }

    private void resetViews() {
        labelTitle = null;
        labelDescription = null;
        labelInvalidEmail = null;
        inputEmail = null;
        buttonResetPassword = null;
        labelBackToLogin = null;
        drawableEmail = null;
        drawableEmailValid = null;
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private boolean isEmailValid(CharSequence email) {
        // 1. Email is NOT empty
        // 2. Email pattern is valid
        return !TextUtils.isEmpty(email) &&
            Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void onEmailInputChanged() {
        if (isEmailValid(inputEmail.getText())) {
            // Relative placement keeps the mail icon at the start and the check at the end in
            // right-to-left layouts too.
            Utils.setCompoundDrawablesRelativeWithIntrinsicBounds(inputEmail,
                drawableEmail, null, drawableEmailValid, null);
        } else {
            Utils.setCompoundDrawablesRelativeWithIntrinsicBounds(inputEmail,
                drawableEmail, null, null, null);
        }
    }

    private void checkInputAndRequestResetPassword() {
        // The keyboard goes away on both outcomes so the message that follows is visible.
        Utils.hideKeyboard(inputEmail);
        if (isEmailValid(inputEmail.getText())) {
            requestResetPassword();
        } else {
            showInvalidEmailMessage();
        }
    }

    private void requestResetPassword() {
        // Shown before the request; both callbacks dismiss it.
        progressDialog.show();

        String email = this.inputEmail.getText().toString();

        App.getDataLoaderManager().executeResetPasswordRequest(
            email,
            new DataLoadingCallback<ResetPasswordResponse>() {
            @Override
            public void onDataResponse(ResetPasswordResponse result) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null labelTitle means onDestroyView ran, so no view may be touched.
                if (null == labelTitle) {
                    return;
                }

                // A null result and an unsuccessful one both lead to the not-found state, the same
                // as a request error.
                if (null != result && result.wasSuccessful()) {
                    showResetLinkSentMessage();
                } else {
                    showEmailNotFoundMessage();
                }
            }
            },
            new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception e) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (null == labelTitle) {
                    return;
                }

                // Errors of any kind give the same message as an unknown address.
                showEmailNotFoundMessage();
            }
            });
    }

    private void showInvalidEmailMessage() {
        labelTitle.setText(R.string.forgot_password_invalid_email_format_title);
        labelDescription.setText(R.string.forgot_password_invalid_email_format_subtitle);
        // Only the label changes; the button still runs checkInputAndRequestResetPassword.
        buttonResetPassword.setText(R.string.forgot_password_invalid_email_format_try_again);
        labelDescription.setEnabled(false);
        labelInvalidEmail.setVisibility(View.VISIBLE);
    }

    private void showResetLinkSentMessage() {
        labelTitle.setText(R.string.forgot_password_reset_success_title);
        labelDescription.setText(R.string.forgot_password_reset_success_subtitle);
        // The button keeps its action, so a second tap sends the request again for the current
        // text.
        buttonResetPassword.setText(R.string.forgot_password_reset_success_resend_link);
        labelDescription.setEnabled(false);
        labelInvalidEmail.setVisibility(View.GONE);
    }

    private void showEmailNotFoundMessage() {
        labelTitle.setText(R.string.forgot_password_invalid_email_title);
        labelDescription.setText(R.string.forgot_password_invalid_email_subtitle);
        buttonResetPassword.setText(R.string.forgot_password_invalid_email_format_try_again);
        // The only state that lets the description open the tenant's forgot-password dialog.
        labelDescription.setEnabled(true);
        labelInvalidEmail.setVisibility(View.VISIBLE);
    }

    @Override
    protected String pageNameForAnalytics() {
        // Page name passed to analytics for this screen.
        return "Forgot password";
    }

}
