// Stand-in for the ExoPlayer 2.2-era API: metadata.id3.ChapterTocFrame.
package com.google.android.exoplayer2.metadata.id3;

public final class ChapterTocFrame extends Id3Frame {
    public final String elementId;

    public ChapterTocFrame(String elementId) {
        super("CTOC");
        this.elementId = elementId;
    }
}
