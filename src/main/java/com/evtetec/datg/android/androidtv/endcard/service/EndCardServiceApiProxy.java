/*
 * Implements EndCardService by passing each end card request, with its video id and video list id
 * unchanged, to the ApiProxy bridge given at construction, and returning that Observable as is.
 */
package com.evtetec.datg.android.androidtv.endcard.service;

import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.pluto.model.Layout;

import rx.Observable;

/**
 * Makes calls to the service available from the ApiProxy bridge.
 */
public class EndCardServiceApiProxy implements EndCardService {

    private ApiProxy apiProxy;

    public EndCardServiceApiProxy(ApiProxy apiProxy) {
        this.apiProxy = apiProxy;
    }

    @Override
    public Observable<Layout> requestEndCard(String videoId, String videoListId) {
        return apiProxy.requestEndCard(videoId, videoListId);
    }
}
