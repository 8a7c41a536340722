// Stand-in for androidbrowserhelper (com.google.androidbrowserhelper, not served here): opens the
// address in a browser with a plain ACTION_VIEW intent; no Trusted Web Activity session.
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class TwaLauncher {
    private final Context context;

    public TwaLauncher(Context context) { this.context = context; }

    /**
     * Starts ACTION_VIEW for the builder's Uri, then runs completionCallback (also when no app
     * can open it). splashScreenStrategy: the app passes null; its real type is not stood in.
     */
    public void launch(TrustedWebActivityIntentBuilder twaBuilder, Object splashScreenStrategy, Runnable completionCallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, twaBuilder.getUri());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Nothing to open it with; the caller still gets its callback.
        }
        if (completionCallback != null) completionCallback.run();
    }
}
