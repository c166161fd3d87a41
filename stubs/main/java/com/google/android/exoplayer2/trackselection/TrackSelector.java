// Stand-in for the ExoPlayer 2.2-era API: trackselection.TrackSelector.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
