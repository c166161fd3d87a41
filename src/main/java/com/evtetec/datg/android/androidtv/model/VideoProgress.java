/*
 * Immutable pair of a watch position and a completion flag, set once in the constructor and only
 * read afterward.
 */
package com.evtetec.datg.android.androidtv.model;

/**
 * How far a video has been watched (milliseconds) and whether it was watched to the end.
 */
public class VideoProgress {

    /**
     * Taken as given: a negative value is stored unchanged.
     */
    private final int progress;
    private final boolean complete;

    public VideoProgress(int progress, boolean complete) {
        this.progress = progress;
        this.complete = complete;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isComplete() {
        return complete;
    }
}
