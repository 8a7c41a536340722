// Stand-in for ExoPlayer 2 (not served here): keeps the player's state; decodes no media.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class SsMediaSource implements MediaSource {
    /** eventListener: the app passes null; its real type is not stood in. */
    public SsMediaSource(Uri manifestUri, DefaultDataSourceFactory manifestDataSourceFactory,
                         DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler, Object eventListener) {
    }
}
