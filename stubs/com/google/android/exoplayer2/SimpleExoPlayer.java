// Stand-in for ExoPlayer 2 (not served here): keeps the player's state; decodes no media.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare() reports BUFFERING and then READY, each posted to the looper of the thread that made
 * the player; setPlayWhenReady reports at once. Position moves only by seekTo.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private boolean released;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override public void addListener(EventListener listener) { listeners.addIfAbsent(listener); }

    @Override public void removeListener(EventListener listener) { listeners.remove(listener); }

    @Override public void prepare(MediaSource source) {
        mediaSource = source;
        post(STATE_BUFFERING);
        post(STATE_READY);
    }

    @Override public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        playWhenReady = play;
        // Reported at once, as the real player does; a listener added later does not hear it.
        if (!released) for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }

    @Override public int getPlaybackState() { return state; }

    @Override public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        if (mediaSource != null && !released) {
            handler.post(() -> { for (EventListener l : listeners) l.onPositionDiscontinuity(); });
        }
    }

    @Override public long getCurrentPosition() { return positionMs; }

    @Override public void release() {
        released = true;
        mediaSource = null;
        state = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void post(final int newState) {
        if (released) return;
        handler.post(() -> {
            if (released) return;
            state = newState;
            for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        });
    }
}
