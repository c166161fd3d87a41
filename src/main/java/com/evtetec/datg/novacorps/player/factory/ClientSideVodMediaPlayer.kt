/*
 * Plays a VOD content stream on one Walkman while a second Walkman, wrapped in a QueuePlayer,
 * plays client-side ad breaks managed by ClientSideAds. Position, duration, playing state and
 * stream quality come from the ads player while clientSideAds reports an ad, and from the content
 * player otherwise. Telemetry goes to videoEvent: a one-second ticker reports progress, and load,
 * seek and completion are tracked with observable operators. setDisplay must run before prepare,
 * and the first start plays an unwatched pre-roll before content begins.
 */
package com.evtetec.datg.novacorps.player.factory

import android.view.SurfaceHolder
import android.webkit.WebView

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.telemetry.AdEvent
import com.evtetec.datg.groot.telemetry.VideoEvent
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.entitlement.model.PlayManifest
import com.evtetec.datg.novacorps.player.ad.Ads
import com.evtetec.datg.novacorps.player.ad.ClientSideAds
import com.evtetec.datg.novacorps.player.event.trackCompleted
import com.evtetec.datg.novacorps.player.event.trackPlayerLoaded
import com.evtetec.datg.novacorps.player.event.trackSeek
import com.evtetec.datg.novacorps.player.util.Util
import com.evtetec.datg.walkman.Walkman
import com.evtetec.datg.walkman.model.Metadata

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * MediaPlayer implementation for VOD streams with client-side ads.
 *
 * @param player The [Walkman] instance that will play contend
 * @param adsPlayer The [Walkman] instance that will play ads
 * @param clientSideAds The [ClientSideAds] instance that controls client side ads
 */
internal class ClientSideVodMediaPlayer internal constructor(
        private val player: Walkman,
        adsPlayer: Walkman,
        private val clientSideAds: ClientSideAds,
        assetUrl: String,
        private val webView: WebView?,
        private val videoId: String,
        private val adBreaks: List<AdBreak>,

        /** Telemetry support */
        private val videoEvent: VideoEvent,
        private val adEvent: AdEvent
) : BaseMediaPlayer(player) {

    /**
     * Ads-only player.
     */
    val adsPlayer: QueuePlayer = QueuePlayer(adsPlayer)

    /**
     * Kotlin reads the ads property through this getter, so every ads call in start reaches the
     * same clientSideAds instance.
     */
    override fun getAds(): Ads = clientSideAds

    /**
     * Holds every subscription this player creates (ticker, completion, ad-break observers,
     * metadata, seeks), so release can cancel them all at once.
     */
    private val compositeSubscription = CompositeSubscription()

    /**
     * Set by setDisplay; prepare fails while it is null.
     */
    var surfaceHolder: SurfaceHolder? = null
    /**
     * Makes the setup in start run only once: observer subscriptions, the pre-roll check and
     * playbackStart.
     */
    var startedPlayback = false
    /**
     * Latest metadata from metadataObserver, used for thumbnail URLs; it stays null until the
     * first emission.
     */
    var currentMetadata: Metadata? = null


    init {
        player.setDataSource(assetUrl)

        // Counts only ticks where content is playing outside an ad, so pauses and ads do not
        // advance it; after 30 such ticks one progress event is sent and the count restarts at 0.
        var timeCounter = 0;
        compositeSubscription.add(Observable.interval(1, TimeUnit.SECONDS)
                .filter { isPlaying && !isInAd }
                .map { ++timeCounter } // update event every 30 seconds
                .filter { it >= 30 }
                .map {
                    videoEvent.progress(player.currentPosition, player.streamQuality.toDouble())
                    timeCounter = 0
                }.subscribe())

        // The position passed to trackCompleted is read when each completion is emitted, not when
        // this subscription is made.
        compositeSubscription.add(completionObserver().flatMap { Observable.just(it).trackCompleted(videoEvent, player.currentPosition) }.subscribe())
    }

    override fun getVideoEvent(): VideoEvent {
        return videoEvent
    }

    override fun getAdEvent(): AdEvent {
        return adEvent
    }

    override fun prepare(): Observable<MediaPlayer> {
        // Hands both players, the surface, web view and breaks to clientSideAds right away, not on
        // subscription, then wraps the base prepare with a load event at position 0.
        return surfaceHolder?.let { holder ->
            clientSideAds.prepare(this, player, adsPlayer, holder, webView, adBreaks, videoId, adEvent)
            super.prepare().trackPlayerLoaded(videoEvent, 0)
        } ?: Observable.error(IllegalStateException("SurfaceHolder is null"))
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        this.surfaceHolder = holder

        // The surface goes to whichever player is showing video now.
        if (isInAd) {
            adsPlayer.setDisplay(holder)
        } else {
            super.setDisplay(holder)
        }
    }

    override fun setCaptionsEnabled(enabled: Boolean) {
        super.setCaptionsEnabled(enabled)

        // The caption event uses the content position, even during an ad.
        if (enabled) {
            videoEvent.ccEnable(player.currentPosition)
        } else {
            videoEvent.ccDisable(player.currentPosition)
        }
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        // Both players get the flag so it holds across switches between ads and content.
        adsPlayer.setScreenOnWhilePlaying(screenOn)
        player.setScreenOnWhilePlaying(screenOn)
    }

    override fun start() {
        Groot.info("Starting playback")
        if (!startedPlayback) {
            startedPlayback = true

            compositeSubscription.add(ads.adBreakStartedObserver().subscribe())
            compositeSubscription.add(ads.adBreakCompletedObserver().subscribe())
            compositeSubscription.add(ads.adBreakProgressObserver().subscribe())

            compositeSubscription.add(metadataObserver().subscribe { updatedMetadata ->
                currentMetadata = updatedMetadata
            })

            // If an unwatched break starts at 0, content is not started here, and playbackStart is
            // delayed until the first ad break completes.
            val firstBreak = ads.getAdBreakForPosition(0)

            if (firstBreak != null && !firstBreak.hasBeenWatched) {
                Groot.debug("starting first ad break")
                // Play first ad break and wait for playback completion before starting video events
                compositeSubscription.add(ads.adBreakCompletedObserver().first().subscribe {
                    videoEvent.playbackStart(0)
                })
                clientSideAds.startAdBreakAtPosition(0)
                return
            }
            videoEvent.playbackStart(0)
        }

        // On later calls, a paused ad resumes, or content resumes after any owed break.
        if (isInAd) {
            if (!adsPlayer.isPlaying) {
                clientSideAds.resume()
            }
        } else {
            val currentPos = player.currentPosition
            // With breaks at 0, 600000 and 1200000 and the position at 700000, the break at 600000
            // is chosen and played first if it is unwatched; a break starting exactly at the
            // position is not chosen.
            val ab = ads.getAdBreaks()?.findLast { it.start < currentPos }

            if (ab != null && !ab.hasBeenWatched) {
                clientSideAds.startAdBreakAtPosition(ab.start)
            } else if (!player.isPlaying) {
                player.start()
            }
        }
    }

    override fun startAt(millis: Int, playPreRoll: Boolean) {
        // clientSideAds decides whether a pre-roll plays before it reaches millis.
        clientSideAds.startAt(millis, playPreRoll)
    }

    override fun pause() {
        // Content is always paused, but ads only when clientSideAds allows.
        player.pause()

        if (clientSideAds.canPause()) {
            clientSideAds.pause()
        }
    }

    override fun stop() {
        super.stop()
        adsPlayer.stop()
    }

    /**
     * Content can always pause; during an ad, the ad rules decide.
     */
    override fun canPause(): Boolean {
        if (clientSideAds.isInAd()) {
            return clientSideAds.canPause()
        }
        return true
    }

    override fun getCurrentPosition(): Int {
        // During an ad this is the ad's position, not the content position.
        return if (!isInAd) player.currentPosition else adsPlayer.currentPosition
    }

    override fun getDuration(): Int {
        return if (!isInAd) player.duration else adsPlayer.duration
    }

    override fun seekTo(millis: Int) {
        if (!isInAd) {
            // The seek subscription is kept until release.
            compositeSubscription.add(seekToObserver(millis).subscribe())
        } else {
            adsPlayer.seekTo(millis)
        }
    }

    override fun seekToObserver(millis: Int): Observable<MediaPlayer> {
        return if (!isInAd) {
            // Content seeks go through clientSideAds, and trackSeek gets the content position from
            // before the seek.
            clientSideAds.seekToObserver(millis).trackSeek(videoEvent, player.currentPosition)
        } else {
            adsPlayer.seekToObserver(millis).map { this }
        }
    }

    override fun videoSizeChangedObserver(): Observable<Pair<Int, Int>> {
        // Merges both players so listeners see size changes from whichever one is showing.
        return Observable.merge(super.videoSizeChangedObserver(), adsPlayer.videoSizeChangedObserver())
    }

    override fun isInAd(): Boolean {
        return clientSideAds.isInAd()
    }

    override fun isPlaying(): Boolean {
        return if (!isInAd) player.isPlaying else adsPlayer.isPlaying
    }

    override fun release() {
        // Subscriptions are cancelled first, so no telemetry or ad callbacks run after the players
        // below are released.
        compositeSubscription.unsubscribe()
        clientSideAds.release()
        adsPlayer.release()

        super.release()
    }

    override fun getThumbnailUrlForTime(millis: Int): String {
        // Before metadata arrives, currentMetadata is still null here.
        return Util.generateThumbnailUrl(millis, currentMetadata)
    }

    override fun getStreamQuality(): Int {
        return if (!isInAd) player.streamQuality else adsPlayer.streamQuality
    }

    override fun setStreamQuality(maxKbps: Int) {
        // The bitrate cap is applied to both players, so ads and content share it.
        player.streamQuality = maxKbps
        adsPlayer.streamQuality = maxKbps
    }

    override fun contentChangedObserver(): Observable<Metadata> {
        throw UnsupportedOperationException()
    }

    override fun authorizationUpdatedObserver(): Observable<PlayManifest> {
        throw UnsupportedOperationException()
    }
}
