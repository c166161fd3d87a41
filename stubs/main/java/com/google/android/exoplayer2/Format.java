// Stand-in for the ExoPlayer 2.2-era API: Format.
package com.google.android.exoplayer2;

public final class Format {
    public final int bitrate;
    public final int width;
    public final int height;

    public Format(int bitrate, int width, int height) {
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }
}
