// Stand-in for Twilio Video Android 1.x (not served here): no media; the local microphone track; enable() flips its state, release() ends it.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack extends AudioTrack {
    private volatile boolean released;

    private LocalAudioTrack(boolean enabled) {
        super(enabled);
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack(enabled);
    }

    public void enable(boolean enabled) {
        if (!released) setEnabled(enabled);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
