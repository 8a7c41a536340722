/*
 * Hosts the app's main screen: a bottom tab bar, a side drawer built from tenant settings, and a
 * toolbar. Navigation is handed to a BaseTabNavigationController, which receives tab selections,
 * drawer item clicks and toolbar clicks. onCreate wires session analytics, the community module,
 * messenger sign-in, push token registration, Bluetooth LE service binding and Google Fit. It then
 * builds the views in a fixed order, because the footer reads the controller's
 * shouldPresentCommunity flag. Unread counts come from messenger and push listeners and from
 * server requests made in onResume, and appear as badges on the chat, group and community tabs.
 * The receivers, service binding, Rx subscription and process foreground observer set up here are
 * released in onDestroy.
 */
package com.vl.coaching.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ellator.community.config.CommunityConfig;
import com.ellator.community.ui.fragment.community.CommunityWallFragment;
import com.ellator.community.ui.viewmodel.TabNavigationViewModel;
import com.ellator.core.CoreApp;
import com.ellator.core.analytic.MixPanelAnalyticsManager;
import com.ellator.core.analytic.viewmodel.EventsTrackerViewModel;
import com.ellator.core.resources.ScreenResources;
import com.ellator.core.utils.Dialogs;
import com.ellator.core.utils.Fragments;
import com.ellator.core.utils.UiUtils;
import com.ellator.core.utils.graphics.Transformations;
import com.ellator.core.utils.ui.DisplayStyleUtils;
import com.ellator.messenger2.AbsMessenger;
import com.ellator.messenger2.Messenger;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.screens.HomeAnalytics;
import com.vl.coaching.caregiver.CaregiverWelcomeActivity;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.googlefit.GoogleFit;
import com.vl.coaching.googlefit.GoogleFitViewModel;
import com.vl.coaching.humanapi.ConnectActivity;
import com.vl.coaching.integrations.Integrations;
import com.vl.coaching.integrations.bluetooth.BluetoothLeService;
import com.vl.coaching.login.UserRole;
import com.vl.coaching.manager.DeepLinkManager;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.models.MenuEnum;
import com.vl.coaching.models.navigation.DeepLinkNavigation;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.GetDiscussionResponse;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.remote.resources.server.BottomNavigationModel;
import com.vl.coaching.remote.resources.server.MenuItemModel;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackersInfo;
import com.vl.coaching.ui.TopBarHost;
import com.vl.coaching.ui.dialog.GoogleFitIntroductionDialog;
import com.vl.coaching.ui.groupchat.GroupChatFragment;
import com.vl.coaching.ui.viewmodel.NotificationsViewModel;
import com.vl.coaching.ui.viewmodel.TimeZoneViewModel;
import com.vl.coaching.util.BloodGlucose;
import com.vl.coaching.util.L;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.UserPersonalSettings;
import com.vl.coaching.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

/**
 * The two messenger packages declare listener interfaces with the same method signatures, so one
 * onUnreadMessagesCountChangedListener and one onMessengerStateChanged implement both pairs. The
 * activity also acts as TopBarHost for its fragments and listens to its own drawer.
 */
public class BaseTabNavigationActivity extends BaseActivity implements
        AbsMessenger.UnreadMessageCountChangedListener,
        Messenger.MessengerStateChangedListener,
        com.vl.coaching.messenger.Messenger.UnreadMessageCountChangedListener,
        com.vl.coaching.messenger.Messenger.MessengerStateChangedListener,
        FCMService.UnreadPostsCountChangedListener,
        TopBarHost, DrawerLayout.DrawerListener {

    /**
     * Tag passed to Timber and Log calls in this class.
     */
    private static final String TAG = "BaseTabNavigationActivity";
    /**
     * Built in initDialogs. onResume shows it whenever notifications are disabled and it is not
     * already on screen.
     */
    private AlertDialog pushNotificationDialog;

    private BottomNavigationView bottomNavigationBar;
    private BaseTabNavigationController navigationController;
    /**
     * Badge text views inflated into the chat and group tab item views by initBadgeView. Each
     * stays null when its tab is not in the bar.
     */
    private TextView unreadMessagesCount, unreadPostsCount;
    protected Toolbar mToolbar;
    private ImageView mToolbarRightImage;
    private ImageView mToolbarDownArraowImage;
    /**
     * Set only when the community tab exists, because initBadgeView inflates it into that tab's
     * item view.
     */
    private ImageView communityRedBadge;
    /**
     * Assigned to this in onCreate, after setContentView.
     */
    protected BaseTabNavigationActivity mActivity;
    /**
     * Read from the ARG_IS_CALL extra in getBundle and onNewIntent. When true, onStart turns off
     * the messenger's offline mode.
     */
    private boolean isCall = false;
    protected DrawerLayout mDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private SwitchCompat switchGoogleFit;
    private GoogleFitViewModel googleFitViewModel;
    private GoogleFitIntroductionDialog googleFitDialog;
    private NavigationView navigationView;
    /**
     * Supplies the community posts count LiveData that observeData watches.
     */
    private TabNavigationViewModel tabNavigationViewModel;
    private static final String ARG_IS_CALL = "ARG_IS_CALL";
    private static final String ARG_CALL_INFO = "ARG_CALL_INFO";
    /**
     * Push payload from the "push message key" extra, which is handed to
     * navigationController.callNavigation. mPushAlert comes from the "msg" extra and is logged
     * with it.
     */
    private String mPushData;
    private String mPushAlert;
    /* true: the next Google Fit toast message should be shown */
    private boolean needToastGoogleFit = false;
    /* App foreground observer added in initGoogleFitObservers(), removed in onDestroy() */
    private LifecycleObserver appForegroundObserver;

    /**
     * Latest community post count reported by tabNavigationViewModel. showCommunityRedBadge
     * compares it with the stored last-seen count.
     */
    private int latestPostCount;

    public int getLatestPostCount() {
        return latestPostCount;
    }

    public void setLatestPostCount(int latestPostCount) {
        this.latestPostCount = latestPostCount;
    }

    /* Request code of the Fitbit connection screen, checked in onActivityResult() */
    static final int CONNECT_FITBIT_REQUEST_CODE = 4321;
    /**
     * A single instance is used for both bindService and unbindService, since unbinding must pass
     * the same connection object that was bound.
     */
    private final ServiceConnection serviceConnection = new BleServiceConnection();
    /**
     * Starts as an empty Disposable, so onResume and onDestroy can dispose it before any
     * caregivers request has been made.
     */
    private Disposable disposable = Disposables.empty();


    /**
     * These values double as the bottom bar's menu item ids. Code matches them against getItemId,
     * not against menu positions; checkChatVisibility is the exception. GROUP_TAB and
     * COMMUNITY_TAP are alternatives, and addItems adds only one of them.
     */
    @IntDef({BottomBarItem.HOME_TAB, BottomBarItem.PROGRESS_TAB, BottomBarItem.CHAT_TAB, BottomBarItem.GROUP_TAB, BottomBarItem.COMMUNITY_TAP, BottomBarItem.LIBRARY_TAB})
    public @interface BottomBarItem {
        int HOME_TAB = 0;
        int PROGRESS_TAB = 1;
        int CHAT_TAB = 2;
        int GROUP_TAB = 3;
        int COMMUNITY_TAP = 4;
        int LIBRARY_TAB = 5;
    }

    /**
     * Created while the activity is constructed on the main thread, so the chat runnable posted
     * from onResume runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Selecting CHAT_TAB fires the bar's item-selected listener, the navigation controller, the
     * same way a user tap on the chat tab would.
     */
    private Runnable sendUserToTheChatFragment = new Runnable() {
        @Override
        public void run() {
            bottomNavigationBar.setSelectedItemId(BottomBarItem.CHAT_TAB);
        }
    };

    /**
     * Opens the main screen with no extras, unless a post-login deep link is pending.
     */
    public static void launch(Activity mActivity) {
        Intent intent = new Intent(mActivity, BaseTabNavigationActivity.class);

        checkDeepLinkAndStartActivity(mActivity, intent);
    }

    /**
     * Puts the bundle under the INTENT_DATA extra and goes through the same post-login deep link
     * check as the plain launch.
     */
    public static void launch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, BaseTabNavigationActivity.class);
        intent.putExtra("INTENT_DATA", bundle);

        checkDeepLinkAndStartActivity(activity, intent);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses a running instance that is on top, which then
     * receives the extra through onNewIntent instead of onCreate. Both paths end in
     * processNavigationDeepLink.
     */
    public static void launch(Context context, DeepLinkNavigation deepLinkNavigation) {
        Intent intent = new Intent(context, BaseTabNavigationActivity.class);
        intent.putExtra("NAVIGATION_KEY", deepLinkNavigation);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private static void checkDeepLinkAndStartActivity(Activity activity, Intent intent) {
        // When a post-login link is pending, DeepLinkManager takes over navigation and this call
        // does not start the activity at all.
        if (DeepLinkManager.INSTANCE.shouldProcessPostLoginLink()) {
            DeepLinkManager.INSTANCE.processPostLoginLinks(activity);
        } else {
            activity.startActivity(intent);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Session start is paired with saveOldSession in onPause and onSessionEnd in onDestroy.
        EventsTrackerViewModel.getInstance().onSessionStart();

        // Initialize the community module
        App.get().getWebServiceProvider().buildCommunityService();

        // The community module receives the fragment container id R.id.fragment and
        // setBottomNavigationBarVisibility as a callback, so community screens can hide the bar.
        // The community id is passed as a string built by concatenating it onto "".
        CommunityConfig.INSTANCE.init(Constants.getBaseUrl(),
                Prefs.getUserData(),
                App.get().getWebServiceProvider().getCommunityApi(),
                "" + Prefs.getCommunityID(),
                R.id.fragment,
                this::setBottomNavigationBarVisibility);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(languageChangeReceiver, filter);

        // The tour opens only while APP_TOUR_SHOWN is unset or false and the tenant defines at
        // least one tour entry.
        if (!Prefs.getBoolean("APP_TOUR_SHOWN", false) && TenantSettings.getAppTour().size() > 0) {
            TourActivity.launch(this);
        }

        // The view model must exist before observeData subscribes to its posts count.
        tabNavigationViewModel = ViewModelProviders.of(this).get(TabNavigationViewModel.class);
        observeData();

        googleFitViewModel = ViewModelProviders.of(this).get(GoogleFitViewModel.class);
        googleFitViewModel.initGoogleFit(this);
        googleFitDialog = new GoogleFitIntroductionDialog();
        Utils.init(this);

        // From here until onDestroy clears it with null, the push service reports unread post
        // counts to this activity.
        FCMService.setUnreadPostsCountChangedListener(this);

        TrackersInfo.get().init();
        UserPersonalSettings.get().getUserPersonalSettings();
        // The layout must be set before the init calls below, since they all look up views by id.
        setContentView(R.layout.home_activity_layout);
        mActivity = this;

        initMessenger();
        initViews();
        initNavDrawer();
        // The controller is created before initFooterViews, because addItems reads
        // shouldPresentCommunity and the bar's selection listener is the controller. The drawer
        // click handler, set earlier in initNavDrawer, null-checks it instead.
        initNavController();
        initFooterViews();
        initDialogs();
        // getBundle fills mPushData and isCall from the launch intent before callNavigation uses
        // mPushData.
        getBundle();
        callNotificationSettings();

        // Initial navigation runs only on a fresh creation. After a recreation, saved state is
        // present and this step is skipped.
        if (savedInstanceState == null) {
            navigationController.callNavigation(mPushData);
        }


        // The token is fetched asynchronously. On success it is stored under FCM_REGISTRATION_ID
        // and sent to the server, where both outcomes are only logged. On failure it is logged and
        // nothing is stored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        String token = task.getResult();
                        Prefs.putString("FCM_REGISTRATION_ID", token);
                        L.d("token fcm: " + token);

                        App.getDataLoaderManager().sendFCMToken(token, new DataLoadingCallback<BooleanResultResponse>() {
                            @Override
                            public void onDataResponse(BooleanResultResponse result) {
                                L.i("fcm token result = " + result.getResult());
                            }
                        }, new DataErrorCallback() {
                            @Override
                            public void onErrorResponse(Exception error) {
                                L.e("fcm token onErrorResponse " + String.valueOf(error));
                            }
                        });
                    }
                });


        // With no stored user id the default -1 is used, so Crashlytics receives the string "-1".
        int userID = Prefs.getInt("userid", -1);
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userID));

        BloodGlucose.init();

        // The Bluetooth state receiver binds and unbinds the LE service as the adapter turns on
        // and off. The direct call after it covers an adapter that is already on.
        final IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStatusReceiver, filter1);
        onBindLeService();

        // The handler is empty; the observation exists only to keep the time zone LiveData active
        // while this activity is.
        ViewModelProvider provider = ViewModelProviders.of(this);
        TimeZoneViewModel timeZoneViewModel = provider.get(TimeZoneViewModel.class);
        // Observed only to keep the time zone data active
        timeZoneViewModel.getTimeZoneChangeData().observe(this, data -> {
        });

        // A caregiver sees the welcome screen once: the flag is cleared before launching, so later
        // creations skip it. The caregiver mode indicator is made visible on every creation.
        if (isCaregiver()){
            if (Prefs.getBoolean("ShowCaregiverWelcomeScreen", true)){
                Prefs.putBoolean("ShowCaregiverWelcomeScreen", false);
                startActivity(new Intent(BaseTabNavigationActivity.this, CaregiverWelcomeActivity.class));
            }
            findViewById(R.id.caregiverModeIndicator).setVisibility(View.VISIBLE);
        }

        Prefs.updateGoogleSync(false);

        DisplayStyleUtils.initColors(
                Prefs.getDefaultHeaderBackgroundColor(),
                Prefs.getDefaultHeaderTextColor(),
                Prefs.getDefaultBackgroundColor(),
                Prefs.getDefaultChatBackgroundColor());

        MixPanelAnalyticsManager.INSTANCE.setUserFirstTimeLoginDate(Prefs.getAppFirstOpenTime());

        // Must run after initFooterViews, because it posts work on bottomNavigationBar.
        processNavigationDeepLink();
        // Runs after initNavDrawer has built the menu, so setSwitchChecked can find the Google Fit
        // switch if the tenant menu includes one.
        initGoogleFitObservers();
    }

    /**
     * Acts only on an intent carrying NAVIGATION_KEY, and only the CHAT_SCREEN_NAVIGATION value
     * does anything: it selects the chat tab after a 500 ms delay posted on the bar.
     */
    private void processNavigationDeepLink() {
        if (!getIntent().hasExtra("NAVIGATION_KEY")) {
            return;
        }

        DeepLinkNavigation navigation = (DeepLinkNavigation) getIntent().getSerializableExtra("NAVIGATION_KEY");
        if (navigation == DeepLinkNavigation.CHAT_SCREEN_NAVIGATION) {
            bottomNavigationBar.postDelayed(() -> bottomNavigationBar.setSelectedItemId(BottomBarItem.CHAT_TAB), 500L);
        }
    }

    /**
     * The manager is initialised before signIn, which receives this activity.
     */
    private void initMessenger() {
        MessengerManager.get().init();
        MessengerManager.get().signIn(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // During a call launch (isCall), the messenger's offline mode is switched off before
        // listeners are subscribed.
        if (isCall) {
            MessengerManager.get().setOfflineEnabled(false);
        }
        MessengerManager.get().subscribeForListeners(this);
    }

    /**
     * Mirrors onStart. It also clears the push message count and the launcher icon badge through
     * ShortcutBadger when the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FCMService.setCountMessages(0);
        ShortcutBadger.removeCount(this);
        MessengerManager.get().unsubscribeForListeners(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Home session analytics are updated on every resume.
        HomeAnalytics.INSTANCE.handleHomeSessions();

        // The group wall badge request runs only in group-wall mode (not community) and while
        // GroupChatFragment is not added.
        if (!navigationController.shouldPresentCommunity && !Fragments.isFragmentAdded(getFragment(GroupChatFragment.class))) {
            requestGetTotalNumberPosts();
        }

        // requestCommunityPostsCount returns at once unless community mode is on, so only one of
        // the two badge sources is active.
        requestCommunityPostsCount();
        FCMService.setCountMessages(0);
        ShortcutBadger.removeCount(this);

        // The dialog is shown again on each resume for as long as notifications stay disabled.
        if (!App.get().areNotificationsEnabled() && pushNotificationDialog != null && !pushNotificationDialog.isShowing()) {
            pushNotificationDialog.show();
        }

        // Same timeout check and interaction timestamp, in epoch milliseconds, as
        // onUserInteraction.
        Util.checkTimeout(this);
        Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));

        navigationController.requestUpdateTenantSettings();

        // Brand colors are reapplied on every resume, so updated screen resources reach the bar
        // and the hamburger icon.
        bindResource();

        // The previous subscription is disposed before a new one is made, so at most one
        // caregivers request is pending. Only the first caregiver returned is stored, an empty
        // list leaves the stored value as it was, and errors are ignored.
        disposable.dispose();
        disposable = App.get().getWebServiceProvider().apiService().getUserCaregivers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(caregivers -> {
                    if (!caregivers.isEmpty()) {
                        Prefs.putCaregiver(caregivers.get(0));
                    }
                }, e -> {
                });

        // When Google Fit is not connected, configGoogleFit gets the fragment manager and whether
        // the app's foreground count equals 3. connect() runs only if it returns true.
        if (!isGoogleFitConnected()
                && googleFitDialog.configGoogleFit(getSupportFragmentManager(), Prefs.getAppInForegroundCount() == 3)) {
            googleFitViewModel.connect();
        }

        // The chat tab is opened after a delay read from prefs. onPause removes the pending
        // runnable and the next resume posts it again.
        if(Prefs.shouldTheUserGoToChatScreen()) {
            int millis = Prefs.getOpeningChatScreenTimeout();
            mHandler.postDelayed(sendUserToTheChatFragment, millis);
        }
    }

    /**
     * A LiveData holding no value yet counts as disconnected, so the result is never null.
     */
    private boolean isGoogleFitConnected() {
        Boolean isGoogleFitConnected = googleFitViewModel.isGoogleFitConnected().getValue();
        if (isGoogleFitConnected == null) {
            isGoogleFitConnected = false;
        }
        return isGoogleFitConnected;
    }

    /**
     * Returns with no change when the HomePage resource is missing. PrimaryBrandColor, when
     * present, tints the bottom bar. NavigationBarTitle falls back to the default header text
     * color and tints the hamburger icon.
     */
    private void bindResource() {
        Timber.tag(TAG).d("bindResource");
        ScreenResources homeResources = App.get().resourceProvider().loadScreenResource("HomePage");
        if (homeResources == null)
            return;

        Integer primaryBrandColor = homeResources.colorByKey("PrimaryBrandColor");
        if (primaryBrandColor != null)
            updateBottomBarColor(primaryBrandColor);

        Integer navBarTitleColor = homeResources.colorByKey("NavigationBarTitle", DisplayStyleUtils.getDefaultHeaderTextColor());
        if (navBarTitleColor != null)
            updateActionBarIconBackground(navBarTitleColor);
    }

    @Override
    protected void onPause() {
        // The session is saved before super.onPause.
        EventsTrackerViewModel.getInstance().saveOldSession();
        super.onPause();

        // While paused, a pending switch to the chat tab is cancelled, but only if the pref still
        // asks for it.
        if(Prefs.shouldTheUserGoToChatScreen()) {
            mHandler.removeCallbacks(sendUserToTheChatFragment);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the analytics session begun in onCreate.
        Log.e("MOBILE_SESSION2", "onSessionEnd:BaseTab");
        EventsTrackerViewModel.getInstance().onSessionEnd();

        MessengerManager.get().unbind(this);

        // Clears the push service listener so it no longer reports to a destroyed activity.
        FCMService.setUnreadPostsCountChangedListener(null);
        // Unbinds before the Bluetooth receiver is removed. onUnbindLeService does nothing if no
        // bind is active.
        onUnbindLeService();
        unregisterReceiver(bluetoothStatusReceiver);
        // Matches the registerReceiver calls in onCreate; each receiver is unregistered once.
        unregisterReceiver(languageChangeReceiver);
        googleFitViewModel.destroy();
        disposable.dispose();
        // Removes the process-wide foreground observer. It belongs to ProcessLifecycleOwner, not
        // to this activity, so it would otherwise outlive it.
        if (appForegroundObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(appForegroundObserver);
        }
        super.onDestroy();
    }

    /**
     * will be used for push notifications - intent will carry going to which activity and what to load on that
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent, and so isCall and processNavigationDeepLink, read the new
        // intent's extras rather than the launch intent's.
        super.onNewIntent(intent);
        Timber.e("onNewIntent");
        if (intent != null) {
            setIntent(intent);
            mPushData = intent.getStringExtra("push message key");
            mPushAlert = intent.getStringExtra("msg");
            L.i("mPushData " + mPushData + " mPushAlert " + mPushAlert);

            isCall = getIntent().getBooleanExtra(ARG_IS_CALL, false);

            // Routes the new push payload exactly as onCreate does for the launch intent, with no
            // saved-state check.
            navigationController.callNavigation(mPushData);
            processNavigationDeepLink();
        }
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Util.checkTimeout(this);
        Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onMessengerStateChanged(int state) {
        if (state == 0) {
            int unreadMessagesCount = MessengerManager.get().getUnreadMessagesCount();
            setMessageCount(unreadMessagesCount);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CONNECT_FITBIT_REQUEST_CODE) {

            if (resultCode == RESULT_OK && data != null && data.hasExtra("RETURN_PARAM_IS_SYNCED")) {
                boolean isSynced = data.getBooleanExtra("RETURN_PARAM_IS_SYNCED", false);
                Toast.makeText(this, getString(isSynced ? R.string.sync_success_message : R.string.fitbit_error_sync), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == GoogleFit.GOOGLE_FIT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                googleFitViewModel.onConnectSucceed();
            } else {
                googleFitViewModel.onConnectFailed();
                Timber.tag("GoogleFitStatus").i("Status Code: " + resultCode);
            }
        }
    }

    @Override
    public void onUnreadMessagesCountChangedListener(int unreadMessagesCount) {
        // Both messenger implementations report here; the count goes straight to setMessageCount.
        Timber.tag(TAG).d("onUnreadMessagesCountChangedListener:" + unreadMessagesCount);
        setMessageCount(unreadMessagesCount);

        Prefs.getBoolean("push_messages", true);
    }

    @Override
    public void onUnreadPostsCountChangedListener(final int postsCount) {
        if (navigationController.shouldPresentCommunity) {
            return;
        }

        Timber.tag(TAG).d("onUnreadPostsCountChangedListener:%s", postsCount);

        if (!Fragments.isFragmentAdded(getFragment(GroupChatFragment.class))) {
                unreadPostsCount.post(new Runnable() {
                    @Override
                    public void run() {
                        unreadPostsCount.setVisibility(View.VISIBLE);
                    }
                });
        }
    }

    @Override
    public void setBottomNavigationBarVisibility(boolean visibility) {
        bottomNavigationBar.setVisibility(visibility ? View.VISIBLE: View.GONE);
        if (mDrawer == null) return;
        mDrawer.setDrawerLockMode(visibility ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setBottomNavigationButtonSelected(@BottomBarItem int selectedItem) {
        Menu menu = bottomNavigationBar.getMenu();

        // Compares item ids, not menu positions, with selectedItem. Every item whose id differs
        // is unchecked.
        for (int i = menu.size() - 1; i >= 0; i--) {
            menu.getItem(i).setChecked(menu.getItem(i).getItemId() == selectedItem);
        }

    }

    @Override
    public NavigationView getNavigationView() {
        return navigationView;
    }

    /**
     * Static, so the static BleServiceConnection can call it. It auto-connects through the
     * bluetoothLeService field that onServiceConnected has just set.
     */
    protected static void onBleServiceConnected() {
        // Auto-connect through the freshly bound BLE service
        Integrations integrations = Integrations.get(App.get());
        integrations.autoConnect(bluetoothLeService);
    }

    /**
     * Repeated calls reuse the drawer and navigation view already found, and the menu is built
     * only on the first lookup. addDrawerListener(this) runs on every call, however.
     */
    void initNavDrawer() {
        if (mDrawer == null) {
            mDrawer = findViewById(R.id.drawer_layout);
        }
        mDrawer.addDrawerListener(this);

        if (navigationView == null) {
            navigationView = findViewById(R.id.nvView);
            // Drawer item clicks go to the controller once it exists. Returning true marks the
            // clicked item as selected.
            navigationView.setNavigationItemSelectedListener(
                    item -> {
                        if (navigationController != null) {
                            navigationController.selectDrawerItem(item);
                        }
                        return true;
                    });
            createMenuNavDrawer(navigationView);
        }
        // The header at index 0 gets the back-arrow handler.
        View header = navigationView.getHeaderView(0);

        initHedaerView(header);
    }

    @Override
    public void invalidateNavDrawer() {
        // The menu is empty when it has not been built yet
        if (navigationView.getMenu().size() == 0) {
            createMenuNavDrawer(navigationView);

            initGoogleFitObservers();
        }
        navigationView.setBackgroundColor(Res.getColor(R.color.home_screen_navdrawer_bg));

        View headerView = navigationView.getHeaderView(0);

        if (!(headerView instanceof LinearLayout)) {
            navigationView.removeHeaderView(headerView);
            View childView = navigationView.inflateHeaderView(R.layout.nav_header_main);
            initHedaerView(childView);
        }

        // initDrawerToggle called first
        if (drawerToggle == null)
            return;

        bindResource();
    }


    /**
     * The header's back arrow runs onBackPressed, which closes the drawer first when it is open.
     */
    private void initHedaerView(View headerLayout) {
        headerLayout.findViewById(R.id.arrow_back).setOnClickListener(view -> onBackPressed());
    }

    /**
     * Ties a drawer toggle to the given toolbar and registers it as a drawer listener. syncState
     * matches the icon to the drawer's current state. Returns the navigation view to the caller.
     */
    public NavigationView initDrawerToggle(Toolbar toolbar) {
        drawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        return navigationView;
    }

    @Override
    public void updateActionBarIconBackground(@ColorInt int iconColor) {
        // Render custom drawable with custom color
        Drawable hamburgerIcon = Res.getDrawable(R.drawable.ic_hamburger);
        UiUtils.setDrawableTint(hamburgerIcon, iconColor);

        if (drawerToggle == null)
            return;

        // Tells ActionBarDrawerToggle not to touch the Toggle - we do it in our custom code
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerToggle.setHomeAsUpIndicator(hamburgerIcon);
    }

    @Override
    public void updateBottomBarColor(@ColorInt int primaryColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                primaryColor,
                Res.getColor(R.color.platform_primary_dark)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        // The bar is null until initFooterViews runs; before then the colors are not applied.
        if (bottomNavigationBar != null) {
            bottomNavigationBar.setItemIconTintList(colorStateList);
            bottomNavigationBar.setItemTextColor(colorStateList);
        }
    }

    private void initNavController() {
        navigationController = new BaseTabNavigationController(this);
    }

    @Override
    public void openNavDrawer() {
        mDrawer.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        // scrollTo(0, 0) resets any scroll offset on the drawer layout after it closes.
        mDrawer.closeDrawers();
        mDrawer.scrollTo(0, 0);
    }

    /**
     * Clears the drawer menu and rebuilds it from the tenant's menu order. The list is copied, so
     * adding INVITE_CAREGIVER does not change the list TenantSettings returned.
     */
    public void createMenuNavDrawer(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        menu.clear();

        // Group ids start at 10 and rise by 10 at each DIVIDER. For keys PERSONAL_PROFILE,
        // DIVIDER, HELP, the profile item goes in group 10, Help in 20, and the version item in
        // 30.
        int groupId = 10;
        int iconRes;
        String title;
        int itemId;

        List<String> menuItemsKeys = new ArrayList<>(TenantSettings.getMenuOrder());

        if (TenantSettings.shouldEnableCaregiver()) {
            menuItemsKeys.add("INVITE_CAREGIVER");
        }

        // Each key sets a title, icon and item id, then falls through to the shared add below.
        // Gated entries and unknown keys use continue, so no item is added for them.
        for (String  key : menuItemsKeys) {
            switch (key) {
                case "PERSONAL_PROFILE":
                    title = getString(R.string.options_side_menu_personal_profile_title);
                    iconRes = R.drawable.ic_personal_profile;
                    itemId = MenuEnum.Id.PersonalProfile;
                    break;
                case "PERSONAL_SETTINGS":
                    if (TenantSettings.isShowPersonalSettings()) {
                        title = getString(R.string.options_side_menu_personal_settings_title);
                        iconRes = R.drawable.ic_nav_edit_profile;
                        itemId = MenuEnum.Id.PersonalSettings;
                    } else {
                        continue;
                    }
                    break;
                case "NOTIFICATION_SETTING":
                    title = getString(R.string.options_side_menu_notifications_settings_title);
                    iconRes = R.drawable.ic_nav_notifications_settings;
                    itemId = MenuEnum.Id.NotificationSettings;
                    break;
                case "HEALTH_DATA_SYNC":
                    title = getString(R.string.options_side_menu_connect_health_data_title);
                    iconRes = R.drawable.ic_nav_health_data_sync;
                    itemId = MenuEnum.Id.HealthDataSync;
                    break;
                case "GOOGLE_FIT":
                    title = getString(R.string.options_side_menu_google_fit_title);
                    iconRes = R.drawable.ic_google_fit_menu;
                    itemId = MenuEnum.Id.GoogleFit;
                    break;
                case "FITBIT_SYNC":
                    title = getString(R.string.options_side_menu_connect_fitbit_title);
                    iconRes = R.drawable.ic_nav_health_data_sync;
                    itemId = MenuEnum.Id.FitBit;
                    break;
                case "HELP":
                    title = getString(R.string.options_side_menu_help_title);
                    iconRes = R.drawable.ic_nav_help;
                    itemId = MenuEnum.Id.Help;
                    break;
                case "INVITE_CAREGIVER":
                    if (!isCaregiver()) {
                        title = getString(R.string.options_side_menu_invite_caregiver_title);
                        iconRes = R.drawable.ic_nav_caregiver;
                        itemId = MenuEnum.Id.InviteCaregiver;
                    } else {
                        continue;
                    }
                    break;
                case "ABOUT":
                    title = getString(R.string.options_side_menu_about_title);
                    iconRes = R.drawable.ic_nav_about;
                    itemId = MenuEnum.Id.About;
                    break;
                case "TERMS_OF_CONDITIONS":
                    title = getString(R.string.options_side_menu_terms_of_use_title);
                    iconRes = R.drawable.ic_nav_terms_conditions;
                    itemId = MenuEnum.Id.TermsOfConditions;
                    break;
                case "PRIVACY_POLICY":
                    if (!TextUtils.isEmpty(getString(R.string.link_privacy_policy))) {
                        title = getString(R.string.options_side_menu_privacy_policy);
                        iconRes = R.drawable.ic_nav_privacy_policy;
                        itemId = MenuEnum.Id.PrivacyPolicy;
                    } else {
                        continue;
                    }
                    break;
                case "CALL_SUPPORT":
                    title = getString(R.string.options_side_menu_call_support_title);
                    iconRes = R.drawable.ic_nav_call_support;
                    itemId = MenuEnum.Id.CallSupport;
                    break;
                case "EMAIL_SUPPORT":
                    title = getString(R.string.options_side_menu_contact_us_title);
                    iconRes = R.drawable.ic_nav_email_support;
                    itemId = MenuEnum.Id.EmailSupport;
                    break;
                case "BRAND_PAGE":
                    if (Prefs.getBoolean("SHOW_BRAND_PAGE", false)) {
                        title = Prefs.getString("BRAND_PAGE_TITLE", "");
                        iconRes = R.drawable.ic_nav_brand_page;
                        itemId = MenuEnum.Id.BrandPage;
                    } else {
                        continue;
                    }
                    break;
                case "APP_TOUR":
                    title = getString(R.string.options_side_menu_app_tour_title);
                    iconRes = R.drawable.ic_nav_apptour;
                    itemId = MenuEnum.Id.AppTour;
                    break;
                case "SUPPORT":
                    title = getString(R.string.options_side_menu_aha_support_network_title);
                    iconRes = R.drawable.ic_nav_support_network;
                    itemId = MenuEnum.Id.Support;
                    break;
                case "APPOINTMENTS":
                    // APPOINTMENTS, BG_LOG and MEDICATION_TRACKER appear only when their tracker
                    // is enabled in tenant settings; each case breaks from inside its if branch.
                    if (TenantSettings.isTrackerEnabled(20)) {
                        title = getString(R.string.options_side_menu_my_appointments_title);
                        iconRes = R.drawable.ic_nav_appointments;
                        itemId = MenuEnum.Id.Appointments;
                        break;
                    } else {
                        continue;
                    }
                case "ACTIVITY_LOG":
                    title = getString(R.string.options_side_menu_my_activities_title);
                    iconRes = R.drawable.ic_nav_activity_log;
                    itemId = MenuEnum.Id.ActivityLog;
                    break;
                case "BG_LOG":
                    if (TenantSettings.isTrackerEnabled(TrackerType.BGTracker)) {
                        title = getString(R.string.options_side_menu_blood_glucose_log_title);
                        iconRes = R.drawable.ic_nav_bg_log;
                        itemId = MenuEnum.Id.BgLog;
                        break;
                    } else {
                        continue;
                    }
                case "MEDICATION_TRACKER":
                    if (TenantSettings.isTrackerEnabled(TrackerType.MedicationTracker)) {
                        title = getString(R.string.options_side_menu_medication_tracker_title);
                        iconRes = R.drawable.ic_nav_medication_log;
                        itemId = MenuEnum.Id.MedicationTracker;
                        break;
                    } else {
                        continue;
                    }
                case "LOGOUT":
                    title = getString(R.string.options_side_menu_logout_title);
                    iconRes = R.drawable.ic_nav_log_out;
                    itemId = MenuEnum.Id.Logout;
                    break;
                case "CHANGE PROVIDER":
                    title = getString(R.string.logout);
                    iconRes = R.drawable.ic_nav_activity_log;
                    itemId = MenuEnum.Id.ChangeProvider;
                    break;
                // DIVIDER adds no item; it only starts a new group for the items after it.
                case "DIVIDER":
                    groupId += 10;
                    continue;
                // The portal title comes from the first app menu item whose identifier is
                // EXTERNAL_PORTAL. Without such an item, the entry is skipped.
                case "EXTERNAL_PORTAL":
                    title = "";
                    boolean portalFound = false;
                    for (MenuItemModel menuItemModel : TenantSettings.getAppMenuItems()) {
                        if("EXTERNAL_PORTAL".equals(menuItemModel.getIdentifier())) {
                            title = menuItemModel.getTitle();
                            portalFound = true;
                            break;
                        }
                    }
                    // The portal is shown only when the tenant configures it
                    if (!portalFound) {
                        continue;
                    }
                    iconRes = R.drawable.ic_nav_portal;
                    itemId = MenuEnum.Id.ExternalPortal;
                    break;
                default:
                    continue;
            }

            // Every item gets order 0, so items keep the order in which they were added. Titles
            // are upper-cased, and the icon is set by looking the item up by id.
            menu.add(groupId, itemId, 0, title.toUpperCase());
            menu.findItem(itemId).setIcon(iconRes);
        }
        //Version
        int versionItemId = MenuEnum.Id.AppVersion;
        // The version label sits in its own group after the last one and is disabled, so it shows
        // but cannot be selected.
        menu.add(groupId + 10, versionItemId, 0, Util.getDisplayVersion());
        menu.findItem(versionItemId).setEnabled(false);

        // Attaches the Google Fit switch, which needs the GOOGLE_FIT item created above.
        initGoogleFitMenu();
    }

    /**
     * The connected state drives the drawer switch, and a connected state also starts a sync. A
     * null value is ignored.
     */
    private void initGoogleFitObservers() {
        // Adding observers
        googleFitViewModel.isGoogleFitConnected().observe(this, isConnect -> {
            if (isConnect != null) {
                setSwitchChecked(isConnect);

                if (isConnect) {
                    googleFitViewModel.syncDataGoogleFit();
                }
            }
        });
        // A toast appears only while needToastGoogleFit is set, which happens after the user
        // confirms a disconnect. The flag is cleared at once, so later messages are not shown.
        LiveData<Integer> toastMessage = googleFitViewModel.getToastMessage();
        if (toastMessage != null) {
            toastMessage.observe(this, stringId -> {
                if (stringId != null && needToastGoogleFit) {
                    Toast.makeText(this, Res.getString(stringId), Toast.LENGTH_LONG).show();
                    needToastGoogleFit = false;
                }
            });
        }

        // Any earlier foreground observer is removed first, so each call leaves one registered.
        // Its ON_START fires when the whole app comes to the foreground and syncs Google Fit if
        // connected.
        if (appForegroundObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(appForegroundObserver);
        }
        appForegroundObserver = new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onMoveToForeground() {
                if (isGoogleFitConnected()) {
                    googleFitViewModel.syncDataGoogleFit();
                }
            }

        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appForegroundObserver);
    }

    /**
     * Puts the toggle layout into the GOOGLE_FIT menu item and hooks up its switch. When the menu
     * has no such item, nothing changes.
     */
    private void initGoogleFitMenu() {
        MenuItem googleFit = navigationView.getMenu().findItem(MenuEnum.Id.GoogleFit);
        if (null != googleFit) {
            googleFit.setActionView(R.layout.layout_nav_toggle);
            switchGoogleFit = googleFit.getActionView().findViewById(R.id.switch_item);
            switchGoogleFit.setOnCheckedChangeListener(switchListener);
        }
    }

    /**
     * Changes the State of the Switch mannualy
     **/
    void switchGoogleFit() {
        if (switchGoogleFit != null) {
            switchGoogleFit.setChecked(!switchGoogleFit.isChecked());
        }
    }

    /**
     * Shows the Unread Posts Count
     **/
    void showUnreadPostCount(int visiblity) {
        unreadPostsCount.setVisibility(visiblity);
    }

    /**
     * Takes a View visibility constant for the community red dot. The view exists only when the
     * community tab is shown.
     */
    void setCommunityRedBadgeVisibility(int visibility) {
        communityRedBadge.setVisibility(visibility);
    }

    /**
     * Changes the State of the Switch
     **/
    private void setSwitchChecked(boolean isChecked) {
        if (switchGoogleFit != null) {
            switchGoogleFit.setOnCheckedChangeListener(null);
            switchGoogleFit.setChecked(isChecked);
            switchGoogleFit.setOnCheckedChangeListener(switchListener);
        }
    }

    /**
     * Closes the drawer if open. When the tenant allows Google Fit, turning the switch on shows
     * the intro dialog, and turning it off asks for confirmation before disconnecting and arms the
     * next toast. In every case the switch is then flipped back silently, so what it shows follows
     * the connected LiveData rather than the tap.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = (buttonView, isChecked) -> {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
            mDrawer.scrollTo(0, 0);
        }
        if (TenantSettings.getHealthDataIntegration().isAllowGoogleFit()) {
            if (isChecked) {
                googleFitDialog.show(getSupportFragmentManager());
            } else {
                // show ask to confirm disconnect
                Dialogs.showAlert(BaseTabNavigationActivity.this,
                        Res.getString(R.string.google_fit_ask_disconnect),
                        R.string.google_fit_disconnect_button,
                        R.string.general_cancel,
                        (dialog, which) -> {
                            needToastGoogleFit = true;
                            googleFitViewModel.disconnect();
                        });
            }
        }
        // Example: while disconnected, the user turns the switch on. The intro dialog opens and
        // the switch returns to off, becoming on only when isGoogleFitConnected emits true.
        setSwitchChecked(!switchGoogleFit.isChecked());
    };


    private void initViews() {
        // The toolbar id comes from the com.vl.ferro R class. Clicks on the right image and the
        // down arrow both go to the controller's onClick, which tells them apart by the view.
        mToolbar = (Toolbar) findViewById(com.vl.ferro.R.id.toolbar);
        mToolbarRightImage = mToolbar.findViewById(R.id.rightImage);
        mToolbarDownArraowImage = mToolbar.findViewById(R.id.downArraowImage);

        mToolbarRightImage.setOnClickListener(v -> navigationController.onClick(v));
        mToolbarDownArraowImage.setOnClickListener(v -> navigationController.onClick(v));
    }

    /**
     * Order matters: items must exist before their views are adjusted and badged, and the
     * controller receives tab selections once the items are in place.
     */
    protected void initFooterViews() {
        bottomNavigationBar = (BottomNavigationView) findViewById(R.id.bottom_navigation_bar);
        addItems();
        removePadding();
        bottomNavigationBar.setOnNavigationItemSelectedListener(navigationController);
        initBottomTabs();
        initBadgeView();
    }

    /**
     * Item ids are BottomBarItem values and the order values match them, so tabs appear as home,
     * progress, chat, group or community, then library.
     */
    private void addItems() {
        /* Bottom Navigation Bar */
        Menu navigationMenu = bottomNavigationBar.getMenu();
        navigationMenu.add(0, BottomBarItem.HOME_TAB, 0, R.string.main_tab_bar_task_title).setIcon(R.drawable.ic_btm_bar_task);
        navigationMenu.add(0, BottomBarItem.PROGRESS_TAB, 1, R.string.main_tab_bar_progress_title).setIcon(R.drawable.ic_btm_bar_progress);
        navigationMenu.add(0, BottomBarItem.CHAT_TAB, 2, R.string.main_tab_bar_chat_title).setIcon(R.drawable.ic_btm_bar_chat);
        // Exactly one of the community and group tabs is added, chosen by the controller's
        // community flag.
        if (navigationController.shouldPresentCommunity) {
            navigationMenu.add(0, BottomBarItem.COMMUNITY_TAP, 4, R.string.main_tab_bar_community_title).setIcon(R.drawable.ic_btm_bar_groups);
        } else {
            navigationMenu.add(0, BottomBarItem.GROUP_TAB, 3, R.string.main_tab_bar_group_title).setIcon(R.drawable.ic_btm_bar_groups);
        }
        navigationMenu.add(0, BottomBarItem.LIBRARY_TAB, 5, R.string.main_tab_bar_library_title).setIcon(R.drawable.ic_btm_bar_media);
    }

    /**
     * Zeroes the padding of each tab's large label. It assumes the bar's first child is the menu
     * view and that each of its children is an item view.
     */
    @SuppressLint("RestrictedApi")
    private void removePadding() {
        // Remove the padding of the large labels
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationBar.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); ++i) {
            BottomNavigationItemView iconView = (BottomNavigationItemView) menuView.getChildAt(i);
            View largeLabel = iconView.findViewById(R.id.largeLabel);
            if (largeLabel instanceof TextView) {
                largeLabel.setPadding(0, 0, 0, 0);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void initBottomTabs() {
        Menu navigationMenu = bottomNavigationBar.getMenu();
        MenuItem menuItem = getItem(navigationMenu, BottomBarItem.PROGRESS_TAB);
        MenuItem menuItem1 = getItem(navigationMenu, BottomBarItem.CHAT_TAB);
        MenuItem menuItem2 = getItem(navigationMenu, BottomBarItem.GROUP_TAB);
        setItemVisibility(menuItem, TenantSettings.isDisplayProgressGraphs());
        setItemVisibility(menuItem1, TenantSettings.getChatSettings().getChatProvider() != 0);
        setItemVisibility(menuItem2, Prefs.getBoolean("SHOW_DISCUSSION_WALL", true));
    }

    /**
     * Linear search by item id, independent of position. Returns null when no item has that id.
     */
    private MenuItem getItem(Menu menu, int itemID){
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == itemID)
                return menu.getItem(i);
        }
        return null;
    }

    /**
     * A null item, meaning a tab that is not in the bar, is ignored.
     */
    private void setItemVisibility(@Nullable MenuItem menuItem, boolean visibility){
        if (menuItem != null)
            menuItem.setVisible(visibility);
    }

    @SuppressLint("RestrictedApi")
    private void initBadgeView() {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationBar.getChildAt(0);
        BottomNavigationItemView itemView = getBottomNavigationItemView(bottomNavigationMenuView, BottomBarItem.GROUP_TAB);

        if (itemView != null) {
            View badge = LayoutInflater.from(this)
                    .inflate(R.layout.unread_msg_badge, itemView, true);
            unreadPostsCount = badge.findViewById(R.id.unread_posts_count);
            // The group badge's text is made transparent, so no number is readable when it is
            // shown.
            unreadPostsCount.setTextColor(com.vl.coaching.util.Res.getColor(R.color.transparent));
        }

        BottomNavigationItemView chatItemView = getBottomNavigationItemView(bottomNavigationMenuView, BottomBarItem.CHAT_TAB);

        if (chatItemView != null) {
            View badge = LayoutInflater.from(this)
                    .inflate(R.layout.unread_msg_badge, chatItemView, true);
            unreadMessagesCount = badge.findViewById(R.id.unread_posts_count);
        }

        BottomNavigationItemView communityItemView = getBottomNavigationItemView(bottomNavigationMenuView, BottomBarItem.COMMUNITY_TAP);

        if (communityItemView != null) {
            View badgeCommunity = LayoutInflater.from(this)
                    .inflate(R.layout.unviewd_actions_badge, communityItemView, true);
            communityRedBadge = badgeCommunity.findViewById(R.id.red_dot_badge);
        }
    }

    @SuppressLint("RestrictedApi")
    BottomNavigationItemView getBottomNavigationItemView(BottomNavigationMenuView menuView, int viewID) {
        BottomNavigationItemView itemView = null;

        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView tmp = (BottomNavigationItemView) menuView.getChildAt(i);

            if (tmp.getItemData().getItemId() == viewID) {
                itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                break;
            }
        }

        return itemView;
    }

    /**
     * Re-applies tab visibility, then sets titles from the server model. A null screen gives an
     * empty title, and the community title always comes from resources.
     */
    void updateBottomTextLabels(BottomNavigationModel navigationModel) {
        initBottomTabs();
        setTabTitle(BottomBarItem.HOME_TAB, getTitle(navigationModel.getTasks()));
        setTabTitle(BottomBarItem.PROGRESS_TAB, getTitle(navigationModel.getProgress()));
        setTabTitle(BottomBarItem.CHAT_TAB, getTitle(navigationModel.getChat()));
        setTabTitle(BottomBarItem.GROUP_TAB, getTitle(navigationModel.getGroup()));
        setTabTitle(BottomBarItem.COMMUNITY_TAP, getString(R.string.community_screen_title));
        setTabTitle(BottomBarItem.LIBRARY_TAB, getTitle(navigationModel.getLibrary()));
    }

    /**
     * Tabs absent from the bar are skipped, because getItem returns null for them.
     */
    private void setTabTitle(@BottomBarItem int itemID, String title) {
        MenuItem item = getItem(bottomNavigationBar.getMenu(), itemID);
        if (item != null) {
            item.setTitle(title);
        }
    }

    private String getTitle(BottomNavigationModel.Screen screen) {
        return screen == null ? "" : screen.getTitle();
    }

    /**
     * Reads the push payload, alert text and call flag from the launch intent. onNewIntent repeats
     * this for later intents.
     */
    private void getBundle() {
        if (getIntent() != null) {
            mPushData = getIntent().getStringExtra("push message key");
            mPushAlert = getIntent().getStringExtra("msg");
            Timber.tag(TAG).d("mPushData " + mPushData + " mPushAlert " + mPushAlert);

            isCall = getIntent().getBooleanExtra(ARG_IS_CALL, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                    callFragmentPopup(0);
                } else {
                    mDrawer.openDrawer(GravityCompat.START);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
            mDrawer.scrollTo(0, 0);
        } else if (!navigationController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private <T extends Fragment> T getFragment(Class<T> fragmentClass) {
        return navigationController.getFragment(fragmentClass);
    }

    /**
     * A count above zero shows the number formatted with digit grouping; zero or a negative count
     * hides the badge.
     */
    private void setMessageCount(int unreadMessagesCount) {
        if (unreadMessagesCount > 0) {
            this.unreadMessagesCount.setText(Strings.formatNumberGrouping(unreadMessagesCount));
            this.unreadMessagesCount.setVisibility(View.VISIBLE);
        } else {
            this.unreadMessagesCount.setVisibility(View.GONE);
        }
    }

    private void callNotificationSettings() {
        ViewModelProvider provider = ViewModelProviders.of(this);
        NotificationsViewModel notificationsViewModel = provider.get(NotificationsViewModel.class);
        notificationsViewModel.updateNotificationSettings();
    }

    /**
     * Without an internet connection nothing is requested. Any earlier request with the same tag
     * is cancelled, so only the newest response updates the badge. Errors are ignored.
     */
    void requestGetTotalNumberPosts() {
        if (!com.vl.coaching.util.Utils.hasInternetConnection()) {
            return;
        }
        App.getDataLoaderManager().cancelLoading("TAG_GET_DISCUSSION_POSTS_REQUEST");

        App.getDataLoaderManager().executeGetDiscussionPostsRequest(1, 0, new DataLoadingCallback<GetDiscussionResponse>() {
            @Override
            public void onDataResponse(GetDiscussionResponse response) {
                int totalRowsIncludeDeleted = response.TotalRowsIncludeDeleted;
                showBadgePosts(totalRowsIncludeDeleted);
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception error) {
            }
        });
    }

    /**
     * Shows the group badge when the server total, deleted posts included, exceeds the stored
     * count. For example, stored 40 and server 42 shows it, while 42 and 42 leaves it as it was.
     * It never hides the badge.
     */
    private void showBadgePosts(int totalServerPostsIncludeDeleted) {
        if (navigationController.shouldPresentCommunity) {
            return;
        }
        Timber.tag(TAG).d("showBadgePosts totalServerPostsIncludeDeleted : :%s", totalServerPostsIncludeDeleted);
        if (!Fragments.isFragmentAdded(getFragment(GroupChatFragment.class))) {
            int count = Prefs.getTotalNumberPostsIncudeDeleted();
            if (count < totalServerPostsIncludeDeleted) {
                Timber.tag(TAG).d("showBadgePosts count: %s", count);
                unreadPostsCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for the community posts count only in community mode; the result arrives through
     * observeData.
     */
    void requestCommunityPostsCount() {
        if (!navigationController.shouldPresentCommunity) {
            return;
        }

        tabNavigationViewModel.requestPostsCount(CommunityConfig.communityId, true);
    }

    /**
     * A value of -1 is skipped. Otherwise the count is stored. If the community wall is added, the
     * count is saved as seen, so showCommunityRedBadge finds nothing new.
     */
    void observeData() {

        tabNavigationViewModel.getPostsCountObserver().observe(this, postCount -> {
            if (postCount == -1) {
                return;
            }

            setLatestPostCount(postCount);
            // it is created or is on top of Activity Stack
            if (Fragments.isFragmentAdded(getFragment(CommunityWallFragment.class))) {
                Prefs.saveCommunityLastSeenPostsCount(postCount);
            }
            showCommunityRedBadge();
        });
    }

    /**
     * Shows the red dot in community mode when the wall is not added and the latest count exceeds
     * the last seen count. For example, last seen 10 and latest 12 shows it. It never hides it.
     */
    void showCommunityRedBadge() {
        if (!navigationController.shouldPresentCommunity) {
            return;
        }

        if (!Fragments.isFragmentAdded(getFragment(CommunityWallFragment.class))) {
            if (Prefs.getCommunityLastSeenPostsCount() < getLatestPostCount()) {
                setCommunityRedBadgeVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the stored avatar URL into the view as a circle cropped to fit, with no placeholder. A
     * null view or a missing URL does nothing.
     */
    private void displayUserAvatar(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        String userAvatarUrl = Prefs.getString("photourl key", null);
        if (userAvatarUrl != null) {
            CoreApp.get().getPicassoClient("", true)
                    .load(userAvatarUrl)
                    .fit()
                    .centerCrop()
                    .noPlaceholder()
                    .transform(Transformations.intoCircle())
                    .into(imageView);
        }
    }

    /**
     * An empty response does nothing. A token that is a lone double quote or two double quotes is
     * passed to ConnectActivity as an empty string. No error callback is given.
     */
    protected void connectHumanAPI() {
        App.getDataLoaderManager().executeGetHumanApiPublicTokenRequest(new DataLoadingCallback<StringResponse>() {
            @Override
            public void onDataResponse(StringResponse response) {
                if (response == null || TextUtils.isEmpty(response.string)) return;
                String token = response.string;
                String publicToken = token.equals("\"") || token.equalsIgnoreCase("\"\"") ? "" : token;
                ConnectActivity.launch(BaseTabNavigationActivity.this, publicToken);
            }
        }, null);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        HomeAnalytics.INSTANCE.trackMainMenuButton();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        NavigationView nv = (NavigationView) drawerView;
        NavigationMenuView nmv = (NavigationMenuView) nv.getChildAt(0);
        nmv.scrollToPosition(0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * The dialog's action opens the app's system settings page, where notifications can be turned
     * on.
     */
    private void initDialogs() {
        pushNotificationDialog = com.vl.coaching.util.Dialogs.getNotificationsPopup(this, R.string.user_notifications_turn_on_alert_body,
                R.string.label_open_settings, new Runnable() {
                    @Override
                    public void run() {
                        App.openApplicationSettings(BaseTabNavigationActivity.this);
                    }
                });
    }

    /**
     * Variable to store Connection state to BluetoothLeService state
     */
    private boolean mShouldUnbind;

    /**
     * Bluetooth "on/off" listener
     */
    private final BroadcastReceiver bluetoothStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra defaults to ERROR, which matches no case and is ignored.
                // Only STATE_TURNING_OFF unbinds and only STATE_ON binds; the other states are
                // just logged.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        Timber.i("Bluetooth off");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onUnbindLeService();
                        Timber.i("Turning Bluetooth off...");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Timber.i("Bluetooth on");
                        onBindLeService();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Timber.i("Turning Bluetooth on...");
                        break;
                }
            }
        }
    };

    /**
     * Binds only when a Bluetooth adapter exists and is enabled. BIND_AUTO_CREATE creates the
     * service if needed. mShouldUnbind is set only when bindService reports success.
     */
    public void onBindLeService() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            final BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter != null && adapter.isEnabled()) {
                Timber.e("onBindLeService");
                final boolean bound = bindService(new Intent(this, BluetoothLeService.class)
                        , serviceConnection, BIND_AUTO_CREATE);
                if (bound) {
                    mShouldUnbind = true;
                }
            }
        }
    }

    public void onUnbindLeService() {
        // The flag is reset after unbinding, so a later call, such as onDestroy after
        // STATE_TURNING_OFF, does nothing.
        Timber.e("onUnbindLeService");
        // Unbinds whenever the bind succeeded, whether or not the service is connected.
        if (mShouldUnbind) {
            unbindService(serviceConnection);
            mShouldUnbind = false;
        }
    }

    /**
     * A static nested class, so it holds no reference to the activity. It writes the static
     * bluetoothLeService field, and onBleServiceConnected reads it.
     */
    private static class BleServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            Timber.tag("BaseActivity").e("onServiceConnected  bluetoothLeService = " + bluetoothLeService);
            onBleServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.tag("BaseActivity").e("onServiceDisconnected");
            bluetoothLeService = null;
        }
    }

    /**
     * Broadcast Receiver that listens to the changes of the system language
     */
    private final BroadcastReceiver languageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Updates the app locale, then the server's language on an io thread. Trackers are
            // re-initialised on the main thread only when the server reports success.
            if(action != null && action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                Timber.i("ACTION_LOCALE_CHANGED " + LanguageUtil.getCurrent());
                LanguageUtil.updateAppLocale(context);
                LanguageUtil.updateServerLanguage()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result.isSuccess()) {
                                TrackersInfo.get().init();
                            }
                        });
            }
        }
    };

    /**
     * Unlike the other lookups, this one uses position: index 2 is the chat tab because addItems
     * adds home, progress and chat first.
     */
    public void checkChatVisibility() {
        bottomNavigationBar.getMenu().getItem(BottomBarItem.CHAT_TAB).setVisible(TenantSettings.getChatSettings().getChatProvider() != 0);
    }

    /**
     * A missing UserRole pref defaults to 0 and is compared with UserRole.Caregiver.
     */
    private boolean isCaregiver(){
        int userType = Prefs.getInt("UserRole", 0);
        return userType == UserRole.Caregiver;
    }
}
