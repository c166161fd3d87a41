/*
 * Declares Rx calls for show detail and other layouts, a window of the all-shows list, video
 * player data, and tile groups fetched either with an explicit size or as one page.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer;

import rx.Observable;

public interface ShowService {

    Observable<Layout> requestShowDetails(String showId);

    Observable<Layout> requestDetails(String detailsResource, String layoutType);

    Observable<Layout> requestAllShows(int start, int allShowsSize);

    Observable<VideoPlayer> requestVideoPlayer(String video);

    Observable<AdaptiveTileGroup> requestTileGroup(String tilesResource, int start,
            int size);

    Observable<AdaptiveTileGroup> requestTileGroupPage(String tilesResource, int start);
}
