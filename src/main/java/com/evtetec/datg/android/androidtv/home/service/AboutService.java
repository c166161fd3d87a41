/*
 * Declares an Rx call that fetches the About module for a URL.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.nebula.pluto.model.module.About;

import rx.Observable;

public interface AboutService {
    Observable<About> requestAbout(String url);
}
