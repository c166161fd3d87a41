/*
 * Declares what an end card screen must offer its controller: accept the controller, render a
 * loaded Layout, react to a video load event, set its header text and expose its Context.
 */
package com.evtetec.datg.android.androidtv.endcard.view;

import android.content.Context;

import com.evtetec.datg.android.androidtv.endcard.EndCardController;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Video;

public interface EndCardView {
    void initialize(EndCardController controller);

    void onEndCardLoaded(Layout layout);

    void onLoadVideo(VideoEventInfo eventInfo, Video currentVideo);

    void updateHeaderView(String title, String subtitle);

    Context getContext();
}
