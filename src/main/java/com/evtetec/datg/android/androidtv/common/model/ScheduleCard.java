/*
 * Immutable holder that pairs a schedule video with whether it is airing now and the logo string
 * that Glide loads. SchedulePresenter reads all three when it binds a card.
 */
package com.evtetec.datg.android.androidtv.common.model;

import com.evtetec.datg.nebula.pluto.model.Video;

public class ScheduleCard {

    private final Video video;
    private final boolean isOnNow;
    private final String affiliateLogo;

    public ScheduleCard(Video video, boolean isOnNow, String affiliateLogo) {
        this.video = video;
        this.isOnNow = isOnNow;
        this.affiliateLogo = affiliateLogo;
    }

    public Video getVideo() {
        return video;
    }

    public boolean isOnNow() {
        return isOnNow;
    }

    public String getAffiliateLogo() {
        return affiliateLogo;
    }

}
