/*
 * Plays a live stream through a Walkman player that starts on the first asset of the first channel
 * in the given manifest. It also reports progress and marks each newly playing non-ad asset
 * through one shared metadata stream. Each content change re-runs the geo check and refreshes the
 * channel and rating from the live layout. It then runs authorization and requests a new play
 * manifest, falling back to the constructor manifest. Seeking, pausing, position, duration and ad
 * queries throw UnsupportedOperationException, and release() ends the internal subscriptions.
 */
package com.evtetec.datg.novacorps.player.factory

import android.content.Context
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.telemetry.AdEvent
import com.evtetec.datg.groot.telemetry.VideoEvent
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.entitlement.Entitlement
import com.evtetec.datg.nebula.entitlement.model.PlayManifest
import com.evtetec.datg.nebula.pluto.LayoutAuthLevel
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.module.Schedule
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams
import com.evtetec.datg.novacorps.adobepass.AuthorizationWorkflow
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import com.evtetec.datg.novacorps.player.LivePlayerCreation
import com.evtetec.datg.novacorps.player.StreamQuality
import com.evtetec.datg.novacorps.player.ad.Ads
import com.evtetec.datg.novacorps.player.checkAuthZ
import com.evtetec.datg.novacorps.player.checkGeoErrors
import com.evtetec.datg.novacorps.player.checkPlayManifestErrors
import com.evtetec.datg.novacorps.player.event.trackPlayerLoaded
import com.evtetec.datg.novacorps.player.toEntitlementParams
import com.evtetec.datg.walkman.Walkman
import com.evtetec.datg.walkman.model.Metadata
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.subscriptions.CompositeSubscription

@SuppressWarnings("TooManyFunctions")
class LiveMediaPlayer(
    private val context: Context,
    private var channel: Channel,
    private val brand: Brand,
    private var currentRating: String,
    private val manifest: PlayManifest,
    private val geoWorkflow: GeoWorkflow,
    private val authorizationWorkflow: AuthorizationWorkflow,
    private val streamQuality: StreamQuality,
    private val player: Walkman,
    private val videoEvent: VideoEvent
) : BaseMediaPlayer(player) {

    override fun getVideoEvent(): VideoEvent = videoEvent

    /**
     * Asset id last let through contentChanged; it is null until the first content metadata
     * arrives, so the first non-ad asset with an id always passes the filter.
     */
    private var currentPlayingAssetId: String? = null

    /**
     * One filtered stream shared by every subscriber, so each asset change reaches all of them.
     */
    private val contentChanged: Observable<Metadata> = player
                .metadataObserver()
                .filter {
                    // Only non-ad metadata for an asset other than the one already playing passes
                    it.assetInfo?.let { info -> !info.isAd && info.assetId != currentPlayingAssetId } ?: false
                }.map {
                    // Set inside the shared chain, so it runs once per emission however many
                    // subscribers there are, and later metadata for the same asset is dropped.
                    currentPlayingAssetId = it.assetId
                    it
                }.share()
    /**
     * Makes playbackStart fire only on the first start() call, not on later resumes.
     */
    private var startedPlayback = false

    private val compositeSubscription = CompositeSubscription()

    /**
     * Built once from the constructor channel; it stays valid because channel is only replaced by
     * one with the same affiliateId.
     */
    private val moduleParams = LayoutModuleParams.Builder(LayoutAuthLevel.GATED)
        .affiliateId(channel.affiliateId)
        .build()

    init {
        // Requires at least one channel holding at least one asset, or indexing throws during
        // construction.
        val url = manifest.channels[0].assets[0].url
        player.setDataSource(url)

        // Live player updates time based tracking methods every 30 seconds. This is controlled by the timeCounter
        // incrementing every second and then resetting when the 30 second boundary is hit.
        compositeSubscription.add(contentChangedObserver().subscribe())
        // Counts only ticks where isPlaying is true, so seconds spent not playing are skipped:
        // after 30 playing ticks the counter reads 30, progressLive fires and it resets to 0.
        var timeCounter = 0
        compositeSubscription.add(Observable.interval(1, TimeUnit.SECONDS)
                .filter {
                    isPlaying
                }
                .map { timeCounter++; timeCounter }
                .filter {
                    timeCounter >= 30
                }.map {
            // Each progress event carries the player's current stream quality converted to a
            // double.
            videoEvent.progressLive(player.streamQuality.toDouble())
            timeCounter = 0
        }.subscribe())
    }

    /**
     * A live stream has no offset, so loading is tracked at position 0.
     */
    override fun prepare(): Observable<MediaPlayer> {
        return super
                .prepare()
                .trackPlayerLoaded(videoEvent, position = 0)
    }

    override fun start() {
        super.start()
        if (!startedPlayback) {
            startedPlayback = true
            videoEvent.playbackStart(0)
        }
    }

    /**
     * Caption events read the position from the Walkman directly, because this class's
     * getCurrentPosition throws.
     */
    override fun setCaptionsEnabled(enabled: Boolean) {
        super.setCaptionsEnabled(enabled)
        if (enabled) {
            videoEvent.ccEnable(player.currentPosition)
        } else {
            videoEvent.ccDisable(player.currentPosition)
        }
    }

    override fun pause() {
        // canPause returns false, so callers that check it first never reach this.
        throw UnsupportedOperationException()
    }

    override fun startAt(millis: Int, playPreRoll: Boolean) {
        throw UnsupportedOperationException()
    }

    override fun canPause(): Boolean {
        return false
    }

    override fun getDuration(): Int {
        throw UnsupportedOperationException()
    }

    override fun getCurrentPosition(): Int {
        throw UnsupportedOperationException()
    }

    override fun seekTo(millis: Int) {
        throw UnsupportedOperationException()
    }

    override fun getAds(): Ads {
        throw UnsupportedOperationException()
    }

    override fun getAdEvent(): AdEvent {
        throw UnsupportedOperationException()
    }

    override fun isInAd(): Boolean {
        throw UnsupportedOperationException()
    }

    override fun getThumbnailUrlForTime(millis: Int): String {
        throw UnsupportedOperationException()
    }

    override fun positionBoundaryCrossedObserver(positions: IntArray): Observable<Int> {
        throw UnsupportedOperationException()
    }

    /**
     * Unsubscribing first stops the progress timer and the internal metadata subscription before
     * the base player is released.
     */
    override fun release() {
        compositeSubscription.unsubscribe()
        super.release()
    }

    /**
     * The chain below runs once for each asset change passed by contentChanged.
     */
    override fun authorizationUpdatedObserver(): Observable<PlayManifest> {
        return contentChangedObserver().flatMap {
            geoWorkflow.start(context)
        }.checkGeoErrors(channel.affiliateId)
                .flatMap {
                    // Pairs the layout with the geo status so the next step has both.
                    LivePlayerCreation.requestLiveLayout(LayoutAuthLevel.GATED, moduleParams, channel.affiliateId)
                            .map { layout -> Pair(layout, it) }
                }.map {
                    val layout = it.first
                    val geoStatus = it.second
                    // The type and the class are both checked, so a module whose type matches but
                    // whose class does not is skipped; the result is null when none exists.
                    val player = layout.modules.firstOrNull {
                        it.type == LayoutModuleType.VIDEO_PLAYER && it is VideoPlayer
                    } as? VideoPlayer

                    val schedule = layout.modules.firstOrNull {
                        it.type == LayoutModuleType.SCHEDULE && it is Schedule
                    } as? Schedule

                    // Keeps the old channel when the layout has no video player module or no
                    // channel with this affiliate; the new value feeds checkAuthZ and the manifest
                    // request below.
                    channel = player?.channels?.find { it.affiliateId == channel.affiliateId } ?: channel

                    // If we have a schedule, pull the rating from the current video. Otherwise, fall back on the
                    // tv rating that affiliate provided.
                    currentRating = schedule?.currentVideo?.rating?.value ?: channel.tvRating
                    geoStatus
                }.flatMap { geoStatus ->
                    Observable.just(geoStatus).checkAuthZ(
                        context,
                        channel,
                        brand,
                        currentRating,
                        authorizationWorkflow
                    )
        }.flatMap {
            val authorizationResult = it.first
            val geoStatus = it.second
            // On an Adobe error no new manifest is requested and the constructor manifest is
            // emitted with the result.
            if (authorizationResult.adobeError) {
                Observable.just(Pair(manifest, authorizationResult))
            } else {
                val authorization = authorizationResult.authorization
                // Expects the geo status to carry a geo value at this point, since it is
                // dereferenced with !!.
                Entitlement.requestPlayManifest(
                            channel.toEntitlementParams(
                                    authorization,
                                    geoStatus.geo!!,
                                    channel.affiliateId,
                                    streamQuality
                            ))
                .onErrorReturn {
                    // A failed entitlement request is logged and replaced by the constructor
                    // manifest, so this step emits instead of erroring.
                    Groot.error(
                            "Live Player Boundary",
                            "Entitlement Error: $it"
                    )
                    manifest
                }.map { Pair(it, authorizationResult)
                }
            }
        }.checkPlayManifestErrors().doOnError { stop() }
    }

    /**
     * Returns the same shared stream on every call, so all callers see each asset change once.
     */
    override fun contentChangedObserver(): Observable<Metadata> = contentChanged
}
