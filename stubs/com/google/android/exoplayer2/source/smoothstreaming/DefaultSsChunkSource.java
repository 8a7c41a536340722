// Stand-in for ExoPlayer 2 (not served here): keeps the player's state; decodes no media.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class DefaultSsChunkSource {
    private DefaultSsChunkSource() {}

    public static final class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {}
    }
}
