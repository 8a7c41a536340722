// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Every client shares HistoryClient's process-wide store, whatever the account. */
public final class Fitness {
    private Fitness() {}

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) { return new HistoryClient(); }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) { return new ConfigClient(); }
}
