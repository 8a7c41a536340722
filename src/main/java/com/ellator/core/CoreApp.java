/*
 * Base Application that is reachable through the static instance set in onCreate, which also
 * plants the Timber tree and starts Mixpanel analytics with the hashed device and tenant IDs.
 * Certificate pins are chosen by matching the backend domain against two domain constants, and the
 * same pins feed pinners for both the OkHttp 3 client and the older com.squareup.okhttp client. It
 * also serves Picasso clients, building the authenticated one lazily, and can delete four
 * notification channels.
 */
package com.ellator.core;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellator.core.analytic.MixPanelAnalyticsManager;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.ellator.core.repo.RepositoryProvider;
import com.ellator.core.resources.RemoteResourceProvider;
import com.ellator.core.utils.HashType;
import com.ellator.core.utils.Hasher;
import com.ellator.core.utils.logging.ProductionLogFacade;
import com.squareup.picasso.Picasso;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;

import timber.log.Timber;

public abstract class CoreApp extends Application {
    public static final String TAG = "CoreApp";

    protected static CoreApp instance;

    private static Gson gson;

    /**
     * Matched with contains() in getCertificateKey, so any domain that holds this text, such as a
     * subdomain or a full URL, selects its pins.
     */
    final String DR_FERRO_DOMAIN = "clinic-a.example";
    final String WELLNESS_LAYERS_DOMAIN = "clinic-b.example";

    protected Picasso authPicasso;

    /**
     * Runs only on API 26 and later, where notification channels exist. Each ID is its literal
     * with "_NEW" stripped, so "CHAT_CHANNEL_ID_NEW" becomes "CHAT_CHANNEL_ID".
     */
    protected void removeOldChannels() {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                notificationManager != null) {
            removeChannel(notificationManager,
                    "CHAT_CHANNEL_ID_NEW"
                            .replace("_NEW", ""));

            removeChannel(notificationManager,
                    "CALL_CHANNEL_ID_NEW"
                            .replace("_NEW", ""));

            removeChannel(notificationManager,
                    "GENERAL_CHANNEL_ID_NEW"
                            .replace("_NEW", ""));

            removeChannel(notificationManager,
                    "CALL_PROGRESS_CHANNEL_ID_NEW"
                            .replace("_NEW", ""));
        }
    }

    private void removeChannel(NotificationManager notificationManager, String channelId) {
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel != null) {
            notificationManager.deleteNotificationChannel(channelId);
        }
    }

    /**
     * Built with default settings on the first call, and the same instance is returned on every
     * later call.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }

        return gson;
    }

    public abstract RepositoryProvider provide(String name);
    public abstract String getUserEntity();
    public abstract boolean isAuthorized();
    protected abstract int getTenantID();
    protected abstract String getHashDeviceID();

    /**
     * Unchecked cast: this is null before onCreate runs, and a wrong type parameter fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CoreApp> T get() {
        return (T) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new ProductionLogFacade());

        instance = this;

        MixPanelAnalyticsManager.INSTANCE.start(this);
        // The tenant ID is hashed as its decimal text, so tenant 42 is passed as the SHA-256 hash
        // of "42".
        MixPanelAnalyticsManager.INSTANCE.setUser(getHashDeviceID(), hashData("" + getTenantID()));
        MixPanelAnalyticsManager.INSTANCE.setUserFirstTimeLoginDate(0L);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Timber.tag(TAG).d("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Timber.tag(TAG).d("onTrimMemory: %s", level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.tag(TAG).d("onConfigurationChanged: %s", newConfig.toString());
    }

    @Deprecated
    public Picasso getPicassoClient(final String qualifier) {
        return getPicassoClient(qualifier, false);
    }

    /**
     * With needAuthCheck true it returns the single authenticated client built by the subclass;
     * otherwise it returns the shared instance from CustomPicassoProvider.
     */
    public Picasso getPicassoClient(final String qualifier, boolean needAuthCheck) {
        if (needAuthCheck) {
            return getAuthPicasso();
        }
        return CustomPicassoProvider.getInstance().get();
    }

    /**
     * Synchronized so that concurrent first calls run initAuthPicasso only once; if that returns
     * null, the next call tries again.
     */
    private synchronized Picasso getAuthPicasso() {
        if (authPicasso == null) {
            authPicasso = initAuthPicasso();
        }
        return authPicasso;
    }

    protected abstract Picasso initAuthPicasso();

    /**
     * Backend domain of the app; it selects the certificate pins to use
     */
    @NonNull
    public abstract String getDomain();

    final String CERTIFICATE = "CERTIFICATE";

    /**
     * The first contains() match wins. The first domain gets three pins and the second gets two,
     * all read from string resources, and any other domain gets one default pin. With several pins
     * for one host, any of those certificates passes.
     */
    protected String[] getCertificateKey() {
        String domain = getDomain();

        if (domain.contains(DR_FERRO_DOMAIN)) {
            return new String[]{
                    getString(R.string.ferro_certificate),
                    getString(R.string.ferro_certificate_nov_21),
                    getString(R.string.ferro_certificate_oct_06_21)};
        } else if (domain.contains(WELLNESS_LAYERS_DOMAIN)){
            return new String[]{
                    getString(R.string.wellnesslayers_certificate),
                    getString(R.string.wellnesslayers_certificate_new)};
        }
        return new String[]{
                getString(R.string.rmdy_certificate)};
    }

    /**
     * HttpUrl.get needs a full URL with a scheme and throws IllegalArgumentException otherwise.
     * Only its host is pinned, and every key from getCertificateKey is accepted for that host.
     */
    public CertificatePinner getRetrofitCertificatePinner() {
        String[] certificateKey = getCertificateKey();
        Log.i(CERTIFICATE, "Domain: " + getDomain());
        Log.i(CERTIFICATE, "Key: " + certificateKey);

        //To add multiple certificate same domain just separate by a ","
        return new CertificatePinner.Builder()
                .add(HttpUrl.get(getDomain()).host(), certificateKey)
                .build();
    }

    public com.squareup.okhttp.CertificatePinner getVolleyCertificatePinner() {
        return new com.squareup.okhttp.CertificatePinner.Builder()
                .add(HttpUrl.get(getDomain()).host(), getCertificateKey())
                .build();
    }

    @SuppressWarnings("SameParameterValue")
    @Nullable
    public RemoteResourceProvider resourceProvider() {
        return null;
    }

    public String hashData(String data) {
        return Hasher.Companion.hash(data, HashType.SHA_256);
    }
}
