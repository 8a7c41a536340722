/*
 * Hosts the SMS login flow as a fragment stack. It starts on PhoneNumberFragment, moves to
 * SmsCodeFragment when the SMS send succeeds, then to SuccessSmsLoginFragment after a successful
 * login, and on the start tap opens tab navigation and finishes. Navigation follows LiveData on
 * the activity-scoped SMSLoginViewModel, which the fragments share. The activity also acts as
 * VerificationNavigator, so fragments can push the verify-info, update-phone and code screens with
 * Bundle arguments. Push and pop hooks manage the keyboard and the success screen's listener.
 */
package com.vl.coaching.login.smsLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.network.HttpConstsKt;
import com.vl.coaching.interfaces.Callback;
import com.vl.coaching.login.verifyinfo.VerifyInfoFailFragment;
import com.vl.coaching.login.verifyinfo.VerifyInfoFragment;
import com.vl.coaching.ui.activity.BaseFragmentActivity;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.AutoDisposable;
import com.vl.coaching.util.UiUtil;
import com.vl.coaching.util.Utils;

import timber.log.Timber;

public class SmsLoginActivity extends BaseFragmentActivity implements SuccessSmsLoginFragment.StartButtonClickListener, VerificationNavigator {

    /**
     * Extra key for the user role; open without a role leaves it absent, so 0 reaches setUserRole.
     */
    private static final String ARG_ROLE = "SmsLoginActivity.argRole";

    private SimpleDraweeView mSimpleDraweeView;
    private View grayView;
    private TextView errorMessage;

    private AutoDisposable autoDisposable;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, SmsLoginActivity.class));
    }

    public static void open(Activity activity, int userRole) {
        Intent intent = new Intent(activity, SmsLoginActivity.class);
        intent.putExtra(ARG_ROLE, userRole);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);

        mSimpleDraweeView = findViewById(R.id.drawee_view);
        grayView = findViewById(R.id.gray_shadow);
        autoDisposable = new AutoDisposable();
        // Ties the disposable to this activity's lifecycle before it is handed to the background
        // loader.
        autoDisposable.bindTo(getLifecycle());

        showBackground();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        pushFragmentToStack(PhoneNumberFragment.class, null, "PhoneNumberFragment");

        observeData();
    }

    private void showBackground() {
        // On error both views are hidden only when no image is already shown, so an earlier loaded
        // background stays visible.
        UiUtil.showLoginBackground(mSimpleDraweeView, this, autoDisposable, new Callback() {
            @Override
            public void onSuccess() {
                grayView.setVisibility(View.VISIBLE);
                mSimpleDraweeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable t) {
                if(!mSimpleDraweeView.getHierarchy().hasImage()) {
                    grayView.setVisibility(View.GONE);
                    mSimpleDraweeView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void observeData() {
        final int userRole = getIntent().getIntExtra(ARG_ROLE, 0);
        SMSLoginViewModel viewModel = getSmsLoginViewModel();
        viewModel.setUserRole(userRole);
        viewModel.getSmsCodeResponseData().observe(this, response -> {
            // Looked up again for each response so it resolves against whatever fragment layout is
            // attached at that moment.
            errorMessage = findViewById(R.id.error_label);
            if (response != null) {
                // Status 1 pushes the code screen without arguments; USER_ON_HOLD_SMS_LOGIN shows
                // the on-hold text; any other status shows the generic error.
                switch (response.getResponseStatus()) {
                    case 1:
                        pushFragmentToStack(SmsCodeFragment.class, null, "SmsCodeFragment");
                        break;

                    case HttpConstsKt.USER_ON_HOLD_SMS_LOGIN:
                        errorMessage.setText(getString(R.string.sms_login_on_hold_message));
                        break;

                    default:
                        errorMessage.setText(getString(R.string.sms_login_error_message));
                }
            }
        });

        viewModel.getLoginResponseData().observe(this, loginResponse -> {
            // Other failed logins are left to SmsCodeFragment, which shows its own error.
            if (loginResponse != null && loginResponse.responseStatus()) {
                pushFragmentToStack(SuccessSmsLoginFragment.class, null,"SuccessSmsLoginFragment");
            } else if (loginResponse != null && loginResponse.getStatusCode() == HttpConstsKt.HTTP_ACC_LOCKED) {
                // On a locked account the stack returns to the phone screen, which then gets an
                // acc_locked flag in its arguments.
                popFragments(PhoneNumberFragment.class);
                Fragment currentFragment = getCurrentFragment();
                Timber.tag("SmsLoginActivity").d("getCurrentFragment = %s", currentFragment);
                if (currentFragment != null && currentFragment instanceof PhoneNumberFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("acc_locked", true);
                    currentFragment.setArguments(bundle);
                }
            }
        });
    }

    private SMSLoginViewModel getSmsLoginViewModel() {
        return ViewModelProviders.of(this).get(SMSLoginViewModel.class);
    }

    @Override
    protected void handleFragmentPushed(Fragment fragment) {
        super.handleFragmentPushed(fragment);
        // The success screen gets this activity as its start listener; the phone and code screens
        // open the keyboard.
        if (fragment instanceof SuccessSmsLoginFragment) {
            Utils.hideKeyboard(this);
            SuccessSmsLoginFragment successFragment = ((SuccessSmsLoginFragment) fragment);
            successFragment.setStartButtonClickListener(this);
        }
        if (fragment instanceof PhoneNumberFragment || fragment instanceof SmsCodeFragment) {
            Utils.showKeyboard(this);
        }
    }

    @Override
    protected void handleFragmentPopped(Fragment fragment) {
        super.handleFragmentPopped(fragment);
        if (fragment instanceof SmsCodeFragment) {
            // The shared view model's login state is cleared whenever the code screen leaves the
            // stack.
            getSmsLoginViewModel().clearLoginWithSMS();
        }
        if (fragment instanceof SuccessSmsLoginFragment) {
            Utils.hideKeyboard(this);
            ((SuccessSmsLoginFragment) fragment).removeStartButtonClickListener(this);
        }
    }

    @Override
    public void onStartButtonClicked() {
        // Empties the stack and finishes this activity before the tab activity is launched.
        popAll();
        finish();
        BaseTabNavigationActivity.launch(this);
    }

    @Override
    protected int getFragmentContentViewId() {
        return R.id.content_view;
    }

    @Override
    public void onOpenVerifyInfo(String number, int country) {
        Bundle bundle = new Bundle();
        // Keys must match what the pushed fragment reads; UpdatePhoneFragment reads the same
        // phone_number and country_code keys.
        bundle.putString("phone_number", number);
        bundle.putInt("country_code", country);
        pushFragmentToStack(VerifyInfoFragment.class, bundle, "VerifyInfoFragment");
    }

    @Override
    public void onOpenUpdatePhone(String firstName, String lastName, String dateOfBirth, String number, int country) {
        Bundle bundle = new Bundle();
        bundle.putString("phone_number", number);
        bundle.putString("firstName", firstName);
        bundle.putString("lastName", lastName);
        bundle.putString("dateOfBirth", dateOfBirth);
        bundle.putInt("country_code", country);
        // Reuses the VerifyInfoFragment tag, as do all three verification screens.
        pushFragmentToStack(UpdatePhoneFragment.class, bundle, "VerifyInfoFragment");
    }

    @Override
    public void onOpenSmsCodeNumber(String number) {
        Bundle bundle = new Bundle();
        bundle.putString(SmsCodeFragment.PHONE_NUMBER, number);
        pushFragmentToStack(SmsCodeFragment.class, bundle,"SmsCodeFragment");
    }

    @Override
    public void onOpenVerifyInfoFail() {
        pushFragmentToStack(VerifyInfoFailFragment.class, null, "VerifyInfoFragment");
    }
}
