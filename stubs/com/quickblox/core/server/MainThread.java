// Stand-in for the QuickBlox Android SDK 3.x (not served here): runs SDK callbacks on the main looper when one exists, otherwise at once on the calling thread.
package com.quickblox.core.server;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable r) {
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException e) {
            // no Android runtime
        }
        if (main == null) r.run();
        else new Handler(main).post(r);
    }
}
