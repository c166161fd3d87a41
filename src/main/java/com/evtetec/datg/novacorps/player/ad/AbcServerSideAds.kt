/*
 * Tracks ad breaks stitched into one stream, turning player metadata and position updates into
 * ad-break start, completion and progress events, and steering seeks and start positions around
 * unwatched breaks. prepare must run first: it stores the players and break list and builds the
 * shared observables held in lateinit fields. Boundary crossings come from metadata switching into
 * ad content. Started events narrow these to unwatched breaks, and progress events hang off
 * started ones. Completion comes from the switch back out of ad content and marks the break
 * watched; that hasBeenWatched flag is the state seeks, startAt and isInAd all read.
 */
package com.evtetec.datg.novacorps.player.ad

import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.walkman.Walkman
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AbcServerSideAds : ServerSideAds {
    /**
     * Null means no break list; prepareObservers replaces it with a copy holding only breaks with
     * a non-negative start.
     */
    private var adBreaks: List<AdBreak>? = null

    override fun vpaidAdEventObserver(): Observable<Pair<Ad, VpaidEvent>> {
        throw UnsupportedOperationException()
    }

    override fun trueXAdEventObserver(): Observable<Pair<Ad, TrueXEvent>> {
        throw UnsupportedOperationException()
    }

    override fun adStartedObserver(): Observable<AdInfo> {
        throw UnsupportedOperationException()
    }

    override fun adCompletedObserver(): Observable<AdInfo> {
        throw UnsupportedOperationException()
    }

    override fun adFirstQuartileObserver(): Observable<AdInfo> {
        throw UnsupportedOperationException()
    }

    override fun adMidpointObserver(): Observable<AdInfo> {
        throw UnsupportedOperationException()
    }

    override fun adThirdQuartileObserver(): Observable<AdInfo> {
        throw UnsupportedOperationException()
    }

    override fun pause() {
        throw UnsupportedOperationException()
    }

    override fun resume() {
        throw UnsupportedOperationException()
    }

    override fun stop() {
        throw UnsupportedOperationException()
    }

    override fun clickThruUrlObserver(): Observable<String> {
        throw UnsupportedOperationException()
    }

    lateinit var adBreakStartedObserver: Observable<AdBreak>
    lateinit var adBreakCompletedObserver: Observable<AdBreak>
    lateinit var adBreakProgressChangedObserver: Observable<Pair<AdBreak, Int>>
    lateinit var adBreakBoundaryCrossedObserver: Observable<AdBreak>

    lateinit var mediaPlayer: MediaPlayer
    lateinit var player: Walkman

    /**
     * Must run before any method that reads the lateinit fields, which otherwise throw
     * UninitializedPropertyAccessException.
     */
    override fun prepare(mediaPlayer: MediaPlayer, player: Walkman, adBreaks: List<AdBreak>?) {
        this.adBreaks = adBreaks
        this.mediaPlayer = mediaPlayer
        this.player = player

        prepareObservers()
    }

    private fun prepareObservers() {
        // Breaks with a negative start are dropped here, so later lookups and the index walk in
        // startAt never see them.
        adBreaks = adBreaks?.filter {
            it.start >= 0
        }

        // distinctUntilChanged on isAd emits only when the ad flag flips, so a run of ad metadata
        // yields one crossing; publish().refCount() shares one upstream subscription among all
        // subscribers.
        adBreakBoundaryCrossedObserver = mediaPlayer.metadataObserver()
                .distinctUntilChanged { it.assetInfo?.isAd }
                .filter {
                    it.assetInfo?.isAd == true
                }
                .map {
                    getAdBreakForPosition(player.currentPosition)
                }
                .filter {
                    it != null
                }
                .map {
                    it!!
                }
                .publish()
                .refCount()

        adBreakStartedObserver = adBreakBoundaryCrossedObserver
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // isInAd rechecks on the main thread that the current position is still inside
                    // an unwatched break.
                    it != null && !it.hasBeenWatched && isInAd()
                }
                .publish()
                .refCount()


        // Null assetInfo is removed first so the !! below cannot throw; each ad-to-content flip
        // looks up the break starting before the current position, and marking it watched is what
        // turns isInAd false and lets later seeks pass it.
        adBreakCompletedObserver = mediaPlayer.metadataObserver()
                .filter {
                    it.assetInfo != null
                }
                .distinctUntilChanged { it.assetInfo?.isAd }
                .filter {
                    !it.assetInfo!!.isAd
                }
                .map {
                    getPrecedingAdBreak(player.currentPosition)
                }
                .filter {
                    it != null && !it.hasBeenWatched
                }
                .map {
                    it!!.apply {
                        hasBeenWatched = true
                    }
                }
                .publish()
                .refCount()

        // For each started break, emits the milliseconds left on every position update, e.g. end
        // 30000 at position 12000 gives 18000; updates past the end or outside an ad are dropped.
        adBreakProgressChangedObserver = adBreakStartedObserver
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { adBreak ->
                    mediaPlayer.positionUpdatedObserver()
                            .filter { isInAd() && adBreak.end - it >= 0 }
                            .map { Pair(adBreak, adBreak.end - it) }
                }
                .publish()
                .refCount()
    }

    private fun getPrecedingAdBreak(position: Int): AdBreak? {
        // Last break in list order starting strictly before position: with breaks at 0 and 60000,
        // position 90000 gives the 60000 break and position 0 gives null.
        return adBreaks?.lastOrNull {
            it.start < position
        }
    }

    override fun isInAd(): Boolean {
        // False when no break covers the current position as well as when it is already watched.
        return getAdBreakForPosition(player.currentPosition)?.hasBeenWatched == false
    }

    override fun canPause(): Boolean {
        return true
    }

    /**
     * An unwatched break before the target is played first only while playing; when paused the
     * seek goes straight to the target and playback is paused again.
     */
    override fun seekToObserver(millis: Int): Observable<MediaPlayer> {
        val precedingAdBreak = getPrecedingAdBreak(millis)

        val currentlyPaused = !player.isPlaying

        return if (precedingAdBreak != null && !precedingAdBreak.hasBeenWatched) {
            if (currentlyPaused) {
                player.seekToObserver(millis)
                        .map {
                            mediaPlayer.pause()
                        }
                        .map {
                            mediaPlayer
                        }
            } else {
                // Play the unwatched ad break first, then jump to the requested position
                player.seekToObserver(precedingAdBreak.start - 200)
                    .flatMap {
                        adBreakCompletedObserver
                    }
                    .first()
                    .flatMap {
                        player.seekToObserver(millis)
                    }
                    .map{
                        mediaPlayer
                    }
            }
        } else {
            player.seekToObserver(millis)
                .map {
                    if (currentlyPaused) {
                        mediaPlayer.pause()
                    }
                }
                .map {
                    mediaPlayer
                }
        }
    }

    override fun startAt(millis: Int, playPreRoll: Boolean) {
        // Covers both a null and an empty list.
        if ((adBreaks?.size ?: 0) < 1) {
            player.seekTo(millis)
            mediaPlayer.start()
        } else {
            // Index ends at the last break starting before millis, or stays 0 when none does; the
            // first break is then flagged only when it is a pre-roll.
            var index = 0
            adBreaks?.forEachIndexed { i, adBreak ->
                if (adBreak.start < millis) {
                    index = i
                }
            }
            // A break starting at 0 is the pre-roll.
            val ab = adBreaks?.firstOrNull { it.start == 0 }
            if(playPreRoll&& ab!=null) {
                // Playback starts where it is so the pre-roll plays; on the first completion the
                // break at index is marked watched and playback jumps to millis. Example: breaks
                // 0, 60000, 120000 and millis 90000 give index 1, so break 1 is marked watched and
                // break 0 is flagged unwatched again.
                adBreakCompletedObserver
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .first()
                        .subscribe {
                            adBreaks?.get(index)?.hasBeenWatched = true
                            player.seekTo(millis)
                            if (index != 0) {
                                adBreaks?.get(0)?.hasBeenWatched = false
                            }
                        }
                mediaPlayer.start()
            }else{
                // Example: breaks 0 and 60000 with millis 90000 mark break 1 watched; with millis
                // 0, index stays 0 and the pre-roll is marked watched because its start is 0.
                adBreaks?.get(index)?.takeIf { it.start < millis || it.start == 0 }?.hasBeenWatched = true
                player.seekTo(millis)
                mediaPlayer.start()
            }
        }
    }

    /**
     * On each crossing into an already watched break, seeks to its end and emits the position
     * after the seek, so watched breaks are skipped.
     */
    override fun playOnBoundaryCrossedObserver(): Observable<Int> {
        return adBreakBoundaryCrossedObserver
            .filter { it?.hasBeenWatched }
            .flatMap { adBreak ->
                adBreak?.let { player.seekToObserver(it.end) }
            }
            .map {
                player.currentPosition
            }
    }

    override fun getAdBreaks(): List<AdBreak>? = adBreaks

    override fun adBreakStartedObserver(): Observable<AdBreak> {
        return adBreakStartedObserver
    }

    override fun adBreakCompletedObserver(): Observable<AdBreak> {
        return adBreakCompletedObserver
    }

    override fun adBreakProgressObserver(): Observable<Pair<AdBreak, Int>> {
        return adBreakProgressChangedObserver
    }
}
