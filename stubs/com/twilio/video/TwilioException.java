// Stand-in for Twilio Video Android 1.x (not served here): no media; an error reported by the video service.
package com.twilio.video;

public class TwilioException extends Exception {
    private final int code;

    public TwilioException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
