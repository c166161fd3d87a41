/*
 * Maps each ShowService call onto ApiProxy, converting layout type names to
 * LayoutParams.LayoutType and filling in the page size for tile group pages; unlike the About and
 * Help services, it sets no schedulers, so threading is left to the caller or ApiProxy.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer;
import com.evtetec.datg.nebula.pluto.param.LayoutParams;

import rx.Observable;

public class ShowServiceApiProxy implements ShowService {

    private ApiProxy apiProxy;

    public ShowServiceApiProxy(ApiProxy apiProxy) {
        this.apiProxy = apiProxy;
    }

    @Override
    public Observable<Layout> requestShowDetails(final String showId) {
        // A show id is requested as a details layout with the fixed SHOW layout type.
        return apiProxy.requestDetails(showId, LayoutParams.LayoutType.SHOW);
    }

    @Override
    public Observable<Layout> requestDetails(final String detailsResource,
            final String layoutType) {
        return apiProxy.requestDetails(detailsResource, LayoutParams.LayoutType.getLayoutType(layoutType));
    }

    @Override
    public Observable<Layout> requestAllShows(int start, int allShowsSize) {
        return apiProxy.requestAllShows(start, allShowsSize);
    }

    @Override
    public Observable<VideoPlayer> requestVideoPlayer(String video) {
        return apiProxy.requestVideoPlayer(video);
    }

    @Override
    public Observable<AdaptiveTileGroup> requestTileGroup(String tilesResource, int start,
            int size) {
        return apiProxy.requestTileGroup(tilesResource, start, size);
    }

    @Override
    public Observable<AdaptiveTileGroup> requestTileGroupPage(String tilesResource, int start) {
        // The size comes from ConfigurationManagerUtil.getShowDetailPageSize on each call, so this
        // is requestTileGroup with that configured size in place of an explicit one.
        return apiProxy.requestTileGroup(tilesResource, start, ConfigurationManagerUtil
                .getShowDetailPageSize());
    }

}
