// Stand-in for the ExoPlayer 2.2-era API: Timeline.
package com.google.android.exoplayer2;

/**
 * ExoPlayer's Timeline is abstract, made of windows and periods; this one holds a single duration.
 */
public class Timeline {
    private final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
