/*
 * Plays one ad break at a time. prepare filters the break's ads into a thread-safe queue, totals
 * their durations and preloads the playable video assets into the queue player. startNextAd then
 * takes the head ad, emits its start, and runs it as a TrueX, VPAID or linear ad. When that ad's
 * result arrives it emits completion, removes the ad and recurses until the queue is empty, then
 * emits break completion. Quartile and WebView events reach listeners through the shared subjects,
 * and pause, resume and stop reach the active WebView helper through vpaidStateChangeSubject, so
 * prepare must run before startNextAd.
 */
package com.evtetec.datg.novacorps.player.ad

import android.webkit.WebView

import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.novacorps.player.factory.QueuePlayer
import com.evtetec.datg.walkman.Walkman

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.functions.Action0
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class AdQueue(val webView: WebView?, val streamId: String, val queuePlayer: QueuePlayer) : AdControls, Ads {

    enum class VpaidState {
        RESUME,
        PAUSE,
        STOP
    }

    /**
     * Set when each ad starts and again when its result arrives; the quartile paths read it with
     * !!, so it must be non-null whenever a quartile event fires.
     */
    var currentAdInfo: AdInfo? = null
    /**
     * True from the start of a WebView ad until firstCompletion's endAd runs; isInAd combines it
     * with the player state.
     */
    private var isVpaidAdPlaying: Boolean = false
    /**
     * One-based position of the current ad in the break; prepare resets it and each ad result
     * increments it.
     */
    private var currentAdIndex: Int = 1
    private var adBreak: AdBreak? = null
    /**
     * Sum of the queued ads' durations, reduced by each finished ad's duration. For example, ads
     * of 15000 and 30000 give 45000, then 30000 after the first one ends.
     */
    private var adBreakDuration: Int = 0
    /**
     * Count of ads that passed prepare's filters; fixed for the break and used as the total in
     * each AdInfo.
     */
    private var adBreakSize: Int = 0

    // Observable that will trigger ~every second and map to the elapsed video playback time
    private val progressObserver = Observable.interval(1, TimeUnit.SECONDS).map { queuePlayer.currentPosition }

    // The queue of ads for the current ad break
    private val adList: Queue<Ad> = ConcurrentLinkedQueue()

    // Subjects for observable events
    private val adBreakCompletedSubject: PublishSubject<AdBreak> = PublishSubject.create()
    private val adFirstQuartileSubject: PublishSubject<AdInfo> = PublishSubject.create()
    private val adMidpointSubject: PublishSubject<AdInfo> = PublishSubject.create()
    private val adThirdQuartileSubject: PublishSubject<AdInfo> = PublishSubject.create()
    private val trueXEventSubject: PublishSubject<Pair<Ad, TrueXEvent>> = PublishSubject.create()
    private val adStartedSubject: PublishSubject<AdInfo> = PublishSubject.create()
    private val adCompletedSubject: PublishSubject<AdInfo> = PublishSubject.create()
    private val vpaidEventSubject: PublishSubject<Pair<Ad, VpaidEvent>> = PublishSubject.create()
    private val clickThruEventSubject: PublishSubject<String> = PublishSubject.create()
    private val vpaidStateChangeSubject: PublishSubject<VpaidState> = PublishSubject.create()

    //region Quartile Logic
    private fun quartileObserver(): Observable<Unit> {
        // The quartiles are built once per linear ad, so their fired flags persist across ticks
        // and each one can fire at most once.
        val adQuartiles = getAdQuartilesFromAd()
        // Each player tick or ad-completed event re-emits all three quartiles, and the filter
        // keeps only those not yet fired whose position the player has reached; ticks arriving
        // while downstream is busy are dropped.
        return Observable.merge(progressObserver, adCompletedObserver())
                .onBackpressureDrop()
                .concatMap { Observable.from(adQuartiles) }
                .filter { !it.fired && queuePlayer.currentPosition >= it.position }
                .map {
                    when (it.type) {
                        AdQuartile.Type.FIRST_QUARTILE -> adFirstQuartileSubject.onNext(currentAdInfo!!)
                        AdQuartile.Type.MIDPOINT -> adMidpointSubject.onNext(currentAdInfo!!)
                        AdQuartile.Type.THIRD_QUARTILE -> adThirdQuartileSubject.onNext(currentAdInfo!!)
                        else -> {
                        }
                    }
                    // The map yields Unit; marking the quartile as fired stops later ticks from
                    // emitting it again.
                    it.fired = true
                }
    }

    private fun getAdQuartilesFromAd(): List<AdQuartile> {
        // Integer division, so a duration of 30001 gives quartile positions of 7500, 15000 and
        // 22500.
        val duration = currentAdInfo!!.ad.duration
        val quartile = duration / 4
        return listOf(
                AdQuartile(AdQuartile.Type.FIRST_QUARTILE, quartile, false),
                AdQuartile(AdQuartile.Type.MIDPOINT, quartile * 2, false),
                AdQuartile(AdQuartile.Type.THIRD_QUARTILE, quartile * 3, false)
        )
    }
    //endregion

    //region Ad Queue Logic
    fun prepare(newAdBreak: AdBreak?) {
        this.adBreak = newAdBreak
        // Clearing both the queue and the player's data sources keeps a previous break's ads from
        // playing again.
        adList.clear()
        queuePlayer.clearDataSources()
        adBreakDuration = 0
        currentAdIndex = 1
        // Ads are queued in group order, and only if they have a non-empty asset URL and are
        // neither NON_LINEAR_AD nor UNKNOWN. A null break, or null groups or ad lists, leaves the
        // queue empty.
        this.adBreak?.adGroups?.forEach { (it.ads
                    ?.filter { !it.assetUrl.isNullOrEmpty() }
                    ?.filter { it.adType != Ad.AdType.NON_LINEAR_AD && it.adType != Ad.AdType.UNKNOWN }
                     ?.forEach {
                        adList.add(it)
                        adBreakDuration += it.duration
                     }
        )}
        adBreakSize = adList.size

        // Prefetch video ads
        adList.filter { !it.isInteractive && it.isPlayable && it.assetUrl != null }
                .forEach { queuePlayer.setDataSource(it.assetUrl!!) }

    }

    fun startNextAd(): Observable<Walkman> {
        // Deferred by fromCallable, so break completion is emitted only when this is subscribed
        // after the last ad. It then emits the queue player as the Walkman result.
        val completionObservable = Observable.fromCallable {
            adBreakCompletedSubject.onNext(adBreak)
        }.map { queuePlayer }

        // The head is read when startNextAd is called. On an empty queue the null is filtered out
        // and the stream completes with no events, not even break completion.
        return Observable.just(adList.peek()).filter { it != null }.flatMap {
                currentAdInfo = AdInfo(it, currentAdIndex, adBreakSize)
                adStartedSubject.onNext(currentAdInfo)

                // Interactive ads whose domain contains "truex" go to TrueX, other interactive ads
                // go to VPAID, and all remaining ads play in the queue player.
                if (it.isInteractive && it.domain?.contains("truex") == true) {
                    return@flatMap startTrueXAd(it)
                } else if (it.isInteractive) {
                    return@flatMap startVpaidAd(it)
                } else {
                    return@flatMap startLinearAd()
                }
            }
            .flatMap { adResult: AdResult? ->
                // Send AdInfo for previous ad
                currentAdInfo = AdInfo(adList.peek(), currentAdIndex++, adBreakSize)
                adCompletedSubject.onNext(currentAdInfo)
                adBreakDuration -= adList.peek().duration

                when (adResult) {
                    null -> Observable.error(Exception("Ad completion result was null"))

                    AdResult.VPAID_IGNORED, AdResult.VPAID_COMPLETED, AdResult.LINEAR_COMPLETED, AdResult.TRUE_X_SKIPPED -> {
                        // The finished ad is removed and the next one is started by recursion, so
                        // a break of three ads chains three results before completionObservable
                        // emits once.
                        adList.poll()
                        if (adList.peek() != null) {
                            return@flatMap startNextAd()
                        } else {
                             completionObservable
                        }
                    }

                    AdResult.TRUE_X_COMPLETED -> {
                        // A completed TrueX ad drops every remaining ad in the break, so break
                        // completion follows at once.
                        adList.clear()
                        completionObservable
                    }
                }
            }
    }

    fun startTrueXAd(ad: Ad): Observable<AdResult> {
        // Without a WebView the ad counts as skipped, so the queue moves on to the next ad.
        if (webView == null) {
            return Observable.just(AdResult.TRUE_X_SKIPPED)
        }

        val helper = TrueXAdHelper(ad, streamId, webView)
        val completionSubscriptions = CompositeSubscription()
        isVpaidAdPlaying = true

        // Video quartiles from the helper go to the same quartile subjects as linear ads, so
        // listeners receive one stream for both kinds of ad; every event is also forwarded with
        // its ad.
        completionSubscriptions.add(helper.vpaidAdEventObserver
                .map {
                    when (it) {
                        VpaidEvent.VIDEO_FIRST_QUARTILE -> adFirstQuartileSubject.onNext(currentAdInfo!!)
                        VpaidEvent.VIDEO_MIDPOINT -> adMidpointSubject.onNext(currentAdInfo!!)
                        VpaidEvent.VIDEO_THIRD_QUARTILE -> adThirdQuartileSubject.onNext(currentAdInfo!!)
                        else -> {}
                    }
                    vpaidEventSubject.onNext(Pair(ad, it))
                }
                .subscribe())

        completionSubscriptions.add(helper.trueXAdEventObserver
                .map { trueXEventSubject.onNext(Pair(ad, it)) }
                .subscribe())

        completionSubscriptions.add(helper.clickThruUrlObserver
                .map { clickThruEventSubject.onNext(it) }
                .subscribe())

        // This subscription is how pause, resume and stop reach the helper. Only states sent after
        // it is made are delivered.
        completionSubscriptions.add(vpaidStateChangeSubject
                .map {
                    when (it) {
                        VpaidState.RESUME -> helper.resume()
                        VpaidState.PAUSE -> helper.pause()
                        VpaidState.STOP -> helper.stop()
                    }
                }
                .subscribe())

        return firstCompletion(helper.adCompletedObserver, completionSubscriptions)
    }

    fun startVpaidAd(ad: Ad): Observable<AdResult> {
        // Without a WebView the ad is reported as ignored, and startNextAd treats it as finished.
        if (webView == null) {
            return Observable.just(AdResult.VPAID_IGNORED)
        }

        val helper = VpaidAdHelper(ad, webView)

        val completionSubscriptions = CompositeSubscription()

        isVpaidAdPlaying = true

        completionSubscriptions.add(
                helper.vpaidAdEventObserver
                    .map {
                        when (it) {
                            VpaidEvent.VIDEO_FIRST_QUARTILE -> adFirstQuartileSubject.onNext(currentAdInfo!!)
                            VpaidEvent.VIDEO_MIDPOINT -> adMidpointSubject.onNext(currentAdInfo!!)
                            VpaidEvent.VIDEO_THIRD_QUARTILE -> adThirdQuartileSubject.onNext(currentAdInfo!!)
                            else -> {}
                        }
                        vpaidEventSubject.onNext(Pair(ad, it))
                    }
                    .subscribe())

        completionSubscriptions.add(helper.clickThruUrlObserver
                .map { clickThruEventSubject.onNext(it) }
                .subscribe())

        completionSubscriptions.add(vpaidStateChangeSubject
                .map {
                    when (it) {
                        AdQueue.VpaidState.RESUME -> helper.resume()
                        AdQueue.VpaidState.PAUSE -> helper.pause()
                        AdQueue.VpaidState.STOP -> helper.stop()
                    }
                }
                .subscribe())

        return firstCompletion(helper.adCompletedObserver, completionSubscriptions)
    }

    /**
     * Only the first completion of a WebView ad counts. After it, or when it fails or is
     * unsubscribed, every forwarding subscription is released so later events do not reach a
     * finished helper.
     */
    private fun firstCompletion(adCompleted: Observable<AdResult>,
                                completionSubscriptions: CompositeSubscription): Observable<AdResult> {
        // endAd can run on both terminate and unsubscribe; unsubscribing a CompositeSubscription a
        // second time has no further effect. If the helper completes without a result, first()
        // emits an error and endAd still runs.
        val endAd = Action0 {
            isVpaidAdPlaying = false
            completionSubscriptions.unsubscribe()
        }
        return adCompleted
                .first()
                .doOnTerminate(endAd)
                .doOnUnsubscribe(endAd)
    }

    fun startLinearAd(): Observable<AdResult> {
        // Quartile polling starts on the io scheduler before the player is prepared. It is
        // released on completion, on error and on unsubscribe.
        val quartileSubscription = quartileObserver().subscribeOn(Schedulers.io()).subscribe()
        return queuePlayer.prepare()
                .flatMap {
                    // Starts playback, then waits for the first completion signal only.
                    it.start()
                    it.completionObserver()
                            .first()
                }
                .map {
                    it.stop()
                    quartileSubscription?.unsubscribe()
                    AdResult.LINEAR_COMPLETED
                }
                .doOnTerminate { quartileSubscription?.unsubscribe() }
                .doOnUnsubscribe { quartileSubscription?.unsubscribe() }
    }
    //endregion

    //region AdControls
    override fun pause() {
        // PAUSE goes to any subscribed WebView helper, and the player is paused only if it is
        // playing.
        vpaidStateChangeSubject.onNext(VpaidState.PAUSE)
        if (queuePlayer.isPlaying) {
            queuePlayer.pause()
        }
    }

    override fun resume() {
        vpaidStateChangeSubject.onNext(VpaidState.RESUME)
        // Only linear ads restart the queue player; WebView ads are resumed through their helper
        // alone.
        if (currentAdInfo?.ad?.adType == Ad.AdType.LINEAR_AD) {
            queuePlayer.start()
        }
    }

    override fun stop() {
        vpaidStateChangeSubject.onNext(VpaidState.STOP)
        // STOP goes to the WebView helper, and the queue player is stopped in every case.
        queuePlayer.stop()
    }

    override fun isInAd(): Boolean {
        // True while either the player is playing or a WebView ad has not yet finished.
        return queuePlayer.isPlaying || isVpaidAdPlaying
    }

    override fun canPause(): Boolean {
        return true
    }

    //endregion

    //region Ads
    override fun getAdBreakForPosition(currentPosition: Int): AdBreak {
        // Not supported here; calling it always throws.
        throw UnsupportedOperationException()
    }

    override fun adBreakStartedObserver(): Observable<AdBreak> {
        throw UnsupportedOperationException()
    }

    override fun adBreakCompletedObserver(): Observable<AdBreak> {
        return adBreakCompletedSubject
    }

    override fun adStartedObserver(): Observable<AdInfo> {
        return adStartedSubject
    }

    override fun adCompletedObserver(): Observable<AdInfo> {
        return adCompletedSubject
    }

    override fun adFirstQuartileObserver(): Observable<AdInfo> {
        return adFirstQuartileSubject
    }

    override fun adMidpointObserver(): Observable<AdInfo> {
        return adMidpointSubject
    }

    override fun adThirdQuartileObserver(): Observable<AdInfo> {
        return adThirdQuartileSubject
    }

    override fun adBreakProgressObserver(): Observable<Pair<AdBreak, Int>> {
        // Each subscriber gets its own one-second timer. Remaining time is adBreakDuration minus
        // player position, so 45000 at position 10000 gives 35000. Repeated values, such as while
        // paused, are suppressed, and negative values or a missing break emit nothing.
        return Observable.interval(1, TimeUnit.SECONDS).onBackpressureLatest()
                .map { adBreakDuration - queuePlayer.currentPosition }
                .distinctUntilChanged()
                .filter { it >= 0 && adBreak != null }
                .map { Pair(adBreak!!, it) }
    }

    override fun vpaidAdEventObserver(): Observable<Pair<Ad, VpaidEvent>> {
        return vpaidEventSubject
    }

    override fun trueXAdEventObserver(): Observable<Pair<Ad, TrueXEvent>> {
        return trueXEventSubject
    }

    override fun clickThruUrlObserver(): Observable<String> {
        return clickThruEventSubject
    }

    override fun startAt(millis: Int, playPreRoll: Boolean) {
        throw UnsupportedOperationException()
    }

    override fun getAdBreaks(): List<AdBreak>? {
        // Holds at most the single break passed to prepare; returns null when there is none.
        return if (this.adBreak != null) listOf(adBreak!!) else null
    }

    override fun seekToObserver(millis: Int): Observable<MediaPlayer> {
        throw UnsupportedOperationException()
    }
    //endregion
}
