/*
 * Plays a VOD stream that has its ad breaks built into the stream, and reports playback telemetry
 * along the way. Positions coming in from callers are in content time and are shifted past the ad
 * breaks into stream time before seeking. The init block sets the first asset URL, gives the ad
 * breaks to serverSideAds, and starts a per-minute progress beat and a completion tracker. The
 * first start subscribes the ad-boundary, metadata and session-ping streams and reports playback
 * start; if an unwatched pre-roll exists, that report waits until the break completes. Every
 * subscription is held in compositeSubscription, which release unsubscribes.
 */
package com.evtetec.datg.novacorps.player.factory

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.telemetry.AdEvent
import com.evtetec.datg.groot.telemetry.VideoEvent
import com.evtetec.datg.nebula.entitlement.model.PlayManifest
import com.evtetec.datg.novacorps.player.ad.Ads
import com.evtetec.datg.novacorps.player.ad.ServerSideAds
import com.evtetec.datg.novacorps.player.event.trackCompleted
import com.evtetec.datg.novacorps.player.event.trackPlayerLoaded
import com.evtetec.datg.novacorps.player.event.trackSeek
import com.evtetec.datg.novacorps.player.util.Util
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.json
import com.evtetec.datg.walkman.Walkman
import com.evtetec.datg.walkman.model.Metadata

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ServerSideVodMediaPlayer(private val player: Walkman,
                               private val serverSideAds: ServerSideAds,
                               private val manifest: PlayManifest,
                               private val videoEvent: VideoEvent):
        BaseMediaPlayer(player) {

    private val compositeSubscription = CompositeSubscription()
    /**
     * Set by the metadata subscription made in the first start, so it stays null until then;
     * thumbnail URLs are built from it.
     */
    var currentMetadata: Metadata? = null
    override fun getAds(): Ads = serverSideAds
    override fun getAdEvent(): AdEvent = throw UnsupportedOperationException()
    override fun getVideoEvent(): VideoEvent = videoEvent

    /**
     * Guards the one-time setup in start so later starts, such as resuming from pause, don't
     * subscribe the streams again.
     */
    var startedPlayback = false

    init {
        player.setDataSource(manifest.video.assets[0].url)
        serverSideAds.prepare(this, player, manifest.adBreaks)

        // A mutable int holder that the interval lambdas below capture and change.
        val timeCounter = Ref.IntRef()
        timeCounter.element = 0

        // Counts only the seconds spent playing content, not ads. The beat fires when the counter
        // plus the fraction of the current second reaches 60. For example, at tick 59 with a
        // position of 125400 ms the value is 59.4, which fails; at tick 60 it passes.
        compositeSubscription.add(Observable
                .interval(1, TimeUnit.SECONDS)
                .filter { isPlaying() && !isInAd() }
                .map { ++timeCounter.element }
                .filter { timeCounter.element + ((player.currentPosition % 1000).toFloat() / 1000) >= 60.0 }
                .map {
                    videoEvent.progress(player.currentPosition, player.streamQuality.toDouble())
                    // Resetting the counter makes the next progress event wait for another counted
                    // minute.
                    timeCounter.element = 0
                }
                .subscribe())

        compositeSubscription.add(completionObserver().flatMap { Observable.just(it).trackCompleted(videoEvent, player.currentPosition) }
                .subscribe())
    }

    /**
     * Converts a content position to a stream position by adding the duration of each ad break
     * that starts at or before the running position. Breaks are walked in list order, and the walk
     * stops at the first break that starts beyond the running position. For example, with breaks
     * (start 0, duration 30000) and (start 600000, duration 60000), a seek to 300000 becomes
     * 330000.
     */
    private fun getStreamPositionForSeekPosition(seekPosition: Int): Int {
        var streamPosition = seekPosition
        // With no ad breaks, the position is returned unchanged.
        if ((serverSideAds.adBreaks?.size ?: 0) >= 1) {
            streamPosition = seekPosition
            serverSideAds.adBreaks?.forEach { adBreak ->
                if (streamPosition < adBreak.start) {
                    return streamPosition
                } else {
                    streamPosition += adBreak.duration
                }
            }
        }
        return streamPosition
    }

    override fun prepare(): Observable<MediaPlayer> {
       return super.prepare().trackPlayerLoaded(videoEvent, 0)
    }

    override fun start() {
        // The block runs only on the first start.
        if (!startedPlayback) {
            startedPlayback = true

            compositeSubscription.add(serverSideAds.playOnBoundaryCrossedObserver().subscribe())
            compositeSubscription.add(serverSideAds.adBreakStartedObserver().subscribe())
            compositeSubscription.add(serverSideAds.adBreakCompletedObserver().subscribe())
            compositeSubscription.add(metadataObserver().subscribe { metadata ->
                currentMetadata = metadata
            })
            // Every seek sends a seek ping; the empty error handlers drop ping failures.
            compositeSubscription.add(player.seekObserver().flatMap {
                tormezoSyncBeacon(start = false, seek = true)
            }.subscribe({}, {}))
            compositeSubscription.add(tormezoSyncBeacon(start = true, seek = false).subscribe({}, {}))
            val adBreak = ads.getAdBreakForPosition(0)
            // For an unwatched break at position 0, playback-start is reported only once the first
            // ad break completes.
            if (adBreak != null && !adBreak.hasBeenWatched) {
                val sub = ads.adBreakCompletedObserver().first().subscribe {
                    videoEvent.playbackStart(0)
                }
                compositeSubscription.add(sub)
                Groot.info("Starting playback")
                super.start()
                return
            } else {
                videoEvent.playbackStart(0)
            }
        }

        val position = player.currentPosition
        // On later starts, this finds the last break that starts before the current position. If
        // there is none, if it was watched, or if an ad is already playing, playback simply
        // resumes.
        val adBreak = ads.adBreaks?.findLast { it.start < position }
        if (adBreak == null || adBreak.hasBeenWatched || isInAd()) {
            Groot.info("Starting playback")
            super.start()
            return
        }

        // Seeks to 200 ms before the break and plays so its start boundary is crossed, then returns
        // to the original position after the break completes.
        compositeSubscription.add(player.seekToObserver(adBreak.start - 200)
                .flatMap { ads.adBreakCompletedObserver() }
                .first()
                .flatMap { player.seekToObserver(position) }
                .subscribe())
        super.start()
    }

    override fun startAt(millis: Int, playPreRoll: Boolean) {
        // The content position is converted to stream time before it is handed to the ad logic.
        serverSideAds.startAt(getStreamPositionForSeekPosition(millis), playPreRoll)
    }

    override fun authorizationUpdatedObserver(): Observable<PlayManifest> {
        throw UnsupportedOperationException()
    }

    override fun contentChangedObserver(): Observable<Metadata> {
        throw UnsupportedOperationException()
    }

    override fun pause() {
        // The pause event is reported only when pausing is allowed.
        if (canPause()) {
            Groot.info("Pausing playback")
            super.pause()
            videoEvent.pause(player.currentPosition)
        }
    }

    override fun stop() {
        // The stop event is sent before stopping, so it carries the position from just before the
        // stop.
        videoEvent.stop(player.currentPosition)
        super.stop()
    }

    override fun canPause(): Boolean {
        // During an ad, the ad logic decides whether pausing is allowed; outside ads, pausing is
        // always allowed.
        if (isInAd()) {
            return serverSideAds.canPause()
        }
        return true
    }

    override fun getDuration(): Int {
        // Hands the stream duration and the manifest's breaks to Util, so callers get values in
        // content terms.
        return Util.getContentPositionFromStreamPosition(manifest.adBreaks, player.duration)
    }

    override fun getCurrentPosition(): Int {
        return Util.getContentPositionFromStreamPosition(manifest.adBreaks, player.currentPosition)
    }

    override fun seekTo(millis: Int) {
        // Seeks requested during an ad are ignored.
        if (!serverSideAds.isInAd) {
            seekToObserver(millis).observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
    }

    override fun seekToObserver(millis: Int): Observable<MediaPlayer> {
        // During an ad, this emits this player at once without seeking.
        return if (!serverSideAds.isInAd) {
            serverSideAds.seekToObserver(getStreamPositionForSeekPosition(millis)).trackSeek(videoEvent, player.currentPosition)
        } else {
            Observable.just(this)
        }
    }

    override fun release() {
        // Unsubscribing first stops the timers and pings before the inner player is released.
        compositeSubscription.unsubscribe()
        super.release()
    }

    override fun setCaptionsEnabled(enabled: Boolean) {
        super.setCaptionsEnabled(enabled)
        if (enabled) {
            videoEvent.ccEnable(player.currentPosition)
        } else {
            videoEvent.ccDisable(player.currentPosition)
        }
    }
    override fun getThumbnailUrlForTime(millis: Int): String {
        return Util.generateThumbnailUrl(millis, currentMetadata)
    }

    override fun isInAd(): Boolean {
        return serverSideAds.isInAd
    }

    // Pings the Tormezo session, then pings again once playback passes the position the response asks for.
    internal fun tormezoSyncBeacon(start: Boolean, seek: Boolean): Observable<Response> {
        // pt is the stream position in seconds; for example, 125400 ms gives pt=125.4.
        var url = "${manifest.tormezoData.host}/session/ping/${manifest.tormezoData.sid}" +
                ".json?v=1&pt=${player.currentPosition.toDouble() / 1000.toDouble()}"
        if (start) {
            url += "&ev=start"
        }

        if (seek) {
            url += "&ev=seek"
        }

        // If the response's next_time is above zero, the chain waits for a position update past
        // that many seconds and then pings again through recursion. A non-positive next_time ends
        // the chain, and so does a seek, through takeUntil. The request runs on a new thread.
        return Rocket.get(url).create().json()
                .map { it.optDouble("next_time") }
                .filter { it > 0 }
                .flatMap { nextUpdate ->
                    positionUpdatedObserver()
                            .filter { (it / 1000) > nextUpdate }
                            .first()
                }
                .takeUntil(player.seekObserver())
                .flatMap { tormezoSyncBeacon(false, false) }
                .subscribeOn(Schedulers.newThread())
    }
}
