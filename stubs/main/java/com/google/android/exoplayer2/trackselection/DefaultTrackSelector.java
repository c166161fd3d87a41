// Stand-in for the ExoPlayer 2.2-era API: trackselection.DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

/**
 * Selects nothing; ExoPlayer's class chooses tracks.
 */
public class DefaultTrackSelector extends TrackSelector {
    public final TrackSelection.Factory adaptiveVideoTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
        this.adaptiveVideoTrackSelectionFactory = adaptiveVideoTrackSelectionFactory;
    }
}
