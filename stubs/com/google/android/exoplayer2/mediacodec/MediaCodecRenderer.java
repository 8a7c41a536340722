// Stand-in for ExoPlayer 2 (not served here): keeps the player's state; decodes no media.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {
    public static class DecoderInitializationException extends Exception {
        /** Null when no decoder was picked. */
        public final String decoderName;
        public final boolean secureDecoderRequired;

        public DecoderInitializationException(String message, Throwable cause, String decoderName, boolean secureDecoderRequired) {
            super(message, cause);
            this.decoderName = decoderName;
            this.secureDecoderRequired = secureDecoderRequired;
        }
    }
}
