/*
 * Works out the text, visibility flags and lock state for one video tile, picking between show
 * fields and video fields by brand, mixed-content flag and long-form flag. The constructor injects
 * the authentication manager and brand through the application component, and each getter then
 * reads only those values and the constructor arguments.
 */
package com.evtetec.datg.android.androidtv.common;

import android.content.Context;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.util.GeneralUtil;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.pluto.model.Show;
import com.evtetec.datg.nebula.pluto.model.Video;

import javax.inject.Inject;

public class VideoTileHelper {

    @Inject
    AuthenticationManager authenticationManager;

    @Inject
    Brand brand;

    private final Context context;
    private final Video video;
    private final Show show;
    private final boolean isMixedContent;
    private final boolean isLongForm;

    public VideoTileHelper(Context context, Video video, Show show, boolean isMixedContent, boolean isLongForm) {
        this.context = context;
        this.video = video;
        this.show = show;
        this.isMixedContent = isMixedContent;
        this.isLongForm = isLongForm;

        // Injection runs inside the constructor, so brand and authenticationManager are set before
        // any getter that compares against Brand.ABC or checks authentication.
        AndroidTvApplication androidTvApplication = AndroidTvApplication.get(context);
        androidTvApplication.getApplicationComponent()
            .plus(new MainActivityModule())
            .inject(this);
    }


    public String getName() {
        return show.getTitle();
    }


    public boolean getNameVisibility() {
        return isMixedContent;
    }


    public String getTitle() {
        // Example: mixed content, the ABC brand and a long-form video together give the show
        // title. If any one of the three is false, the video's own title is used.
        return isMixedContent && Brand.ABC.equals(brand) && isLongForm ? show.getTitle() : video.getTitle();
    }

    public String getShowTitle() {
        return show.getTitle();
    }


    /**
     * False only when all three hold: the video is long form, the show is a daily show, and the
     * row is not mixed content.
     */
    public boolean getTitleVisibility() {
        return
            !isLongForm ||
            !show.isDailyShow() ||
            isMixedContent;
    }


    public String getEpisodeNumber() {
        return show.isDailyShow() ?
            GeneralUtil.formatAirTime(video, isMixedContent) :
            GeneralUtil.formatEpisodeNumber(context, video, isMixedContent);
    }


    public String getDescription() {
        return video.getDescription();
    }


    public String getMeta() {
        return (Brand.ABC.equals(brand) && isLongForm) ?
            GeneralUtil.formatEpisodeSubtitle(context, video) :
            GeneralUtil.millisecondsToMetaFormat(video.getDuration());
    }


    /**
     * A tile is locked only when a manager was injected, the latest status is not authenticated,
     * and the video requires authentication. With no manager, the tile is never locked.
     */
    public boolean isLocked() {
        return (
            authenticationManager != null &&
            !AuthenticationUtil.isAuthenticated(authenticationManager.getLatestAuthenticatedStatus()) &&
            AuthenticationUtil.contentRequiresAuthentication(video)
        );
    }

}
