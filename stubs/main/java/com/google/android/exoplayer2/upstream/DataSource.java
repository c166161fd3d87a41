// Stand-in for the ExoPlayer 2.2-era API: upstream.DataSource.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
