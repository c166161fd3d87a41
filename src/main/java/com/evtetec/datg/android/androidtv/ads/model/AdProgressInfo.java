/*
 * Immutable holder: all three values are final and set only through the constructor, stored
 * exactly as passed with no range check.
 */
package com.evtetec.datg.android.androidtv.ads.model;

/**
 * Where an ad starts within its break (ms), its position in the break and the break's number of
 * ad groups.
 */
public class AdProgressInfo {

    private final int startTime;
    private final int position;
    private final int total;

    public AdProgressInfo(int startTime, int position, int total) {
        this.startTime = startTime;
        this.position = position;
        this.total = total;
    }
}
