// Stand-in for Twilio Video Android 1.x (not served here): no media; a remote participant with the tracks it joined with.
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

    /**
     * Nothing here calls the listener and it has no getter, so no track events ever fire, unlike
     * Twilio Video, which reports a participant's track changes through it.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
