/*
 * Entry screen that decides where a user starts. A logged-in user gets the server language synced
 * and then the tabbed home. Otherwise the tenant's configuration is loaded and the user sees
 * tenant entry, SMS login or the login navigation fragment. onCreate and handleTenantId both lead
 * to one routing Runnable, mRunnable, which reads login state and the TenantSettings that the
 * tenant request fills, so that request must finish before routing. Deep links and dynamic links,
 * from onCreate and onNewIntent, can swap in the password login fragment or store a tenant and run
 * handleTenantId again.
 */
package com.vl.coaching.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.alias.AliasManager;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.login.smsLogin.SmsLoginActivity;
import com.vl.coaching.manager.DeepLinkManager;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.Util;
import com.vl.coaching.ui.activity.BaseActivity;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.AutoDisposable;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.UiUtil;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jivesoftware.smack.util.StringUtils;

import retrofit2.HttpException;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    private static final String ACCOUNT_GROUP = "Account";
    private static final String LOGIN_ACTION = "Login";
    private static final String PATIENT_SITE_FRAGMENT = "PatientSite";
    private static final String TAG = "LoginActivity";
    /**
     * Extra set by open(); onCreate uses it to accept a launch when this activity is not the root
     * of its task.
     */
    public static final String INTERNAL_CALLER = "internal_caller";

    private View animateView;
    private Disposable langUpdateDisposable;
    private AutoDisposable autoDisposable;
    private SimpleDraweeView mSimpleDraweeView;
    /**
     * Main-thread handler that delays mRunnable after the tenant request; onDestroy removes its
     * pending posts.
     */
    private final Handler handler = new Handler();

    public static void open(@NonNull Context activity) {
        open(activity, 0);
    }

    /**
     * The flags are added to the intent's own flags, so 0 adds nothing.
     */
    public static void open(@NonNull Context activity, int flags) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(INTERNAL_CALLER, true);
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    /**
     * Read from Constants.LOGOUT_KEY in the launch extras; when true, onCreate routes at once with
     * the tenant settings already stored instead of requesting them again.
     */
    private boolean isLogout = false;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        Intent intent = getIntent();
        // An outside launch into a task that already has other activities is closed at once, so a
        // second login screen is not stacked; open() sets INTERNAL_CALLER to pass this check.
        if (!isTaskRoot() && !intent.getBooleanExtra(INTERNAL_CALLER, false)) {
            finish();
            return;
        }
        setContentView(R.layout.login_layout);
        mSimpleDraweeView = findViewById(R.id.drawee_view);

        autoDisposable = new AutoDisposable();
        autoDisposable.bindTo(getLifecycle());
        showBackgroundImage();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isLogout = extras.getBoolean(Constants.LOGOUT_KEY);
        }
        L.d("isLogout = " + isLogout);
        animateView = findViewById(R.id.animate);

        // After a logout, routing runs on the next main-loop turn with no tenant request and no
        // two-second wait.
        if (isLogout) {
            Handler h = new Handler();
            h.post(mRunnable);
        } else
            // CHECK IF APP HAS A TENANT ID
            if (!Util.haveTenantId(LoginActivity.this)) {
                // With no stored tenant there is nothing to request, so the progress view is
                // hidden and the tenant entry form is shown first.
                hideAnimateView();
                replaceFragment(R.id.fragment, new InsertTenantIdFragment(), false);
            } else {
                handleTenantId();
            }

        // Both link paths also run from onNewIntent, so a link that reaches an existing instance
        // is handled the same way.
        handleDeeplink(intent);
        handleDynamicLink(intent);
    }

    /**
     * A dynamic link that opened the app goes to DeepLinkManager: an invitation (logged out) stores
     * its tenant, whose settings are then loaded; any other link is kept for the home screen.
     */
    private void handleDynamicLink(Intent intent) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(data -> {
            if (DeepLinkManager.INSTANCE.processPreLoginLinks(this, data)) {
                handleTenantId();
            }
        });
    }

    private void showBackgroundImage() {
        UiUtil.showSplashBackground(mSimpleDraweeView, this, autoDisposable, null);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending language update, so its callbacks cannot launch home or show
        // alerts from a destroyed activity.
        if (langUpdateDisposable != null) {
            langUpdateDisposable.dispose();
        }
        // Drops the routing step still waiting after the tenant request.
        handler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Routes the user once tenant data is ready: a logged-in user goes home after the language
     * sync, a user with a tenant gets that tenant's login type, and a user without one gets the
     * tenant entry form. It always runs on the main thread through handler posts.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (App.isLoggedIn()) {
                AliasManager.INSTANCE.handleAliasForTenant(App.get());
                // Home opens only after the server language update succeeds; a 401 goes to
                // handleAuthFailure, and any other error shows an alert whose button calls
                // onBackPressed.
                langUpdateDisposable = LanguageUtil.updateServerLanguage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            BaseTabNavigationActivity.launch((LoginActivity.this));
                            LoginActivity.this.finish();
                        }, e -> {
                            e.printStackTrace();
                            if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                                handleAuthFailure();
                            } else
                                Dialogs.alert(LoginActivity.this, null, Res.getString(R.string.failure_alert_body), (dialog, which) -> onBackPressed());
                        });
            } else if (Util.haveTenantId(LoginActivity.this)) {
                AliasManager.INSTANCE.handleAliasForTenant(App.get());
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);

                // Login type 1 uses SMS login in its own activity; this activity finishes unless
                // the tenant entry form is showing, in which case that form stays beneath the SMS
                // screen.
                if (TenantSettings.getLoginType() == 1) {
                    SmsLoginActivity.open(LoginActivity.this);
                    if (!(fragment instanceof InsertTenantIdFragment)) {
                        finish();
                    }
                } else {
                    Fragment login2fFragment = new LoginNavigationFragment();
                    // The launch extras, including the logout flag, are handed on to the
                    // navigation fragment.
                    login2fFragment.setArguments(getIntent().getExtras());
                    // The third argument is true only when the tenant entry form is the fragment
                    // being replaced.
                    replaceFragment(R.id.fragment, login2fFragment, fragment instanceof InsertTenantIdFragment);
                }
                hideAnimateView();
            } else {
                replaceFragment(R.id.fragment, new InsertTenantIdFragment(), true);
            }
            isLogout = true;
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.tag(TAG).d("Deep %s", "onNewIntent");
        handleDeeplink(intent);
        handleDynamicLink(intent);
    }

    private void handleDeeplink(Intent intent) {
        // Only a VIEW intent without Firebase dynamic link data counts here, because dynamic links
        // are left to handleDynamicLink. Any such link with data opens the username and password
        // form, and its path is only logged.
        if (!StringUtils.isNullOrEmpty(intent.getAction()) && intent.getAction().equals(Intent.ACTION_VIEW) && !intent.hasExtra(Constants.FIREBASE_DYNAMIC_LINK_DATA)) {
            if (intent.getData() != null) {

                String pathData = intent.getData().getPath();
                replaceFragment(R.id.fragment, new LoginFragment(), true);
                Timber.tag(TAG).d("Deep %s", pathData);

                hideAnimateView();
            }
        }
    }

    public void handleTenantId() {
        handleTenantId(0, null, null);
    }

    /**
     * Fetches the tenant configuration and stores it in TenantSettings, then either blocks an
     * outdated app or schedules mRunnable. A tenantId of 0 means the stored id. A caller that
     * passes pErrorCallback takes over error display in place of the default alert.
     */
    public void handleTenantId(int tenantId, DataLoadingCallback<TenantBean> pCallback, DataErrorCallback pErrorCallback) {
        showAnimateView();
        if (Utils.hasInternetConnection()) {
            int id = tenantId != 0 ? tenantId : Util.getTenantId(LoginActivity.this);
            // Builds where both Config.isMDT() and Config.isIBM() hold always request id 2,
            // whatever was passed or stored.
            if (Config.isMDT() && Config.isIBM()) {
                id = 2;
            }
            // GET TENANT CONFIGURATION FOR USER ENTRED TENANT ID
            long startRequestTime = System.currentTimeMillis();
            App.getDataLoaderManager().executeTenantRequest(id, tenantBean -> {
                TenantSettings.setTenantSettings(tenantBean);
                showBackgroundImage();

                // The caller's callback runs after the settings are stored and before the version
                // check and routing.
                if (pCallback != null) pCallback.onDataResponse(tenantBean);

                int compareTo = Utils.compareVersionName(tenantBean.getAppVersionString());

                // CHEK IF API IS MENDATORY
                if (tenantBean.isAPIVersionMandatory() && compareTo < 0) {
                    new AlertDialog.Builder(LoginActivity.this)
                            .setMessage(getString(R.string.new_version_alert_body))
                            .setPositiveButton(getString(R.string.general_ok), (dialog, which) -> {
                                App.openApplicationGooglePlayPage(LoginActivity.this);
                                finish();
                            })
                            .setCancelable(false).show();

                    hideAnimateView();
                } else {
                    // Continue no earlier than two seconds after the request started
                    long timeMillis = System.currentTimeMillis();
                    long diffMillis = timeMillis - startRequestTime;
                    // Example: a reply after 700 ms schedules mRunnable 1300 ms later, and a reply
                    // after 2500 ms posts it at once.
                    if (diffMillis < 2000) {
                        handler.postDelayed(mRunnable, 2000 - diffMillis);
                    } else {
                        handler.post(mRunnable);
                    }
                }

            }, volleyError -> {
                // A failed request leaves the current screen in place and does not schedule
                // mRunnable.
                hideAnimateView();

                if (pErrorCallback != null)
                    pErrorCallback.onErrorResponse(volleyError);
                else
                    Util.showAlert(LoginActivity.this, "", getString(R.string.failure_alert_body), true, true);
            });
        } else {
            // With no connection, no request is made and no routing happens, so the user stays
            // here with the alert.
            Util.showAlert(LoginActivity.this, getString(R.string.general_alert), getString(R.string.network_error_alert_body), false, true);

            hideAnimateView();
        }

    }

    private void hideAnimateView() {

        // Null-checked because handleTenantId and the callbacks can call this, and animateView is
        // set only once onCreate finds it.
        if (null != animateView) {
            animateView.setVisibility(View.GONE);
        }
    }

    private void showAnimateView() {
        if (null != animateView) {
            animateView.setVisibility(View.VISIBLE);
        }
    }

}
