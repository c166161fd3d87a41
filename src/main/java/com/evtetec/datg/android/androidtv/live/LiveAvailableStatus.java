package com.evtetec.datg.android.androidtv.live;

/**
 * Indication of whether or not to show the live program path. It can exclude the user from
 * selecting the path or notify them that one of authorization steps is missing - can be
 * UNAUTHENTICATED or Service Provider selection required.
 */
public enum LiveAvailableStatus {
    /**
     * UNAUTHENTICATED is never produced by the checkers; LiveManager sets it.
     */
    GO_LIVE, SELECT_AFFILIATE, LIVE_NOT_AVAILABLE, UNAUTHENTICATED
}
