// Stand-in for Twilio Video Android 1.x (not served here): no media; a video track that keeps its enabled state and the views rendering it.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack {
    private volatile boolean enabled;
    private final List<VideoView> renderers = new CopyOnWriteArrayList<>();

    VideoTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addRenderer(VideoView view) {
        if (view != null && !renderers.contains(view)) renderers.add(view);
    }

    public void removeRenderer(VideoView view) {
        renderers.remove(view);
    }

    public List<VideoView> getRenderers() {
        return new ArrayList<>(renderers);
    }
}
