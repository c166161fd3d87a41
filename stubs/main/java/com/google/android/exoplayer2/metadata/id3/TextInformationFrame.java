// Stand-in for the ExoPlayer 2.2-era API: metadata.id3.TextInformationFrame.
package com.google.android.exoplayer2.metadata.id3;

public final class TextInformationFrame extends Id3Frame {
    public final String value;

    public TextInformationFrame(String value) {
        // The id is always TXXX here, unlike ExoPlayer, where the frame id is an argument.
        super("TXXX");
        this.value = value;
    }
}
