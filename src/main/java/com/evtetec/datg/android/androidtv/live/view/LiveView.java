package com.evtetec.datg.android.androidtv.live.view;

import android.app.Activity;

import com.evtetec.datg.android.androidtv.error.ElementError;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

/**
 * Callbacks the live controller uses to reach the hosting screen.
 */
public interface LiveView {

    /**
     * Sets the display for the video
     *
     * @param mp the media player to set the display on
     */
    void setDisplay(MediaPlayer mp);

    /**
     * Shows an error message
     *
     * @param message      error message to show
     * @param elementError ElementError of the response
     * @param errorCode    error code of the response
     */
    void showError(String message, ElementError elementError, String errorCode);

    /**
     * Shows a network error message
     *
     * @param message the error message
     */
    void showNetworkError(String message);

    /**
     * Safe to call when the progress bar view is missing.
     */
    void hideProgressBar();

    /**
     * Gives the controller an Activity for dialogs and activity launches.
     */
    Activity getActivity();

}
