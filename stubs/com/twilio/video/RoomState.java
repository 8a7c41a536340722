// Stand-in for Twilio Video Android 1.x (not served here): no media; state of a Room.
package com.twilio.video;

public enum RoomState { CONNECTING, CONNECTED, DISCONNECTED }
