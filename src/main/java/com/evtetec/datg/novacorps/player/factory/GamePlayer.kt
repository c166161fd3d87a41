/*
 * Runs a game session that plays only ads: an AdQueue built from the web view, game id and
 * QueuePlayer plays ad breaks in turn, with no content stream. Telemetry, seeking, startAt and
 * thumbnails throw UnsupportedOperationException. setDisplay must come before prepare, which
 * readies the queue with the first ad break; each start plays the next ad, and completion is
 * reported whenever an ad break completes.
 */
package com.evtetec.datg.novacorps.player.factory

import android.view.SurfaceHolder
import android.webkit.WebView

import com.evtetec.datg.groot.telemetry.AdEvent
import com.evtetec.datg.groot.telemetry.VideoEvent
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.entitlement.model.PlayManifest
import com.evtetec.datg.novacorps.player.ad.AdQueue
import com.evtetec.datg.novacorps.player.ad.Ads
import com.evtetec.datg.walkman.model.Metadata

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

internal class GamePlayer internal constructor(
        player: QueuePlayer,
        webView: WebView,
        gameId: String,
        private val adBreaks: List<AdBreak>

): BaseMediaPlayer(player) {

    private val adQueue = AdQueue(webView, gameId, player)
    /**
     * This is the same AdQueue instance as adQueue, used for pause and in-ad queries.
     */
    private val adControls: AdQueue = adQueue

    override fun getAds(): Ads = adQueue

    private val compositeSubscription = CompositeSubscription()
    var surfaceHolder: SurfaceHolder? = null

    override fun getAdEvent(): AdEvent {
        throw UnsupportedOperationException()
    }

    override fun getVideoEvent(): VideoEvent {
        throw UnsupportedOperationException()
    }

    override fun prepare(): Observable<MediaPlayer> {
        // Fails with IllegalStateException when no surface is set, and adBreaks[0] throws when the
        // list is empty. It emits this at once without calling the base prepare.
        return surfaceHolder?.let {  holder ->
            adQueue.prepare(adBreaks[0])
            // each ad's start prepares the queue player itself, so preparing it here would use up the first ad
            Observable.just<MediaPlayer>(this)
        } ?: Observable.error(IllegalStateException("SurfaceHolder is null"))
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        this.surfaceHolder = holder
        super.setDisplay(holder)
    }

    override fun start() {
        // Each call adds a new subscription on the main thread, and it stays held until release.
        compositeSubscription.add(adQueue.startNextAd()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe())
    }

    override fun startAt(millis: Int, playPreRoll: Boolean) {
        throw UnsupportedOperationException()
    }

    override fun canPause(): Boolean {
        return adControls.canPause()
    }

    override fun isInAd(): Boolean {
        return adControls.isInAd
    }

    override fun seekObserver(): Observable<MediaPlayer> {
        throw UnsupportedOperationException()
    }

    override fun seekTo(millis: Int) {
        throw UnsupportedOperationException()
    }

    override fun completionObserver(): Observable<MediaPlayer> {
        // Emits once per completed ad break, since the session has no content to finish.
        return adQueue.adBreakCompletedObserver()
                .map { this }
    }

    override fun release() {
        // Pending ad subscriptions are cancelled before the base player is released.
        compositeSubscription.unsubscribe()
        super.release()
    }

    override fun getThumbnailUrlForTime(millis: Int): String {
        throw UnsupportedOperationException()
    }

    override fun contentChangedObserver(): Observable<Metadata> {
        throw UnsupportedOperationException()
    }

    override fun authorizationUpdatedObserver(): Observable<PlayManifest> {
        throw UnsupportedOperationException()
    }
}
