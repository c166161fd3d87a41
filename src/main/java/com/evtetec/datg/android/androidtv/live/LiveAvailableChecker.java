package com.evtetec.datg.android.androidtv.live;

/**
 * Interface for checking determining whether or not the live program path should be rendered.
 */
public interface LiveAvailableChecker {

    /**
     * Check the live availability status.
     *
     * @return The LiveAvailableStatus
     */
    LiveAvailableStatus checkLiveAvailableStatus();
}
