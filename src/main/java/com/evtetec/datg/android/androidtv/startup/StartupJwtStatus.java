/*
 * Immutable value pairing a JWT string with a flag telling whether that token is already saved;
 * both are fixed at construction.
 */
package com.evtetec.datg.android.androidtv.startup;

public class StartupJwtStatus {

    private final String jwt;
    private final boolean alreadySaved;

    public StartupJwtStatus(String jwt, boolean alreadySaved) {
        this.jwt = jwt;
        this.alreadySaved = alreadySaved;
    }

    public String getJwt() {
        return jwt;
    }

    public boolean isAlreadySaved() {
        return alreadySaved;
    }
}
