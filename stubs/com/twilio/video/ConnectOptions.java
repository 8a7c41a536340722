// Stand-in for Twilio Video Android 1.x (not served here): no media; what to connect with: token, room name, local tracks.
package com.twilio.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable options made by Builder: track lists are copied when set, wrapped read-only at build
 * and empty unless set, and roomName stays null unless given.
 */
public class ConnectOptions {
    public static class Builder {
        private final String accessToken;
        private String roomName;
        private List<LocalAudioTrack> audioTracks = Collections.emptyList();
        private List<LocalVideoTrack> videoTracks = Collections.emptyList();

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> tracks) {
            audioTracks = new ArrayList<>(tracks);
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> tracks) {
            videoTracks = new ArrayList<>(tracks);
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }

    private final String accessToken;
    private final String roomName;
    private final List<LocalAudioTrack> audioTracks;
    private final List<LocalVideoTrack> videoTracks;

    private ConnectOptions(Builder b) {
        accessToken = b.accessToken;
        roomName = b.roomName;
        audioTracks = Collections.unmodifiableList(b.audioTracks);
        videoTracks = Collections.unmodifiableList(b.videoTracks);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRoomName() {
        return roomName;
    }

    public List<LocalAudioTrack> getAudioTracks() {
        return audioTracks;
    }

    public List<LocalVideoTrack> getVideoTracks() {
        return videoTracks;
    }
}
