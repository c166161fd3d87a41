// Stand-in for the ExoPlayer 2.2-era API: source.hls.HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** An HLS stream at a URI; the player reads its playlist and reports loads to the event listener. */
public final class HlsMediaSource implements MediaSource {
    public final Uri manifestUri;
    public final Handler eventHandler;
    public final AdaptiveMediaSourceEventListener eventListener;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount,
                          Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        // The data source factory and retry count are ignored here; ExoPlayer loads and retries
        // with them.
        this.manifestUri = manifestUri;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}
