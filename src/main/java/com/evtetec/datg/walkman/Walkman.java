/*
 * Declares the low-level video player behind MediaPlayer. It takes a URL data source, prepares
 * through an Observable, and offers playback, looping, scaling, volume, quality and caption
 * controls. RxJava observables report completion, video size changes, info pairs, error pairs,
 * buffering, metadata and seeks. ClientSideAds.prepare receives two of these players and
 * ServerSideAds.prepare one, each alongside a MediaPlayer.
 */
package com.evtetec.datg.walkman;

import android.view.SurfaceHolder;
import android.view.View;

import com.evtetec.datg.walkman.model.Metadata;

import kotlin.Pair;

import rx.Observable;

@SuppressWarnings("UnusedDeclaration")
public interface Walkman {

    void setDataSource(String url);

    void stop();

    void setScreenOnWhilePlaying(boolean screenOnWhilePlaying);

    void reset();

    void setStreamQuality(int quality);

    /**
     * Accepts any View, unlike MediaPlayer's RelativeLayout variant.
     */
    void setCaptionLayout(View layout);

    void pause();

    boolean isLooping();

    int getStreamQuality();

    void setLooping(boolean shouldLoop);

    void setVideoScalingMode(int videoScalingMode);

    int getVideoWidth();

    int getVideoHeight();

    int getDuration();

    void setVolume(float value1, float value2);

    void release();

    int getCurrentPosition();

    boolean isPlaying();

    /**
     * Seeking comes in two forms: this one returns an Observable emitting this Walkman, while
     * seekTo returns nothing.
     */
    Observable<Walkman> seekToObserver(int position);

    void seekTo(int position);

    void start();

    void setDisplay(SurfaceHolder videoHolder);

    Observable<Walkman> prepare();

    Observable<Walkman> completionObserver();

    Observable<Pair<Integer, Integer>> videoSizeChangedObserver();

    Observable<Pair<String, String>> infoObserver();

    Observable<Pair<Integer, Integer>> errorObserver();

    Observable<Integer> bufferingUpdateObserver();

    Observable<Metadata> metadataObserver();

    Observable<Walkman> seekObserver();

    void setCaptionStyle(CaptionStyle captionStyle);

    /**
     * Only Walkman exposes a caption-availability query; MediaPlayer has no counterpart.
     */
    boolean hasCaptions();

    void setCaptionsEnabled(boolean enabled);

    void setCaptionPreviewText(int windowAttr, int windowBg, String foreground);
}
