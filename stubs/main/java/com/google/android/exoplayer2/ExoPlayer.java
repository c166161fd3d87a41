// Stand-in for the ExoPlayer 2.2-era API: ExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares only part of ExoPlayer's interface: the library's also has getPlaybackState() and other
 * methods this stub lacks.
 */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onLoadingChanged(boolean isLoading);
        void onTimelineChanged(Timeline timeline, Object manifest);
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayerError(ExoPlaybackException error);
        void onPositionDiscontinuity();
    }

    void addListener(EventListener listener);
    void removeListener(EventListener listener);
    void prepare(MediaSource mediaSource);
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    void seekTo(long positionMs);
    void stop();
    void release();
    long getDuration();
    long getCurrentPosition();
    int getBufferedPercentage();
}
