// Stand-in for the ExoPlayer 2.2-era API: trackselection.AdaptiveVideoTrackSelection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveVideoTrackSelection {
    private AdaptiveVideoTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
        public final int maxInitialBitrate;

        public Factory(BandwidthMeter bandwidthMeter, int maxInitialBitrate, int minDurationForQualityIncreaseMs,
                       int maxDurationForQualityDecreaseMs, int minDurationToRetainAfterDiscardMs, float bandwidthFraction) {
            // Everything but the initial bitrate is ignored here, unlike ExoPlayer's factory.
            this.maxInitialBitrate = maxInitialBitrate;
        }
    }
}
