/*
 * Shows the entry screen offering sign-in and sign-up over a splash background loaded into a
 * drawee view. After the view is created, a posted runnable requests the tenant's settings. The
 * response is stored in mTenantBean and decides whether the sign-in and sign-up buttons are shown.
 * A sign-in click replaces this fragment with the login screen. A sign-up click picks a
 * registration screen from the tenant's registration type, so sign-up only navigates once a
 * non-null tenant response has arrived.
 */
package com.vl.coaching.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.GenericLoginAnalytics;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.Util;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.ui.fragment.RegistrationAHAFragment;
import com.vl.coaching.util.AutoDisposable;
import com.vl.coaching.util.L;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.UiUtil;
import com.vl.coaching.util.Utils;

public class LoginNavigationFragment extends BaseFragment implements View.OnClickListener {
    private View mLogoImage;
    private View mSignInBtn;
    private View mSignUpBtn;
    private TenantBean mTenantBean;
    /**
     * Read from the arguments in onCreate; while false, the MDT and default configurations start
     * with both buttons hidden. The posted runnable sets it to true after requesting the tenant.
     */
    private boolean isLogout;
    private GenericLoginAnalytics genericAnalytics;
    private SimpleDraweeView mSimpleDraweeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields false, so buttons start hidden for the MDT and default
            // configurations.
            isLogout = bundle.getBoolean(Constants.LOGOUT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_navigation, container, false);
        mSimpleDraweeView = rootView.findViewById(R.id.drawee_view);

        showBackgroundImage();

        return rootView;
    }

    /**
     * Method which works the Background image.
     */
    private void showBackgroundImage() {
        // Bound to the view's lifecycle, so the background image load is disposed with the view.
        AutoDisposable autoDisposable = new AutoDisposable();
        autoDisposable.bindTo(getViewLifecycleOwner().getLifecycle());
        UiUtil.showSplashBackground(mSimpleDraweeView, requireActivity(), autoDisposable, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        genericAnalytics = GenericLoginAnalytics.INSTANCE;
        genericAnalytics.arriveAtLoginOrNewPage();
        // The window background is set to the splash drawable here and switched to the login
        // drawable in onClick before navigating away.
        getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_splash));

        mLogoImage = view.findViewById(R.id.iv_reg_Title);
        mSignInBtn = view.findViewById(R.id.signInButton);
        mSignUpBtn = view.findViewById(R.id.signUpButton);
        View clickHereLink = view.findViewById(R.id.clickHereAccount);
        Utils.setPoweredByRmdyLogo((ImageView) view.findViewById(R.id.logo_powered_by_rmdy));

        mSignInBtn.setOnClickListener(this);
        mSignUpBtn.setOnClickListener(this);
        // The link may be absent from the layout, hence the null check; its id falls into the
        // default case of onClick, so a click does nothing.
        if (clickHereLink != null) {
            clickHereLink.setOnClickListener(this);
        }
        // MDT hides both buttons unless arriving after logout, Ferro always hides them, AHA keeps
        // them but makes the logo invisible, and any other configuration behaves like MDT. Hidden
        // buttons become visible again when a non-null tenant response arrives.
        if (Config.isMDT()) {
            if (!isLogout) {
                mSignInBtn.setVisibility(View.GONE);
                mSignUpBtn.setVisibility(View.GONE);
            }
        } else if (Config.isFerro()) {
            mSignInBtn.setVisibility(View.GONE);
            mSignUpBtn.setVisibility(View.GONE);
        } else if (Config.isAHA()) {
            mLogoImage.setVisibility(View.INVISIBLE);
        } else if (!isLogout) {
            mSignInBtn.setVisibility(View.GONE);
            mSignUpBtn.setVisibility(View.GONE);
        }
        L.d("isLogout = " + isLogout);
        // Posting defers the tenant request until after the current pass on the main thread.
        view.post(mRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, sign-up is hidden again when the stored tenant disallows mobile; nothing
        // happens before a tenant response has been stored.
        if (mTenantBean != null && !mTenantBean.getAllowMobile() && mSignUpBtn != null)
            mSignUpBtn.setVisibility(View.GONE);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int tenantID = Util.getTenantId(getActivity());
                if (Config.isMDT() && Config.isIBM()) {
                    // When the build is both MDT and IBM, the stored tenant id is replaced with
                    // the fixed id 2.
                    tenantID = 2;
                }
                LoginNavigationFragment.this.callTenantAsnyc(tenantID);

            } catch (Exception e) {
                e.printStackTrace();
            }
            L.d("enclosing_method(): isLogged out :" + isLogout);
            // After the first run the flag stays true, so if the view is created again the MDT and
            // default branches no longer hide the buttons.
            isLogout = true;
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.signInButton:
                //analytics call
                genericAnalytics.loginOptionChosen();

                getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_login));
                getBaseActivity().replaceFragment(R.id.fragment, new LoginFragment(), true);
                break;

            case R.id.signUpButton:
                //analytics call
                genericAnalytics.newOptionChosen();

                // mTenantBean stays null until the request returns a non-null tenant; a tap before
                // then only records a non-fatal exception and stays on this screen.
                if (mTenantBean != null) {
                    // Registration type 0 opens MDT registration, 3 opens AHA registration, and
                    // any other value opens the generic form; for example type 1 leads to
                    // RegistrationFragment.
                    if (mTenantBean.getTypeRegistration() == 0) {
                        getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_login));
                        getBaseActivity().replaceFragment(R.id.fragment, RegistrationMDTFragment.create(), true);
                    } else if (mTenantBean.getTypeRegistration() == 3) {
                        getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_login));
                        Fragments.replace(getFragmentManager(), R.id.fragment, RegistrationAHAFragment.create(), null, true);

                    } else {
                        getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_login));
                        getBaseActivity().replaceFragment(R.id.fragment, RegistrationFragment.create(), true);
                    }
                } else {
                    FirebaseCrashlytics.getInstance().
                            recordException(new IllegalStateException("Error. TenantBean object shouldn't be null. Registration is disabled"));
                }
                break;

            default:
                break;
        }
    }

    private void callTenantAsnyc(final int pTenantID) {
        // Without an internet connection no request is made, and the buttons keep the visibility
        // onViewCreated gave them.
        if (Utils.hasInternetConnection()) {

            App.getDataLoaderManager().executeTenantRequest(pTenantID, new DataLoadingCallback<TenantBean>() {
                @Override
                public void onDataResponse(TenantBean result) {
                    // The result is stored in the global tenant settings before the local field,
                    // even when it is null.
                    TenantSettings.setTenantSettings(result);
                    mTenantBean = result;
                    // A non-null tenant makes both buttons visible, overriding the hiding done in
                    // onViewCreated, including Ferro's, and then hides sign-up again if mobile is
                    // not allowed.
                    if (mTenantBean != null) {
                        if (mSignInBtn != null) {
                            mSignInBtn.setVisibility(View.VISIBLE);
                        }
                        if (mSignUpBtn != null) {
                            mSignUpBtn.setVisibility(View.VISIBLE);
                        }
                        if (!mTenantBean.getAllowMobile() && mSignUpBtn != null) {
                            mSignUpBtn.setVisibility(View.GONE);
                        }
                    } else {
                        // A null result shows the failure alert instead, and the buttons keep
                        // their current visibility.
                        com.vl.coaching.util.Util.showAlert(getActivity(), "", getActivity().getString(R.string.failure_alert_body), true, true);
                    }
                }
            }, this);
        }
    }
}
