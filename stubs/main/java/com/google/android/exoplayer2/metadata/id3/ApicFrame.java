// Stand-in for the ExoPlayer 2.2-era API: metadata.id3.ApicFrame.
package com.google.android.exoplayer2.metadata.id3;

public final class ApicFrame extends Id3Frame {
    public final String mimeType;

    /**
     * ExoPlayer's ApicFrame also takes a description, picture type and picture data; only the MIME
     * type is kept here.
     */
    public ApicFrame(String mimeType) {
        super("APIC");
        this.mimeType = mimeType;
    }
}
