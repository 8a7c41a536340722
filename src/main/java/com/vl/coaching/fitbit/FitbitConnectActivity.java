/*
 * Opens Fitbit's OAuth2 consent page in a Trusted Web Activity and closes itself once that launch
 * completes. Callers start it for a result through openForResult. The authorization request names
 * a tenant-configured redirect URL, and the user id goes along as the state value.
 */
package com.vl.coaching.fitbit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import com.google.androidbrowserhelper.trusted.TwaLauncher;
import com.vl.coaching.R;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

public class FitbitConnectActivity extends AppCompatActivity {
    private static final String REDIRECT_PATH = "/wls/Fitbit/Complete";
    public static final String RETURN_PARAM_IS_SYNCED = "RETURN_PARAM_IS_SYNCED";

    /**
     * Uses startActivityForResult, so the caller's onActivityResult gets requestCode back when
     * this screen finishes.
     */
    public static void openForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FitbitConnectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitbit_connect);

        // The tenant's redirect URL becomes redirect_uri, which is where Fitbit sends the
        // authorization code. expires_in asks for 604800 seconds, which is seven days. A missing
        // stored user id is sent as state "-1".
        Uri redirect_uri = Uri.parse(TenantSettings.getFitbitRedirectUrl());
        // Fitbit OAuth2 authorization request; the user id is passed back through "state"
        Uri builtUri = new Uri.Builder().scheme("https").authority("www.fitbit.com")
                .appendPath("oauth2")
                .appendPath("authorize")
                .appendQueryParameter("prompt", "consent")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", TenantSettings.getFitbitClientId())
                .appendQueryParameter("scope", "activity heartrate location nutrition profile settings sleep social weight")
                .appendQueryParameter("expires_in", "604800")
                .appendQueryParameter("state", String.valueOf(Prefs.getInt("userid", -1)))
                .appendQueryParameter("redirect_uri", redirect_uri.toString())
                .build();

        String url = builtUri.toString();

        TrustedWebActivityIntentBuilder builder = new TrustedWebActivityIntentBuilder(Uri.parse(url));
        TwaLauncher twaLauncher = new TwaLauncher(this);
        // finish is passed as the completion callback, so this host activity closes after the
        // browser launch instead of staying behind it.
        twaLauncher.launch(builder, null, this::finish);
    }
}
