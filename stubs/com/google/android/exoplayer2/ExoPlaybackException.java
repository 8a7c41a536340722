// Stand-in for ExoPlayer 2 (not served here): keeps the player's state; decodes no media.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_RENDERER = 1;

    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    /** The cause, for a TYPE_RENDERER error. */
    public Exception getRendererException() {
        if (type != TYPE_RENDERER) throw new IllegalStateException();
        return (Exception) getCause();
    }
}
