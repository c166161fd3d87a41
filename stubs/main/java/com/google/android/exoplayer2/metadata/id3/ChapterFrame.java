// Stand-in for the ExoPlayer 2.2-era API: metadata.id3.ChapterFrame.
package com.google.android.exoplayer2.metadata.id3;

public final class ChapterFrame extends Id3Frame {
    public final String chapterId;

    public ChapterFrame(String chapterId) {
        super("CHAP");
        this.chapterId = chapterId;
    }
}
