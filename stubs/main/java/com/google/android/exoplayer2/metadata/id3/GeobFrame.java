// Stand-in for the ExoPlayer 2.2-era API: metadata.id3.GeobFrame.
package com.google.android.exoplayer2.metadata.id3;

public final class GeobFrame extends Id3Frame {
    public final String filename;

    /**
     * ExoPlayer's GeobFrame also takes a MIME type, description and data; only the filename is
     * kept here.
     */
    public GeobFrame(String filename) {
        super("GEOB");
        this.filename = filename;
    }
}
