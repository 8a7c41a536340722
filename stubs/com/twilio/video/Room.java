// Stand-in for Twilio Video Android 1.x (not served here): no media; an in-process room; static hooks let a test act as the remote side (participants joining and leaving). Events reach Room.Listener on the main looper.
package com.twilio.video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {
    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException e);

        void onDisconnected(Room room, TwilioException e);

        void onParticipantConnected(Room room, Participant participant);

        void onParticipantDisconnected(Room room, Participant participant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    /** Local connections that are connecting or connected. */
    private static final List<Room> active = new CopyOnWriteArrayList<>();
    /** Remote participants present in each room (by name); changed only on the main looper. */
    private static final Map<String, List<Participant>> remote = new HashMap<>();

    private final String name;
    private final ConnectOptions options;
    private final Listener listener;
    private volatile RoomState state = RoomState.CONNECTING;
    private final List<Participant> participants = new CopyOnWriteArrayList<>();

    private Room(String name, ConnectOptions options, Listener listener) {
        this.name = name;
        this.options = options;
        this.listener = listener;
    }

    static Room connect(ConnectOptions options, Listener listener) {
        String name = options.getRoomName() != null ? options.getRoomName() : "room-" + UUID.randomUUID();
        final Room room = new Room(name, options, listener);
        String token = options.getAccessToken();
        if (token == null || token.isEmpty()) {
            Video.post(() -> {
                room.state = RoomState.DISCONNECTED;
                listener.onConnectFailure(room, new TwilioException(20101, "Invalid Access Token"));
            });
            return room;
        }
        active.add(room);
        Video.post(() -> {
            if (room.state != RoomState.CONNECTING) return;
            room.state = RoomState.CONNECTED;
            List<Participant> present = remote.get(room.name);
            if (present != null) room.participants.addAll(present);
            listener.onConnected(room);
        });
        return room;
    }

    public String getName() {
        return name;
    }

    public RoomState getState() {
        return state;
    }

    /** Remote participants currently in the room. */
    public List<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    /** The options the app connected with (local tracks, token). */
    public ConnectOptions getConnectOptions() {
        return options;
    }

    public void disconnect() {
        if (state == RoomState.DISCONNECTED) return;
        state = RoomState.DISCONNECTED;
        active.remove(this);
        Video.post(() -> listener.onDisconnected(this, null));
    }

    // ---------------------------------------------------------------- test hooks (the remote side)

    /** A remote participant joins the named room (also seen by later connections). Returns it at once; the event is posted. */
    public static Participant remoteParticipantConnected(final String roomName, String identity, boolean withAudio, boolean withVideo) {
        final Participant p = new Participant(identity, withAudio, withVideo);
        Video.post(() -> {
            List<Participant> present = remote.get(roomName);
            if (present == null) remote.put(roomName, present = new ArrayList<>());
            present.add(p);
            for (Room r : active) {
                if (r.state == RoomState.CONNECTED && r.name.equals(roomName)) {
                    r.participants.add(p);
                    r.listener.onParticipantConnected(r, p);
                }
            }
        });
        return p;
    }

    /** The remote participant with this identity leaves the named room. */
    public static void remoteParticipantDisconnected(final String roomName, final String identity) {
        Video.post(() -> {
            List<Participant> present = remote.get(roomName);
            if (present != null) present.removeIf(p -> p.getIdentity().equals(identity));
            for (Room r : active) {
                if (r.state != RoomState.CONNECTED || !r.name.equals(roomName)) continue;
                for (Participant p : r.participants) {
                    if (p.getIdentity().equals(identity)) {
                        r.participants.remove(p);
                        r.listener.onParticipantDisconnected(r, p);
                        break;
                    }
                }
            }
        });
    }

    /** Local connections that are connecting or connected. */
    public static List<Room> getActiveRooms() {
        return new ArrayList<>(active);
    }

    /** Forgets all rooms and remote participants. */
    public static void reset() {
        active.clear();
        remote.clear();
    }
}
