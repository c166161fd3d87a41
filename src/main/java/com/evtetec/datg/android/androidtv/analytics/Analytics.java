/*
 * Holds four event handlers given at construction and hands them out through accessors. Callers
 * such as the all-shows controller log events through analytics.pageEvents() rather than holding
 * each handler themselves.
 */
package com.evtetec.datg.android.androidtv.analytics;

import com.evtetec.datg.android.androidtv.util.event.AdEventHandler;
import com.evtetec.datg.android.androidtv.util.event.AppEventHandler;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;
import com.evtetec.datg.android.androidtv.util.event.VideoEventHandler;

/**
 * One place to reach the app's event handlers.
 */
public class Analytics {

    private final AdEventHandler adEventHandler;
    private final AppEventHandler appEventHandler;
    private final PageEventHandler pageEventHandler;
    private final VideoEventHandler videoEventHandler;

    /**
     * Handlers are stored as given, with no null check, so a null handler only surfaces when its
     * accessor's result is used.
     */
    public Analytics(AdEventHandler adEventHandler,
                     AppEventHandler appEventHandler,
                     PageEventHandler pageEventHandler,
                     VideoEventHandler videoEventHandler) {
        this.adEventHandler = adEventHandler;
        this.appEventHandler = appEventHandler;
        this.pageEventHandler = pageEventHandler;
        this.videoEventHandler = videoEventHandler;
    }

    public AdEventHandler adEvents() {
        return adEventHandler;
    }

    public PageEventHandler pageEvents() {
        return pageEventHandler;
    }

    public VideoEventHandler videoEvents() {
        return videoEventHandler;
    }
}
