// Stand-in for the ExoPlayer 2.2-era API: metadata.id3.CommentFrame.
package com.google.android.exoplayer2.metadata.id3;

public final class CommentFrame extends Id3Frame {
    public final String text;

    /**
     * ExoPlayer's CommentFrame also takes a language and a description; only the text is kept
     * here.
     */
    public CommentFrame(String text) {
        super("COMM");
        this.text = text;
    }
}
