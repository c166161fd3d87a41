package com.evtetec.datg.android.androidtv.endcard.service;

import com.evtetec.datg.nebula.pluto.model.Layout;

import rx.Observable;

/**
 * Provides an interface for services that know how to provide End Card data.
 */
public interface EndCardService {
    /**
     * Requests to receive end card data.
     * @param videoId the id of the current video
     * @param videoListId the id of the list of videos to be displayed in the end card
     * @return an Observable that streams the end card layout
     */
    Observable<Layout> requestEndCard(String videoId, String videoListId);
}
