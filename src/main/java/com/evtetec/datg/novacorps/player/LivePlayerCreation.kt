/*
 * Builds the data and the player needed for live playback as RxJava 1 Observables. The first
 * method runs the geo check, then the authentication status, then the distributor list, and turns
 * them into a list that pairs each geo affiliate with its availability. The second method fetches
 * the live layout and swaps each video player module for a fully fetched copy. The third method
 * runs the geo, authorization and entitlement steps in order and wraps the result in a
 * LiveMediaPlayer that is delivered on the Android main thread. No state is kept between calls.
 */
package com.evtetec.datg.novacorps.player

import android.content.Context

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.entitlement.Entitlement
import com.evtetec.datg.nebula.geo.model.Affiliate
import com.evtetec.datg.nebula.presentation.Presentation
import com.evtetec.datg.nebula.presentation.model.Available
import com.evtetec.datg.nebula.presentation.param.DistributorParams
import com.evtetec.datg.nebula.pluto.LayoutAuthLevel
import com.evtetec.datg.nebula.pluto.Pluto
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.module.Schedule
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams
import com.evtetec.datg.nebula.pluto.param.LayoutParams
import com.evtetec.datg.novacorps.adobepass.AuthenticationWorkflow
import com.evtetec.datg.novacorps.adobepass.AuthorizationWorkflow
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import com.evtetec.datg.novacorps.player.PlayerCreationException.Type.ENTITLEMENT_ERROR
import com.evtetec.datg.novacorps.player.PlayerCreationException.Type.GEO_ERROR
import com.evtetec.datg.novacorps.player.event.VideoEventFromChannel
import com.evtetec.datg.novacorps.player.event.trackBlocked
import com.evtetec.datg.novacorps.player.factory.LiveMediaPlayer
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.walkman.Walkman

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object LivePlayerCreation {

    /**
     * Emits one list holding every affiliate from the geo result. Each affiliate is paired with
     * the availability whose affiliate equals its id, or with null. Availabilities come from the
     * distributor whose id matches the MVPD from authentication, falling back to the mvpd
     * argument; when no distributor matches, every entry gets null.
     */
    @JvmStatic
    fun requestCurrentAffiliateAvailabilities(context: Context, geoWorkflow: GeoWorkflow, authenticationWorkflow: AuthenticationWorkflow, mvpd: String?): Observable<List<Pair<Affiliate, Available?>>> {
        return geoWorkflow.start(context)
                .flatMap { geoStatus ->
                    if (!geoStatus.result) {
                        // A failed geo check ends the stream with this error before any
                        // authentication request is made.
                        throw Oops(geoStatus.geo?.error?.message, null, Component.NOVA_CORPS_PLAYER, Element.GEO_REQUEST, ErrorCode.DEFAULT)
                    } else {
                        authenticationWorkflow.checkStatus(context)
                                .map { resultCheck(it, mvpd != null) }
                                .map { Pair(it.authentication?.mvpd ?: mvpd, geoStatus) }
                                .onErrorReturn {
                                    // Only an expired authentication is passed on as an error. Any
                                    // other authentication error is logged and replaced by the
                                    // passed mvpd, so the distributor lookup still runs.
                                    if (it is PlayerCreationException && it.type == PlayerCreationException.Type.AUTHENTICATION_EXPIRED) {
                                        throw it
                                    } else {
                                        Groot.error("Affiliate Check", "AuthN Error: $it")
                                        Pair(mvpd, geoStatus)
                                    }
                                }
                    }
                }
                .flatMap { pair ->
                    val (authnMvpd, geoResults) = pair
                    // The affiliate field is the geo affiliate keys joined by commas; for example,
                    // keys A and B give "A,B". It is null when the geo result has no affiliate
                    // map.
                    val distributorParams = DistributorParams().apply {
                        brandId = ConfigurationManager.getBrand()
                        deviceId = ConfigurationManager.getDevice()
                        isp = geoResults.geo?.isp
                        affiliate = geoResults.geo?.affiliates?.keys?.joinToString(",")
                    }
                    // A failed distributor request becomes an empty list, which leaves every
                    // affiliate paired with null instead of failing the stream.
                    Presentation.requestDistributors(distributorParams)
                            .onErrorReturn { emptyList() }
                            .map { it.find { distributor -> distributor.id == authnMvpd }?.availabilities to geoResults }
                }
                .map { pair ->
                    pair.first to pair.second.geo?.affiliates?.values.orEmpty()
                }
                .map { pair ->
                    pair.second.map { affiliate ->
                        // Match availabilities to affiliates by the affiliate id
                        val availability = pair.first?.find { available -> available.affiliate == affiliate.id }
                        affiliate to availability
                    }
                }
    }

    /**
     * Video player modules are replaced by the fetched video player, and other modules pass
     * through unchanged. The same layout object is changed in place and emitted once, by last().
     * Because flatMap may finish modules in any order, each result is put back by looking up its
     * id rather than its position. An empty module list makes last() end the stream with an error.
     */
    @JvmStatic
    fun requestLiveLayout(layoutAuthLevel: LayoutAuthLevel, moduleParams: LayoutModuleParams, affiliate: String?): Observable<Layout> {
        return Pluto.requestLayout(LayoutParams.Builder(LayoutParams.LayoutType.LIVE).authLevel(layoutAuthLevel).build(), moduleParams)
                .flatMap { layout ->
                    Observable.from(layout.modules)
                            .flatMap { module ->
                                if (module.type == LayoutModuleType.VIDEO_PLAYER) {
                                    // A null affiliate is sent as "-1".
                                    Pluto.requestVideoPlayer(moduleUrl = module.resource, videoId = module.id, affiliate = affiliate ?: "-1")
                                } else {
                                    Observable.just(module)
                                }
                            }.map { module ->
                                // Replace the placeholder module while keeping its original resource
                                val index = layout.modules.indexOfFirst { it.id == module.id }
                                val resource = layout.modules[index].resource
                                layout.modules[index] = module
                                layout.modules[index].resource = resource
                                layout
                            }.last()
                }
    }

    @JvmStatic
    @JvmOverloads
    fun live(context: Context,
             layout: Layout,
             player: Walkman,
             geoWorkflow: GeoWorkflow,
             authorizationWorkflow: AuthorizationWorkflow,
             brand: Brand,
             streamQuality: StreamQuality = StreamQuality.MEDIUM): Observable<MediaPlayer> {
        val videoPlayer = layout.modules?.find { it.type == LayoutModuleType.VIDEO_PLAYER } as VideoPlayer?
                ?: throw IllegalArgumentException("Layout must contain a video player module.")

        // The schedule module is optional. Both the type tag and the class must match, otherwise
        // it is treated as absent.
        val schedule = layout.modules?.find {
            it.type == LayoutModuleType.SCHEDULE && it is Schedule
        } as? Schedule

        // The channel list must not be empty, and only the first channel is used.
        val channel = videoPlayer.channels[0]
        // The rating of the schedule's current video takes precedence over the channel's own
        // rating.
        val tvRating = schedule?.currentVideo?.rating?.value ?: channel.tvRating

        // One event object is shared by the blocked-playback tracking and the created player, so
        // both refer to the same channel event.
        val videoEvent = VideoEventFromChannel(channel)

        // The steps run in order: geo start, geo checks against the channel's affiliate id,
        // authorization, then the play manifest request. checkAuthZ emits the authorization result
        // paired with the geo result, which the next step destructures.
        return geoWorkflow
                .start(context)
                .handlePlayerCreationError(GEO_ERROR).checkGeoErrors(channel.affiliateId)
                .checkAuthZ(context, channel, brand, tvRating, authorizationWorkflow)
                .flatMap { pair ->
                    val (authorization, geoResults) = pair
                    // geoResults.geo must be non-null here or the !! throws. The manifest is
                    // emitted together with the authorization result.
                    Entitlement
                            .requestPlayManifest(channel.toEntitlementParams(authorization.authorization, geoResults.geo!!, channel.affiliateId, streamQuality))
                            .map { it to authorization }
                            .handlePlayerCreationError(ENTITLEMENT_ERROR)
                            .trackBlocked(videoEvent, 0)
                }
                .checkPlayManifestErrors()
                .map { playManifest ->
                    LiveMediaPlayer(context, channel, brand, tvRating, playManifest, geoWorkflow, authorizationWorkflow, streamQuality, player, videoEvent) as MediaPlayer

                }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
