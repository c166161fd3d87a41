/*
 * Fills the title and subtitle of the playback controls' description area from a Video, using an
 * injected Brand to format long-form episode titles. Injection runs in the constructor, so brand
 * is set before any bind reads it.
 */
package com.evtetec.datg.android.androidtv.videoplayer.presenter;

import android.content.Context;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.util.GeneralUtil;
import com.evtetec.datg.android.androidtv.util.ViewUtil;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.pluto.model.Video;

import javax.inject.Inject;

public class DescriptionPresenter extends android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter {

    /**
     * Set by DescriptionPresenter_MembersInjector during the constructor's inject call; only the
     * long-form branch reads it.
     */
    @Inject
    Brand brand;

    public DescriptionPresenter(Context context) {
        AndroidTvApplication.get(context).getApplicationComponent().plus(new MainActivityModule()).inject(this);
    }

    @Override
    protected void onBindDescription(android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter.a_3 vh, Object item) {
        if (vh != null) {
            // Items that are not Video instances leave the title and subtitle views untouched.
            if (item instanceof Video) {
                Video video = (Video) item;

                String titleText;
                String subtitleText;
                Context context = vh.view.getContext();
                // Long-form videos get a formatted episode title and subtitle; any other video
                // shows its plain title with its duration converted to metadata text.
                if (GeneralUtil.isLongFormVideo(video)) {
                    titleText = GeneralUtil.formatEpisodeTitle(context, brand, video);
                    subtitleText = GeneralUtil.formatEpisodeSubtitle(context, video);
                } else {
                    titleText = video.getTitle();
                    subtitleText = GeneralUtil.millisecondsToMetaFormat(video.getDuration());
                }
                ViewUtil.setText(vh.getTitle(), titleText);
                ViewUtil.setText(vh.getSubtitle(), subtitleText);
            }
        }
    }
}
