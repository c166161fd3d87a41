// Stand-in for the ExoPlayer 2.2-era API: source.MediaSource.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
