/*
 * Declares an Rx call that fetches the Help module for a URL.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.nebula.pluto.model.module.Help;

import rx.Observable;

public interface HelpService {
    Observable<Help> requestHelp(String url);
}
