/*
 * Gives the player SDK's control interface a home inside a class that cannot be instantiated, so
 * it is referred to as MediaController.MediaPlayerControl.
 */
package com.tormezo.widgets;

import com.tormezo.media.CaptionStyle;
import com.tormezo.media.MediaPlayer;

import java.util.Vector;

/** The player SDK's media controls. */
public final class MediaController {

    private MediaController() {
    }

    /** The player as the settings dialogs drive it: playback, volume, audio and subtitle tracks, captions. */
    public interface MediaPlayerControl {
        boolean canPause();

        boolean isPlaying();

        void pause();

        void start();

        /** 0.0 (mute) to 1.0. */
        void setVolume(float volume);

        /**
         * Tracks come back as a Vector, the type TormezoTrackAdapter takes as its list.
         */
        Vector<MediaPlayer.TormezoTrackInfo> getAudioTracks();

        Vector<MediaPlayer.TormezoTrackInfo> getSubtitleTracks();

        void selectAudioTrack(int trackNumber);

        void selectSubtitleTrack(int trackNumber);

        void setCaptionsEnabled(boolean enabled);

        void setCaptionStyle(CaptionStyle style);
    }
}
