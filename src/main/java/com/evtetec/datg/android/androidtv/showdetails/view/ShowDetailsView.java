/*
 * Callback contract for a show-details screen. Loaded data arrives through onShowDetailsLoaded,
 * updateBadge, updateBackground and notifyRowAdapters, and a failure through showNetworkError.
 * Requests to move on to the about, error, activation, another show or the player come through the
 * start methods.
 */
package com.evtetec.datg.android.androidtv.showdetails.view;

import android.graphics.drawable.Drawable;

import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Theme;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.About;

public interface ShowDetailsView {

    void onShowDetailsLoaded(Layout layout);

    void updateBadge(Drawable badge);

    void updateBackground(String url);

    void notifyRowAdapters();

    void showNetworkError(String message);

    /**
     * Carries everything the about screen needs: the tagline, the About module and the theme.
     */
    void startAboutShowActivity(String showTagline, About about, Theme theme);

    void startErrorActivity(String errorMessage);

    void startActivationActivity(Video videoContent, VideoEventInfo videoEventInfo);

    void startShowDetailsActivity(String id);

    /**
     * The video and its event info travel together, so playback analytics keep how the video was
     * started.
     */
    void startVideoPlayerActivity(Video video, VideoEventInfo videoEventInfo, String providerLogoUrl);
}
