// Stand-in for Twilio Video Android 1.x (not served here): no media; an audio track that only keeps its enabled state.
package com.twilio.video;

public class AudioTrack {
    private volatile boolean enabled;

    AudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
