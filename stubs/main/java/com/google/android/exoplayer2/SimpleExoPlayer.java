// Stand-in for the ExoPlayer 2.2-era API: com.google.android.exoplayer2.SimpleExoPlayer, playing an HLS source's playlist on the player SDK stand-in's clock.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.tormezo.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
        void onRenderedFirstFrame();
    }

    private final List<EventListener> listeners = new ArrayList<>();
    private VideoListener videoListener;
    private MetadataRenderer.Output metadataOutput;
    private TextRenderer.Output textOutput;
    private MediaPlayer player;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int videoScalingMode;
    private float volume = 1f;
    private Format videoFormat;
    private TrackSelectionArray trackSelections;

    /**
     * Both arguments are ignored and no renderers are built, whereas in ExoPlayer the track
     * selector picks the tracks that the renderers play.
     */
    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
    }

    public void setVideoListener(VideoListener listener) { videoListener = listener; }
    public VideoListener getVideoListener() { return videoListener; }
    public void setMetadataOutput(MetadataRenderer.Output output) { metadataOutput = output; }
    public void setTextOutput(TextRenderer.Output output) { textOutput = output; }

    @Override
    public void addListener(EventListener listener) { listeners.add(listener); }

    @Override
    public void removeListener(EventListener listener) { listeners.remove(listener); }

    @Override
    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        // Only an HlsMediaSource is accepted here, and any other source throws ClassCastException,
        // whereas ExoPlayer prepares any MediaSource.
        final HlsMediaSource source = (HlsMediaSource) mediaSource;
        final long loadStarted = SystemClock.elapsedRealtime();
        final DataSpec dataSpec = new DataSpec(source.manifestUri);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                long now = SystemClock.elapsedRealtime();
                if (source.eventListener != null) {
                    source.eventListener.onLoadCompleted(dataSpec, 1, 0, videoFormat, 0, null, 0, mp.getDuration(),
                            now, now - loadStarted, 0);
                }
                for (EventListener l : new ArrayList<>(listeners)) {
                    l.onTimelineChanged(new Timeline(Math.max(0, mp.getDuration())), source.manifestUri);
                    l.onTracksChanged(new TrackGroupArray(1), trackSelections);
                    l.onLoadingChanged(false);
                }
                setState(STATE_READY);
                // a stream with a caption track reports its (so far empty) cues
                if (textOutput != null && mp.hasCaptions()) textOutput.onCues(Collections.<Cue>emptyList());
                if (playWhenReady) mp.start();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoFormat = new Format(mp.getPlaybackBitrate(), width, height);
                final Format selected = videoFormat;
                trackSelections = new TrackSelectionArray(new TrackSelection() {
                    @Override
                    public Format getSelectedFormat() {
                        return selected;
                    }
                });
                if (videoListener != null) {
                    // Rotation 0 and ratio 1 are fixed here, and first-frame is reported on every
                    // size change, whereas ExoPlayer passes the real values and reports
                    // first-frame when a frame is first drawn to the surface.
                    videoListener.onVideoSizeChanged(width, height, 0, 1f);
                    videoListener.onRenderedFirstFrame();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ExoPlaybackException error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE,
                        new IOException("stream error " + what + "/" + extra), -1);
                for (EventListener l : new ArrayList<>(listeners)) l.onPlayerError(error);
                setState(STATE_IDLE);
                return true;
            }
        });
        // each asset boundary comes as an ID3 text frame "<assetId>_<assetId>_<hex slice>"
        player.setOnTormezoMetadataListener(new MediaPlayer.OnTormezoMetadataListener() {
            @Override
            public boolean onTormezoMetadata(MediaPlayer mp, MediaPlayer.TormezoMetadata metadata) {
                if (metadataOutput != null && metadata != null) {
                    String value = metadata.getAssetID() + "_" + metadata.getAssetID() + "_"
                            + Integer.toHexString(metadata.getSliceNumber());
                    metadataOutput.onMetadata(new Metadata(Collections.singletonList(new TextInformationFrame(value))));
                }
                return true;
            }
        });
        try {
            player.setDataSource(source.manifestUri.toString());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        if (source.eventListener != null) {
            source.eventListener.onLoadStarted(dataSpec, 1, 0, null, 0, null, 0, 0, loadStarted);
        }
        for (EventListener l : new ArrayList<>(listeners)) l.onLoadingChanged(true);
        setState(STATE_BUFFERING);
        player.prepareAsync();
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (player != null && state == STATE_READY) {
            if (playWhenReady) player.start(); else player.pause();
        }
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() { return playWhenReady; }

    @Override
    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo((int) positionMs);
            for (EventListener l : new ArrayList<>(listeners)) l.onPositionDiscontinuity();
        }
    }

    @Override
    public void stop() {
        if (player != null) player.stop();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releasePlayer();
        listeners.clear();
    }

    private void releasePlayer() {
        if (player != null) player.release();
        player = null;
        state = STATE_IDLE;
    }

    /**
     * An unknown duration gives -1 here, whereas ExoPlayer gives C.TIME_UNSET.
     */
    @Override
    public long getDuration() { return player == null || player.getDuration() < 0 ? -1 : player.getDuration(); }

    @Override
    public long getCurrentPosition() { return player == null ? 0 : player.getCurrentPosition(); }

    /**
     * Gives only 0 or 100 here, whereas ExoPlayer works the percentage out from the buffered
     * position against the duration.
     */
    @Override
    public int getBufferedPercentage() { return state == STATE_READY || state == STATE_ENDED ? 100 : 0; }

    public Format getVideoFormat() { return videoFormat; }

    public TrackSelectionArray getCurrentTrackSelections() { return trackSelections; }

    public int getVideoScalingMode() { return videoScalingMode; }

    /**
     * The mode is only stored and never passed to the player, whereas ExoPlayer hands it to its
     * video renderers.
     */
    public void setVideoScalingMode(int videoScalingMode) { this.videoScalingMode = videoScalingMode; }

    public float getVolume() { return volume; }

    /**
     * Reaches only the current player, so prepare's new MediaPlayer does not get it, whereas
     * ExoPlayer keeps the volume across prepare.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    /**
     * The holder is not kept, so it is lost when prepare makes a new player, whereas ExoPlayer
     * keeps its surface across prepare.
     */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }
}
