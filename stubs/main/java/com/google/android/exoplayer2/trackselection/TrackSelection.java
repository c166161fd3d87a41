// Stand-in for the ExoPlayer 2.2-era API: trackselection.TrackSelection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

public interface TrackSelection {
    interface Factory {
    }

    Format getSelectedFormat();
}
