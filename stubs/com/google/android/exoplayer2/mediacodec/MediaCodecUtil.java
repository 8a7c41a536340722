// Stand-in for ExoPlayer 2 (not served here): keeps the player's state; decodes no media.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {}

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) { super(cause); }
    }
}
