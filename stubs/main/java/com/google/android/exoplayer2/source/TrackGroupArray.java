// Stand-in for the ExoPlayer 2.2-era API: source.TrackGroupArray.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    /**
     * ExoPlayer's TrackGroupArray is built from TrackGroups; here it holds only a count.
     */
    public TrackGroupArray(int length) {
        this.length = length;
    }
}
