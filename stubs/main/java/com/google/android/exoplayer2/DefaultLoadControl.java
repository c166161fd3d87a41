// Stand-in for the ExoPlayer 2.2-era API: DefaultLoadControl.
package com.google.android.exoplayer2;

/**
 * Holds no buffering rules here, whereas ExoPlayer's DefaultLoadControl decides when to load and
 * when to start playback from the buffered duration.
 */
public final class DefaultLoadControl implements LoadControl {
}
