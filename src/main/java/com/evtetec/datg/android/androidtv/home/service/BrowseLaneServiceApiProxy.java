/*
 * Forwards browse-lane menu requests to ApiProxy with the row count unchanged; no schedulers are
 * applied here, so threading is left to the caller or ApiProxy.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.pluto.model.Layout;

import rx.Observable;

public class BrowseLaneServiceApiProxy implements BrowseLaneService {
    private ApiProxy apiProxy;

    public BrowseLaneServiceApiProxy(ApiProxy apiProxy) {
        this.apiProxy = apiProxy;
    }

    @Override
    public Observable<Layout> requestBrowseLaneMenu(int contentRows) {
        return apiProxy.requestHomeMenuData(contentRows);
    }
}
