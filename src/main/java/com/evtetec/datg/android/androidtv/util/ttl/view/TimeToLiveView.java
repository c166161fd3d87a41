/*
 * Implemented by a screen that shows the time-to-live prompt; TimeToLiveDialogFragment calls
 * startActivation or continueWithoutActivation on it.
 */
package com.evtetec.datg.android.androidtv.util.ttl.view;

import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.nebula.pluto.model.Video;

/**
 * A screen that tells the user their sign-in has expired and lets them sign in again or go on
 * without it.
 */
public interface TimeToLiveView {

    void showTimeToLiveDialog(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo);

    /**
     * Receives the destination, video and event info exactly as they were packed into the dialog's
     * arguments; video and event info may be null.
     */
    void startActivation(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo);

    void continueWithoutActivation();
}
