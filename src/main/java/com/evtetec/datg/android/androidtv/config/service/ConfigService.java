/*
 * Declares one asynchronous initialization call whose Boolean result arrives through an
 * Observable.
 */
package com.evtetec.datg.android.androidtv.config.service;

import rx.Observable;

public interface ConfigService {
    Observable<Boolean> initialize();
}
