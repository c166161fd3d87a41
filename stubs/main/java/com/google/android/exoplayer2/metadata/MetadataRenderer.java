// Stand-in for the ExoPlayer 2.2-era API: metadata.MetadataRenderer.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {
    private MetadataRenderer() {
    }

    public interface Output {
        void onMetadata(Metadata metadata);
    }
}
