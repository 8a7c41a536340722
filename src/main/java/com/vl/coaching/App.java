/*
 * Starts process-wide services when the app launches and holds the shared objects the rest of the
 * app reaches through the static get(). onCreate sets up notification channels, image and date
 * libraries, the Room database, StrictMode, crash reporting, analytics sessions and two lifecycle
 * hooks, and builds the web service layer only when a base URL is configured. Until
 * buildWebService has run, repositoryProvider and webServiceProvider stay null, so every caller
 * that reads them depends on that order. Chat pushes from FCMService come in through
 * onReceiveNewMessage and go to the single listener set through register.
 */
package com.vl.coaching;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.Room;
import androidx.work.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.ellator.core.CoreApp;
import com.ellator.core.analytic.AnalyticsManager;
import com.ellator.core.analytic.Event;
import com.ellator.core.analytic.platform.PlatformEventTracker;
import com.ellator.core.analytic.repository.EventRepository;
import com.ellator.core.analytic.viewmodel.EventsTrackerViewModel;
import com.ellator.core.models.ChatParticipant;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.ellator.core.repo.RepositoryProvider;
import com.ellator.core.resources.RemoteResourceProvider;
import com.ellator.core.utils.NotificationUtils;
import com.ellator.messenger2.FCMObserver;
import com.ellator.messenger2.Messenger;
import com.ellator.messenger2.api.ChatConnection;
import com.ellator.videocalling.VideoCalling;
import com.squareup.picasso.Picasso;
import com.vl.coaching.alias.AliasManager;
import com.vl.coaching.api.WebServiceProvider;
import com.vl.coaching.app.analytic.screens.HomeAnalytics;
import com.vl.coaching.database.PlatformDatabase;
import com.vl.coaching.datalayer.DataLoaderManager;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.Util;
import com.vl.coaching.remote.resources.RemoteResourceProviderImpl;
import com.vl.coaching.repository.PatientRepositoryProvider;
import com.vl.coaching.ui.activity.PatientVideoCallActivity;
import com.vl.coaching.ui.groupchat.GroupDiscussion;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.L;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements ChatMessageListener so FCMService can deliver chat pushes, FCMObserver for the push
 * listener slot, and Configuration.Provider so WorkManager takes its settings from
 * getWorkManagerConfiguration.
 */
public class App extends CoreApp implements FCMService.ChatMessageListener, FCMObserver, Configuration.Provider {

    private static final String TAG = "App";
    private static final String DB_NAME = "platform_db";

    /**
     * UTC time of the latest move to the foreground, set on each ON_START; stays 0 until the first
     * one.
     */
    private long sessionStart;

    private @Nullable PlatformDatabase database;
    private @Nullable Messenger messenger;
    private PatientRepositoryProvider repositoryProvider;
    /**
     * Holds the latest foreground notification request so that a newer one can cancel it.
     */
    private @Nullable Disposable requestDisposable;
    private @Nullable DataLoaderManager mDataLoaderManager;
    private WebServiceProvider webServiceProvider;
    private RemoteResourceProvider resourceProvider;
    /**
     * Only one listener is kept; register replaces it and unRegister empties the slot.
     */
    private OnPushListener chatPushListener;
    private NotificationManagerCompat notificationManager;

    private ChatParticipant currentUser;
    /**
     * Makes buildWebService do its setup only once, however many times it is called.
     */
    boolean isWebServicesInitialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        removeOldChannels();
        NotificationUtils.initCallingChannels(getApplicationContext());
        NotificationUtils.initPatientGeneralChannel(getApplicationContext());
        Fresco.initialize(this);
        AndroidThreeTen.init(this);
        // ProcessLifecycleOwner reports the whole process, so ON_STOP fires once all activities
        // have stopped and ON_START fires when the first one starts again, not on every screen
        // change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            void onMoveToBackground() {
                Utils.handleForceLogout(App.this);

                // The no-action analytics event is only sent for a logged-in user.
                if (App.isLoggedIn()) {
                    HomeAnalytics.INSTANCE.handleNoActionEvent(true);
                }

                AliasManager.INSTANCE.removeOldAlias(App.get());

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onMoveToForeground() {
                // Each return to the foreground records a new session start, bumps the stored
                // foreground counter and tells the backend.
                sessionStart = DateUtils.getNowUTC();
                Prefs.incrementAppInForeground();
                notifyBackend();
            }
        });

        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration, so local data is lost rather than the app crashing.
        database = Room.databaseBuilder(getApplicationContext(), PlatformDatabase.class, DB_NAME)
                .fallbackToDestructiveMigration()
                .build();
        LanguageUtil.updateAppLocale(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        builder.detectFileUriExposure();
        StrictMode.setVmPolicy(builder.build());

        Prefs.setDefaults();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // With no base URL the web layer is not built here; buildWebService is public so it can be
        // called later once a URL exists.
        if (!Strings.isNullOrEmpty(Constants.getBaseUrl())) {
            buildWebService();
        }
        Config.getBuildType();
        mDataLoaderManager = DataLoaderManager.getInstance(this);
        // session tracking only runs for a logged-in user
        if (isLoggedIn()) {
            final EventsTrackerViewModel eventsTrackerViewModel = EventsTrackerViewModel.getInstance(ProcessLifecycleOwner.get());
            // The session callback adds the stored program id (key "group id", default 0) and the
            // app's version name and code to the session parameters it is given.
            eventsTrackerViewModel.setSessionCallback(params -> {
                params.putInt("ARG_PROGRAM_ID", Prefs.getInt("group id", 0));
                params.putString("VERSION_NUMBER", BuildConfig.VERSION_NAME);
                params.putInt("VERSION_CODE", BuildConfig.VERSION_CODE);
            });
            eventsTrackerViewModel.handleOldSession();
        }

        // store the configured tenant if none has been saved yet
        final int appTenant = Util.getTenantId(this);
        // Crashlytics is given the tenant from Config, not the stored value read just above.
        initCrashlytics(Config.getTenantId());

        if (appTenant == 0) {
            Util.setTenantId(this, Config.getTenantId());
        }

        // Activity callbacks are registered before the messenger listener is added; addListener
        // skips a listener that is already present.
        AppStatus.get().init(this);
        AppStatus.get().addListener(com.vl.coaching.messenger.Messenger.get(this));
        // Registers this app with FCMService so chat pushes reach onReceiveNewMessage.
        FCMService.addChatMessageListener(this);
        // Called only to create the resource provider eagerly; the returned value is not used
        // here.
        resourceProvider();

        // First-open analytics is sent when the stored flag says so, then the flag is updated
        // through Prefs.setAppFirstOpen.
        if (Prefs.getAppFirstOpen()) {
            HomeAnalytics.INSTANCE.trackAppFirstOpen();
            Prefs.setAppFirstOpen();
        }
    }

    /**
     * Does nothing before the web layer is built. Disposing the previous request first keeps only
     * the latest foreground notification in flight. The call runs on the io scheduler,
     * ignoreElements leaves only completion or error, and an error is only logged.
     */
    private void notifyBackend() {
        if (repositoryProvider == null) return;
        if (requestDisposable != null) requestDisposable.dispose();
        requestDisposable = repositoryProvider.provideRepository().userMovedAppToForeground()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .ignoreElements()
                .subscribe(() -> {}, e -> Log.e("Error", "", e));
    }

    /**
     * Order matters: repositoryProvider must exist before GroupDiscussion.init, the event tracker
     * and initVideoCalling, since each of them reads a repository from it. The flag is set last,
     * so if a step throws, a later call runs the whole setup again.
     */
    public void buildWebService() {
        if (isWebServicesInitialized) {
            return;
        }
        webServiceProvider = new WebServiceProvider();
        repositoryProvider = new PatientRepositoryProvider(this);
        GroupDiscussion.init(repositoryProvider.provideRepository());
        AnalyticsManager.getInstance().addTracker(new PlatformEventTracker(getRepositoryProvider().provideRepository(EventRepository.class)));
        this.initVideoCalling();
        isWebServicesInitialized = true;
    }

    /**
     * Sets the Crashlytics keys for the given tenant, then logs the build type, flavor, base URL
     * and tenant.
     */
    private static void initCrashlytics(final int tenant) {
        CrashlyticsLogger.logInitials(String.valueOf(tenant));
        L.i(String.format("Build type =  %s, Flavor =  %s", BuildConfig.BUILD_TYPE, BuildConfig.FLAVOR));
        L.i(String.format("BASE_URL = %s; DEFAULT_TENANT = %s;", Constants.getBaseUrl(), tenant));
    }

    /**
     * Needs repositoryProvider to be set, which buildWebService does before calling this.
     */
    public void initVideoCalling() {
        VideoCalling.init(new VideoCalling.Builder(
                R.string.permission_record_audio_explanation,
                R.string.permission_video_call_camera_explanation
        )
                .setMissedCallCallback(FCMService::sendCallIsMissedNotification)
                .setCallsRepository(repositoryProvider.provideRepository())
                .setVideoCallActivity(PatientVideoCallActivity.class)
                .setCallLengthListener((isVideoCall, duration) -> {
                    if (duration < 0) return; // ignore invalid call lengths
                    // The second argument is 1 for a video call and 2 otherwise; for example a
                    // voice call of duration 90 yields Event(1, 2, 90).
                    final Event event = new Event(1, isVideoCall ? 1 : 2, duration);
                    AnalyticsManager.getInstance().trackEvent(event);
                })
        );
    }

    @Override
    protected int getTenantID() {
        return Config.getTenantId();
    }

    @Override
    protected Picasso initAuthPicasso() {
        // Uses the web service client, so buildWebService must have run before this is called.
        return CustomPicassoProvider.getInstance().build(
                getWebServiceProvider().getClient()
        );
    }

    @Override
    protected String getHashDeviceID() {
        return Prefs.getAnalyticsID(getApplicationContext());
    }

    public PlatformDatabase getDatabase() {
        return database;
    }

    public PatientRepositoryProvider getRepositoryProvider() {
        return repositoryProvider;
    }

    public ChatConnection.DomainSettings getDomainSettings() {
        // Builds a new settings object on each call from the configured base URL and the stored
        // user id.
        return new ChatConnection.DomainSettings(Config.getBaseUrl(), Prefs.getUserId());
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again after each configuration change so the app's chosen language
        // stays in effect.
        LanguageUtil.updateAppLocale(this);
    }

    @Override
    public RepositoryProvider provide(String appToken) {
        // appToken is not used; every call returns the same provider, which is null before
        // buildWebService.
        return repositoryProvider;
    }

    @NonNull
    @Override
    public RemoteResourceProvider resourceProvider() {
        // Created on the first call; onCreate makes that call, so later callers share one
        // instance.
        if (resourceProvider == null) {
            resourceProvider = new RemoteResourceProviderImpl(this);
        }
        return resourceProvider;
    }

    @Override
    public String getDomain() {
        return Config.getBaseUrl();
    }

    public static App get() {
        // Casts the shared instance held by CoreApp to App.
        return (App) instance;
    }

    public static DataLoaderManager getDataLoaderManager() {
        // Null until onCreate has set the field.
        return get().mDataLoaderManager;
    }
    
    public static void openApplicationSettings(Activity activity) {
        // Opens the system details screen for this app's package; unlike the store page, a missing
        // handler is not caught here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", get().getPackageName(), null));
        activity.startActivity(intent);
    }
    
    public static void openApplicationGooglePlayPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("market://details?id=%s", BuildConfig.APPLICATION_ID)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed app handles the store scheme; it is only logged.
            Log.e(TAG, "No app can open the store page", ex);
        }
    }

    public static void sendEmail(Activity activity, @NonNull String email, @NonNull String subject, @NonNull String body) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address is also
        // put in EXTRA_EMAIL for apps that read it from there.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            // Shown when no app can handle the chooser intent.
            Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isLoggedIn() {
        // Being logged in means only that a stored auth token is not null.
        return Prefs.getAuthToken() != null;
    }

    @Override
    public boolean isAuthorized() {
        return isLoggedIn();
    }

    @Override
    public Picasso getPicassoClient(String baseUrl) {
        // Chooses the Picasso client variant by MessengerManager's isRmdyChat flag.
        return getPicassoClient(baseUrl, MessengerManager.get().isRmdyChat());
    }

    public boolean areNotificationsEnabled() {
        // The manager is cached once, but the enabled state is read again on every call.
        if (notificationManager == null) notificationManager = NotificationManagerCompat.from(this);
        return notificationManager.areNotificationsEnabled();
    }

    public WebServiceProvider getWebServiceProvider() {
        return webServiceProvider;
    }

    @Override
    public void onReceiveNewMessage(String message) {
        Timber.tag("App").d("onReceiveNewMessage");
        // A push that arrives while no listener is registered is only logged.
        if (chatPushListener != null) {
            chatPushListener.onReceiveNewPush(message);
        }
    }

    @Override
    public void register(OnPushListener pushListener) {
        chatPushListener = pushListener;
    }

    @Override
    public void unRegister(OnPushListener pushListener) {
        chatPushListener = null;
    }

    public long getSessionStart() {
        // 0 until the app has come to the foreground for the first time.
        return sessionStart;
    }

    @Override
    protected String[] getCertificateKey() {
        return super.getCertificateKey();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager reads this through Configuration.Provider; the only change from the defaults
        // is logging from DEBUG level.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .build();
    }

    /**
     * Method for getting the current UserEntity
     *
     * @return UserEntity
     */
    @Override
    public String getUserEntity() {
        // Always the fixed role string PATIENT.
        return "PATIENT";
    }
}
