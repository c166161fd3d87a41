/*
 * Plays client-side ad breaks beside a VOD stream, and `prepare` must run first because it sets
 * every lateinit field. `prepare` keeps only breaks that have a playable ad, records the start
 * positions after zero, creates the `AdQueue` and builds the shared observables. A break start can
 * come from a boundary crossing, from `startAdBreakAtPosition` or from a seek. Each start is
 * mapped to a break, skipped if already watched, and otherwise queued, with the surface moved to
 * the queue player. When the `AdQueue` reports completion, the surface goes back, the break is
 * marked watched and the main stream restarts; `isPlayingAds`, `currentAdBreak` and each break's
 * `hasBeenWatched` flag carry this state between the steps.
 */
package com.evtetec.datg.novacorps.player.ad

import android.view.SurfaceHolder
import android.webkit.WebView
import com.evtetec.datg.groot.telemetry.AdEvent
import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.novacorps.player.VodPlayerCreation
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.novacorps.player.factory.QueuePlayer
import com.evtetec.datg.walkman.Walkman
import java.util.Random
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

/*
 * Client-side ads: ad breaks are played on a separate queue player while the main stream is
 * paused, and the shared display surface is handed back to the main player afterwards.
 */
class AbcClientSideAds : ClientSideAds {

    /**
     * Fed by `seekToObserver` with the start of an unwatched break that lies before the seek
     * target, so the seek plays that break first.
     */
    private val seekAdBreakStartedSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Fed by `startAdBreakAtPosition` with a caller-given position, which then passes the same
     * lookup and watched filter as the other sources.
     */
    private val manualAdBreakStartedSubject: PublishSubject<Int> = PublishSubject.create()

    // Display surface shared between the main player and the ad queue player
    private lateinit var surfaceHolder: SurfaceHolder

    /* Ad Stream */
    private lateinit var queuePlayer: Walkman

    /* Main Stream */
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * The main stream's `Walkman` supplies positions for telemetry and does the seeking, while
     * `mediaPlayer` handles pause, start and the display.
     */
    private lateinit var player: Walkman

    private var webView: WebView? = null

    /* Ad Breaks */
    private var adBreaks: List<AdBreak>? = null
    /**
     * Holds only starts above zero, so a pre-roll at 0 never comes from a boundary crossing; for
     * example, starts [0, 600000] give [600000].
     */
    private lateinit var adBreakBoundaryPositions: IntArray
    /**
     * Set when a start passes the filter; it stays set after the break ends and is read by
     * completion and telemetry.
     */
    private var currentAdBreak: AdBreak? = null
    private lateinit var adQueue: AdQueue
    /**
     * This and the streams below are assigned in `prepareObservers`, and reading any of them
     * before `prepare` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var adBreakStartedObserver: Observable<AdBreak>
    private lateinit var adBreakCompletedObserver: Observable<AdBreak>
    private lateinit var adBreakProgressObserver: Observable<kotlin.Pair<AdBreak, Int>>
    private lateinit var vpaidAdEventObserver: Observable<kotlin.Pair<Ad, VpaidEvent>>
    private lateinit var trueXAdEventObserver: Observable<kotlin.Pair<Ad, TrueXEvent>>
    private lateinit var clickThruUrlObserver: Observable<String>

    /**
     * Turned on by `toggleAdStart` and off by `toggleAdEnd`, each of which checks it so a repeated
     * call does not switch the display twice.
     */
    private var isPlayingAds = false

    /* Telemetry */
    private lateinit var streamId: String
    private lateinit var adEvent: AdEvent
    /**
     * Holds the internal subscriptions, which only `release` ends.
     */
    private val compositeSubscription = CompositeSubscription()

    private fun prepareObservers() {
        // Positions without an ad break, or with an already watched one, are filtered out.
        adBreakStartedObserver = manualAdBreakStartedSubject
            .mergeWith(mediaPlayer.positionBoundaryCrossedObserver(adBreakBoundaryPositions))
            .mergeWith(seekAdBreakStartedSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The position may match no break, in which case the filter below drops the null.
                getAdBreakForPosition(it)
            }
            .filter {
                it != null && !it.hasBeenWatched
            }
            .map {
                // These side effects run inside `map`, and with `publish().refCount()` they happen
                // once per emission, but only while at least one caller is subscribed.
                currentAdBreak = it
                adQueue.prepare(currentAdBreak)
                toggleAdStart()

                adEvent.adPodStart(
                    it?.index ?: -1,
                    currentAdBreak?.adCount() ?: 0,
                    it?.type,
                    player.currentPosition
                )

                // Safe to unwrap because the filter has already passed a non-null break, which was
                // assigned just above.
                currentAdBreak!!
            }
            .publish()
            .refCount()

        // Completion is also shared, and its `map` restores the main stream; the `!!` depends on a
        // start having set `currentAdBreak` first.
        adBreakCompletedObserver = adQueue.adBreakCompletedObserver()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Logged before `toggleAdEnd`, so the position reported is that of the main stream
                // while it is still paused.
                adEvent.adPodEnd(currentAdBreak?.index ?: -1, player.currentPosition)

                toggleAdEnd()
                currentAdBreak!!
            }
            .publish()
            .refCount()

        // The remaining queue streams are only moved to the main thread and shared, with no extra
        // side effects.
        adBreakProgressObserver = adQueue.adBreakProgressObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .publish()
                .refCount()

        vpaidAdEventObserver = adQueue.vpaidAdEventObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .publish()
                .refCount()

        trueXAdEventObserver = adQueue.trueXAdEventObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .publish()
                .refCount()

        clickThruUrlObserver = adQueue.clickThruUrlObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .publish()
                .refCount()

        prepareTelemetryObservers()
    }

    /**
     * Unlike the streams above, these subscribe straight away, so telemetry is sent whether or not
     * any caller subscribes.
     */
    private fun prepareTelemetryObservers() {
        compositeSubscription.add(
            adQueue.adStartedObserver()
                .subscribeOn(Schedulers.newThread())
                .subscribe { (ad, adIndex) ->
                    adEvent.adStart(
                        currentAdBreak?.index ?: -1,
                        adIndex,
                        ad.id,
                        ad.getAdType(),
                        ad.format?.name,
                        ad.renditionId,
                        ad.assetUrl,
                        ad.duration,
                        null,
                        player.currentPosition
                    )
                }
        )
        // The end event also reports the queue player's current stream quality, converted to a
        // double.
        compositeSubscription.add(
            adQueue.adCompletedObserver()
                .subscribeOn(Schedulers.newThread())
                .subscribe { (ad, adIndex) ->
                    adEvent.adEnd(
                        currentAdBreak?.index ?: -1,
                        adIndex,
                        ad.id,
                        ad.getAdType(),
                        ad.format?.name,
                        ad.renditionId,
                        ad.assetUrl,
                        queuePlayer.streamQuality.toDouble(),
                        null,
                        player.currentPosition
                    )
                }
        )
    }

    /**
     * Matches by equality; if no break is equal, nothing changes.
     */
    private fun markAdBreakAsWatched(adBreak: AdBreak) {
        adBreaks?.firstOrNull { it == adBreak }
            ?.hasBeenWatched = true
    }

    /**
     * Takes the last break in list order whose start is strictly before the position; with starts
     * [0, 600000], 900000 gives 600000 and 0 gives null.
     */
    private fun getPrecedingAdBreak(position: Int): AdBreak? {
        return adBreaks?.lastOrNull() { it.start < position }
    }

    /**
     * The main player is paused and its display detached before the surface is given to the queue
     * player, so only one player holds the surface at a time.
     */
    private fun toggleAdStart() {
        if (!isPlayingAds) {
            mediaPlayer.pause()
            mediaPlayer.setDisplay(null)

            isPlayingAds = true
            queuePlayer.setDisplay(surfaceHolder)

            compositeSubscription.add(
                adQueue.startNextAd()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
            )
        }
    }

    private fun toggleAdEnd() {
        if (isPlayingAds) {
            queuePlayer.setDisplay(null)

            isPlayingAds = false
            mediaPlayer.setDisplay(surfaceHolder)
            // Marking the break watched here makes later crossings, manual starts and seeks skip
            // it.
            markAdBreakAsWatched(currentAdBreak!!)

            mediaPlayer.start()
        }
    }

    /**
     * Must be called before any other member because it assigns the lateinit fields and builds the
     * streams.
     */
    override fun prepare(
        mediaPlayer: MediaPlayer,
        player: Walkman,
        queuePlayer: Walkman,
        surfaceHolder: SurfaceHolder,
        webView: WebView?,
        adBreaks: List<AdBreak>?,
        videoId: String,
        adEvent: AdEvent
    ) {
        this.mediaPlayer = mediaPlayer
        this.player = player
        this.queuePlayer = queuePlayer
        this.surfaceHolder = surfaceHolder
        this.webView = webView
        this.adEvent = adEvent

        // The stream id is reused per `videoId` through the shared map; a new one is the id plus a
        // random non-negative int, for example "abc" and 42 give "abc42".
        VodPlayerCreation.videoStreamIds[videoId]?.let {
            streamId = it
        } ?: run {
            streamId = videoId + Random().nextInt(Int.MAX_VALUE)
            VodPlayerCreation.videoStreamIds[videoId] = streamId
        }

        // The cast throws `ClassCastException` if the given queue player is not a `QueuePlayer`.
        adQueue = AdQueue(webView, streamId, queuePlayer as QueuePlayer)

        val localAdBreaks = mutableListOf<AdBreak>()
        val boundaryPositions = mutableListOf<Int>()

        // Keeps breaks with a start of at least zero and at least one ad with a non-empty asset
        // URL, in their original order; a break at 0 stays in the list but adds no boundary.
        adBreaks?.filter {
            it.start >= 0
        }?.filter {
            it.adGroups?.any { it.ads?.any { !it.assetUrl.isNullOrEmpty() } == true } == true
        }?.forEach {
            localAdBreaks.add(it)
            if (it.start > 0) {
                boundaryPositions.add(it.start)
            }
        }

        this.adBreakBoundaryPositions = boundaryPositions.toIntArray()
        this.adBreaks = localAdBreaks

        prepareObservers()
    }

    override fun getAdBreaks(): List<AdBreak>? {
        return adBreaks
    }

    /**
     * The position goes through the same lookup and watched filter, so a watched break or an empty
     * position has no effect.
     */
    override fun startAdBreakAtPosition(millis: Int) {
        manualAdBreakStartedSubject.onNext(millis)
    }

    override fun adBreakStartedObserver(): Observable<AdBreak> {
        return adBreakStartedObserver
    }

    override fun adBreakCompletedObserver(): Observable<AdBreak> {
        return adBreakCompletedObserver
    }

    /**
     * These ad streams come straight from `adQueue`, without a main-thread hop or sharing.
     */
    override fun adStartedObserver(): Observable<AdInfo> {
        return adQueue.adStartedObserver()
    }

    override fun adCompletedObserver(): Observable<AdInfo> {
        return adQueue.adCompletedObserver()
    }

    override fun adFirstQuartileObserver(): Observable<AdInfo> {
        return adQueue.adFirstQuartileObserver()
    }

    override fun adMidpointObserver(): Observable<AdInfo> {
        return adQueue.adMidpointObserver()
    }

    override fun adThirdQuartileObserver(): Observable<AdInfo> {
        return adQueue.adThirdQuartileObserver()
    }

    override fun adBreakProgressObserver(): Observable<kotlin.Pair<AdBreak, Int>> {
        return adBreakProgressObserver
    }

    override fun vpaidAdEventObserver(): Observable<kotlin.Pair<Ad, VpaidEvent>> {
        return vpaidAdEventObserver
    }

    override fun trueXAdEventObserver(): Observable<kotlin.Pair<Ad, TrueXEvent>> {
        return trueXAdEventObserver
    }

    override fun clickThruUrlObserver(): Observable<String> {
        return clickThruUrlObserver
    }

    /**
     * Only ends the internal subscriptions; streams handed out earlier are untouched.
     */
    override fun release() {
        compositeSubscription.unsubscribe()
    }

    override fun isInAd(): Boolean {
        return isPlayingAds
    }

    /**
     * The resume event is logged whether or not an ad is playing.
     */
    override fun resume() {
        adEvent.adResume(player.currentPosition)

        adQueue.resume()
    }

    /**
     * The stop event is logged only during an ad, but the queue is stopped in every case.
     */
    override fun stop() {
        if (isPlayingAds) {
            adEvent.adStop(player.currentPosition)
        }

        adQueue.stop()
    }

    override fun canPause(): Boolean {
        return true
    }

    /**
     * The pause event is sent only if the queue has a current ad.
     */
    override fun pause() {
        adQueue.pause()

        adQueue.currentAdInfo?.let {
            adEvent.adPause(
                currentAdBreak?.index ?: -1,
                it.index,
                it.ad.id,
                it.ad.getAdType(),
                it.ad.format?.name,
                it.ad.renditionId,
                it.ad.assetUrl,
                null,
                player.currentPosition
            )
        }
    }

    /**
     * If an unwatched break comes before the target and the stream is playing, the break is played
     * first and the main seek runs after its first completion; for example, with starts [0,
     * 600000] and a seek to 900000, the 600000 break plays, then the stream seeks.
     */
    override fun seekToObserver(millis: Int): Observable<MediaPlayer> {
        val precedingAdBreak = getPrecedingAdBreak(millis)
        val mainStreamWasPaused = !player.isPlaying

        return if (precedingAdBreak != null && !precedingAdBreak.hasBeenWatched) {
            // A paused stream seeks without playing the break, which stays unwatched, and is
            // paused again.
            if (mainStreamWasPaused) {
                player.seekToObserver(millis)
                        .map {
                            mediaPlayer.pause()
                        }
                        .map {
                            mediaPlayer
                        }
            } else {
                Observable.fromCallable {
                    seekAdBreakStartedSubject.onNext(precedingAdBreak.start)
                }.flatMap {
                    adBreakCompletedObserver
                }.first().map {
                    player.seekTo(millis)
                }.map {
                    mediaPlayer
                }
            }
        } else {
            // With no unwatched break before the target, the code just seeks and keeps a paused
            // stream paused.
            player.seekToObserver(millis)
                    .map {
                        if (mainStreamWasPaused) {
                            mediaPlayer.pause()
                        }
                    }
                    .map {
                        mediaPlayer
                    }
        }
    }

    override fun startAt(millis: Int, playPreRoll: Boolean) {
        // With no usable breaks, playback simply seeks and starts.
        if ((adBreaks?.size ?: 0) < 1) {
            player.seekTo(millis)
            mediaPlayer.start()
        } else {
            // The index of the last break before `millis` is clamped to 0; for starts [0, 600000,
            // 1200000], 900000 gives 1 and 0 gives 0.
            val index = maxOf(adBreaks?.indexOfLast { it.start < millis } ?: -1, 0)
            // When a pre-roll should play, the main stream starts at the target. After the first
            // break completion, the break at `index` is marked watched, and the pre-roll is
            // unmarked when `index` is not 0.
            if (playPreRoll && null != getAdBreakForPosition(0)) {
                player.seekTo(millis)
                compositeSubscription.add(
                    Observable.fromCallable {
                        mediaPlayer.start()
                    }.flatMap {
                        adBreakCompletedObserver
                    }.first().map {
                        adBreaks?.get(index)?.hasBeenWatched = true
                    }.map {
                        if (index != 0) {
                            adBreaks?.get(0)?.hasBeenWatched = false
                        }
                    }
                        .subscribe())
            } else {
                // The pre-roll and the break at the resume point are marked watched before
                // seeking, so neither fires on start; a first break after the resume point is not
                // marked. The pre-roll flag is cleared again afterwards when it is a different break.
                adBreaks?.get(0)?.takeIf { it.start == 0 }?.hasBeenWatched = true // Mark Pre-roll as being watched.
                adBreaks?.get(index)?.takeIf { it.start < millis }?.hasBeenWatched = true // Mark current ad break as being watched.
                player.seekTo(millis)
                // The main stream starts, and the pre-roll is unmarked, when this subscription is
                // made, which happens at once.
                compositeSubscription.add(
                    Observable.fromCallable {
                        mediaPlayer.start()
                    }.map {
                        if (index != 0) {
                            adBreaks?.get(0)?.hasBeenWatched = false // Unmark Pre-roll.
                        }
                    }.subscribe()
                )
            }
        }
    }
}
