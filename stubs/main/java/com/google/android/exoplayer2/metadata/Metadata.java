// Stand-in for the ExoPlayer 2.2-era API: metadata.Metadata.
package com.google.android.exoplayer2.metadata;

import java.util.Arrays;
import java.util.List;

public final class Metadata {
    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(List<? extends Entry> entries) {
        this.entries = entries.toArray(new Entry[0]);
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }

    @Override
    public String toString() {
        return Arrays.toString(entries);
    }
}
