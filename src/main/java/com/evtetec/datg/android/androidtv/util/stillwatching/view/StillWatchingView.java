/*
 * Commands a player screen implements so StillWatchingDialogFragment and its host can drive the
 * still-watching prompt.
 */
package com.evtetec.datg.android.androidtv.util.stillwatching.view;

/**
 * A player screen that asks whether the viewer is still watching.
 */
public interface StillWatchingView {

    void continueWatching();

    void stopWatching();

    void startTimer();

    void showStillWatchingDialog();

    void hideStillWatchingDialog();
}
