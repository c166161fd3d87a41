/*
 * initialize must be called before the rest, since the fragment builds its controls there; after
 * that onReady, setCurrentTime, setBufferedProgress and onComplete follow the player, and the
 * countdown methods serve the end card. onKeyDown and onKeyUp return true when the key was
 * consumed.
 */
package com.evtetec.datg.android.androidtv.videoplayer.view;

import android.support.v17.leanback.widget.Action;
import android.view.KeyEvent;

import com.evtetec.datg.android.androidtv.videoplayer.PlayerControlsController;
import com.evtetec.datg.nebula.pluto.model.Video;

/**
 * Interface for View to decouple PlayerControlsController from PlaybackControlsFragment
 */
public interface PlayerControlsView {
    void initialize(PlayerControlsController controller, Video video);
    void onReady(int duration, float[] adMarkers);
    void onComplete();
    void syncPlayPauseButtonState(boolean isPlaying);
    /**
     * Takes a PlaybackControlsRow.PlayPauseAction index directly, where syncPlayPauseButtonState
     * derives one from a boolean.
     */
    void setPlayPauseButtonState(int playPauseButtonState);
    void setBufferedProgress(int progress);
    int getCurrentTime();
    void setCurrentTime(int millis);
    void showClosedCaptionMenu();
    void updateCountDownTimer(int seconds);
    void countDownFinishedStartNext();
    boolean hasEndCardTiles();
    void showPlayerControls();
    Action getSelectedAction();
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);

}
