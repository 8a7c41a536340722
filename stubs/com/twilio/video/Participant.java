// Stand-in for Twilio Video Android 1.x (not served here): no media; a remote participant; test hooks add/remove/enable its tracks and tell its Listener on the main looper.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Participant {
    public interface Listener {
        void onAudioTrackAdded(Participant participant, AudioTrack track);

        void onAudioTrackRemoved(Participant participant, AudioTrack track);

        void onVideoTrackAdded(Participant participant, VideoTrack track);

        void onVideoTrackRemoved(Participant participant, VideoTrack track);

        void onAudioTrackEnabled(Participant participant, AudioTrack track);

        void onAudioTrackDisabled(Participant participant, AudioTrack track);

        void onVideoTrackEnabled(Participant participant, VideoTrack track);

        void onVideoTrackDisabled(Participant participant, VideoTrack track);
    }

    private final String identity;
    private final List<AudioTrack> audioTracks = new CopyOnWriteArrayList<>();
    private final List<VideoTrack> videoTracks = new CopyOnWriteArrayList<>();
    private volatile Listener listener;

    Participant(String identity, boolean withAudio, boolean withVideo) {
        this.identity = identity;
        if (withAudio) audioTracks.add(new AudioTrack(true));
        if (withVideo) videoTracks.add(new VideoTrack(true));
    }

    public String getIdentity() {
        return identity;
    }

    public List<AudioTrack> getAudioTracks() {
        return new ArrayList<>(audioTracks);
    }

    public List<VideoTrack> getVideoTracks() {
        return new ArrayList<>(videoTracks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // ---------------------------------------------------------------- test hooks (the remote side)

    public AudioTrack addAudioTrack() {
        final AudioTrack t = new AudioTrack(true);
        Video.post(() -> {
            audioTracks.add(t);
            Listener l = listener;
            if (l != null) l.onAudioTrackAdded(this, t);
        });
        return t;
    }

    public VideoTrack addVideoTrack() {
        final VideoTrack t = new VideoTrack(true);
        Video.post(() -> {
            videoTracks.add(t);
            Listener l = listener;
            if (l != null) l.onVideoTrackAdded(this, t);
        });
        return t;
    }

    public void removeTrack(final AudioTrack t) {
        Video.post(() -> {
            Listener l = listener;
            if (audioTracks.remove(t) && l != null) l.onAudioTrackRemoved(this, t);
        });
    }

    public void removeTrack(final VideoTrack t) {
        Video.post(() -> {
            Listener l = listener;
            if (videoTracks.remove(t) && l != null) l.onVideoTrackRemoved(this, t);
        });
    }

    public void setTrackEnabled(final AudioTrack t, final boolean enabled) {
        Video.post(() -> {
            t.setEnabled(enabled);
            Listener l = listener;
            if (l == null) return;
            if (enabled) l.onAudioTrackEnabled(this, t);
            else l.onAudioTrackDisabled(this, t);
        });
    }

    public void setTrackEnabled(final VideoTrack t, final boolean enabled) {
        Video.post(() -> {
            t.setEnabled(enabled);
            Listener l = listener;
            if (l == null) return;
            if (enabled) l.onVideoTrackEnabled(this, t);
            else l.onVideoTrackDisabled(this, t);
        });
    }
}
