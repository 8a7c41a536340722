// Stand-in for Twilio Video Android 1.x (not served here): no media; the local camera track; enable() flips its state, release() ends it and drops its renderers.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {
    private volatile boolean released;

    private LocalVideoTrack(boolean enabled) {
        super(enabled);
    }

    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
        return new LocalVideoTrack(enabled);
    }

    public void enable(boolean enabled) {
        if (!released) setEnabled(enabled);
    }

    public void release() {
        released = true;
        for (VideoView v : getRenderers()) removeRenderer(v);
    }

    public boolean isReleased() {
        return released;
    }
}
