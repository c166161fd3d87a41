/*
 * Declares the content player facade. It has imperative controls much like Walkman's, and RxJava
 * observables for preparation, completion, seeks, errors, buffering, position updates, crossed
 * boundaries, content, metadata and authorization changes. It also has accessors for its Ads,
 * captions and telemetry events. An implementation is passed to ClientSideAds.prepare and
 * ServerSideAds.prepare, so the ad layer works through this interface rather than through a
 * concrete player.
 */
package com.evtetec.datg.novacorps.player.factory;

import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.evtetec.datg.groot.telemetry.AdEvent;
import com.evtetec.datg.groot.telemetry.VideoEvent;
import com.evtetec.datg.nebula.entitlement.model.PlayManifest;
import com.evtetec.datg.novacorps.player.ad.Ads;
import com.evtetec.datg.walkman.CaptionStyle;
import com.evtetec.datg.walkman.model.Metadata;

import kotlin.Pair;

import rx.Observable;

@SuppressWarnings("UnusedDeclaration")
public interface MediaPlayer {

    void start();

    void setDisplay(SurfaceHolder videoHolder);

    void seekTo(int milliseconds);

    void stop();

    void setScreenOnWhilePlaying(boolean on);

    void reset();

    void setStreamQuality(int quality);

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
     * Same shape as AdControls.startAt and seekToObserver, so the player and the ad controls
     * accept identical start and seek calls.
     */
    void startAt(int position, boolean audioOnly);

    Observable<MediaPlayer> seekToObserver(int position);

    Observable<MediaPlayer> prepare();

    Observable<MediaPlayer> completionObserver();

    Observable<Pair<Integer, Integer>> videoSizeChangedObserver();

    Observable<Pair<String, String>> infoObserver();

    Observable<Pair<Integer, Integer>> errorObserver();

    Observable<Integer> bufferingUpdateObserver();

    Observable<Integer> positionUpdatedObserver();

    /**
     * Takes the caller's array of boundary positions and emits an Integer per crossing.
     */
    Observable<Integer> positionBoundaryCrossedObserver(int[] boundaries);

    Observable<Metadata> contentChangedObserver();

    Observable<Metadata> metadataObserver();

    Observable<MediaPlayer> seekObserver();

    Observable<PlayManifest> authorizationUpdatedObserver();

    String getThumbnailUrlForTime(int position);

    /**
     * Same queries as AdControls.isInAd and canPause, so the player can answer them directly.
     */
    boolean isInAd();

    boolean canPause();

    Ads getAds();

    void setCaptionsEnabled(boolean enabled);

    void setCaptionStyle(CaptionStyle style);

    /**
     * Takes a RelativeLayout, whereas Walkman.setCaptionLayout accepts any View.
     */
    void setCaptionLayout(RelativeLayout layout);

    void setCaptionPreviewText(int windowAttr, int windowBg, String foreground);
    VideoEvent getVideoEvent();
    AdEvent getAdEvent();
}
