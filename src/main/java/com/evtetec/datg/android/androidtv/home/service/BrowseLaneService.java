/*
 * Declares an Rx call for the home browse-lane menu layout, given a row count.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.nebula.pluto.model.Layout;

import rx.Observable;

public interface BrowseLaneService {
    Observable<Layout> requestBrowseLaneMenu(int contentRows);
}
