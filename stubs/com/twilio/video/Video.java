// Stand-in for Twilio Video Android 1.x (not served here): no media; Video.connect returns a Room that reports connected to its listener on the main looper.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Video {
    private Video() {
    }

    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        if (options == null || listener == null) throw new IllegalArgumentException("options and listener are required");
        return Room.connect(options, listener);
    }

    /** Runs r on the main looper when there is one, otherwise at once. */
    static void post(Runnable r) {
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
