/*
 * Keyed message text source: init loads it, getMessage looks one up.
 */
package com.evtetec.datg.android.androidtv.config;

public interface MessageRepository {
    void init();

    String getMessage(String key);
}
