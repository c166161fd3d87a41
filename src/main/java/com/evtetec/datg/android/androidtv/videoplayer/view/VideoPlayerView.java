/*
 * Calls the player screen accepts from its controls and player logic: loading, preparing and
 * starting a MediaPlayer for a Video, hiding the player, showing or hiding the end card, moving to
 * its next video, updating the countdown and showing an error screen. PlaybackControlsFragment
 * uses the end-card and countdown calls through the activity it is attached to.
 */
package com.evtetec.datg.android.androidtv.videoplayer.view;

import com.evtetec.datg.android.androidtv.error.ElementError;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

public interface VideoPlayerView {
    void loadVideoPlayer(VideoEventInfo videoEventInfo, Video video, String videoUrl);

    void preparePlayer(MediaPlayer mediaPlayer, Video video, VideoEventInfo videoEventInfo);

    void startVideo(MediaPlayer mediaPlayer, Video video, VideoEventInfo videoEventInfo);

    void hideVideoPlayer();

    void finishActivity();

    void updateCountDownTimer(int seconds);

    void hideEndCardFragment();

    void showEndCardFragment();

    void nextEndCardVideo();

    boolean hasEndCardTiles();

    void showErrorScreen(String title, ElementError trackableError, String message);
}
