// Stand-in for the ExoPlayer 2.2-era API: LoadControl.
package com.google.android.exoplayer2;

/**
 * Declares no methods here, whereas ExoPlayer's LoadControl is asked by the player whether to keep
 * loading and when to start playback.
 */
public interface LoadControl {
}
