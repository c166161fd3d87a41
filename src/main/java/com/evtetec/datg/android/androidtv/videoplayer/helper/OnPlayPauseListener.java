/*
 * The callback carries no argument, so the listener is not told whether playback started or
 * paused.
 */
package com.evtetec.datg.android.androidtv.videoplayer.helper;

/**
 * Told when the player is started or paused.
 */
public interface OnPlayPauseListener {
    void onPlayPause();
}
