// Stand-in for the ExoPlayer 2.2-era API: upstream.DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
    @Override
    public long getBitrateEstimate() {
        // Always -1 here; ExoPlayer's meter estimates from finished transfers.
        return -1;
    }
}
