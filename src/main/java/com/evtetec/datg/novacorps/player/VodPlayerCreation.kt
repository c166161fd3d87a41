package com.evtetec.datg.novacorps.player

import android.content.Context
import android.webkit.WebView

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.telemetry.AdEvent
import com.evtetec.datg.nebula.ads.AdsService
import com.evtetec.datg.nebula.entitlement.Entitlement
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus
import com.evtetec.datg.novacorps.adobepass.AuthenticationWorkflow
import com.evtetec.datg.novacorps.adobepass.AuthorizationStatus
import com.evtetec.datg.novacorps.adobepass.AuthorizationWorkflow
import com.evtetec.datg.novacorps.adobepass.RatingScheme
import com.evtetec.datg.novacorps.geo.GeoStatus
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import com.evtetec.datg.novacorps.player.ad.ClientSideAds
import com.evtetec.datg.novacorps.player.ad.ServerSideAds
import com.evtetec.datg.novacorps.player.event.VideoEventFromVideo
import com.evtetec.datg.novacorps.player.event.trackBlocked
import com.evtetec.datg.novacorps.player.factory.ClientSideVodMediaPlayer
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.novacorps.player.factory.ServerSideVodMediaPlayer
import com.evtetec.datg.walkman.Walkman

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Builder for [MediaPlayer] opens a subset of functionality from the [Walkman] library including [ClientSideVodMediaPlayer] and
 * [ServerSideVodMediaPlayer]. Intended for use for creation of on demend media playeres.
 */
object VodPlayerCreation {

    /**
     * Shared mutable map on a singleton. It is not synchronized, and nothing in this object reads
     * it or writes it.
     */
    internal val videoStreamIds: MutableMap<String, String> = mutableMapOf()

    /**
     * Playback of VOD assets from Pluto services.
     * This method returns server side ad control.
     *
     * @param video [Video] object for Pluto services to play.
     * @param player [Walkman] media playback.
     * @param geoWorkflow Used to verify the users geographic region
     * @param authenticationWorkflow Used to verify the users authenticated status for all accessLevel=1 Pluto assets
     * @param authorizationWorkflow Used to ensure the user is authorized based on geo, authentication, VCHIP, device authorization
     * @param ads [ServerSideAds] refer to [ClientSideAds]
     * @param authenticated Flag for caller indicating user status
     * @param mvpd MVPD ID to be provided if authenticated
     * @param streamQuality [StreamQuality] Expresses 'quality' vales 'low, medium, high'
     *
     */
    @JvmStatic
    @JvmOverloads
    fun serverSideVod(context: Context, video: Video, player: Walkman, geoWorkflow: GeoWorkflow, authenticationWorkflow: AuthenticationWorkflow,
                      authorizationWorkflow: AuthorizationWorkflow,
                      ads: ServerSideAds, authenticated: Boolean, mvpd: String?,
                      streamQuality: StreamQuality = StreamQuality.MEDIUM): Observable<MediaPlayer> {

        // Built once so the entitlement tracking and the player report the same video event.
        val videoEvent = VideoEventFromVideo(video)
        return geoAuthCheck(context, video.accessLevel, video.show.brand.resourceId, video.id, video.title,
                video.rating.value, geoWorkflow, authenticationWorkflow, authorizationWorkflow,
                authenticated).flatMap { it ->
            val (authorizationStatus, geoStatus) = it

            // geoAuthCheck only fails on a bad geo result. An authorization that comes back with
            // result false is turned into a NOT_AUTHORIZED error here.
            if (!authorizationStatus.result) {
                throw PlayerCreationException(authorizationStatus.errorMessage, null, Component.NOVA_CORPS_PLAYER,
                        Element.VOD_PLAYER_CREATION, ErrorCode.DEFAULT,
                        PlayerCreationException.Type.NOT_AUTHORIZED)
            }

            // handle passed authorization & geo
            val authz = authorizationStatus.authorization
            // Throws NullPointerException if geo passed but carries no geo object. The chain then
            // errors instead of building a player.
            val geo = geoStatus.geo!!

            // entitlement request
            val playManifestRxCall = Entitlement.requestPlayManifest(video.toEntitlementParams(authz, geo, streamQuality, mvpd))
                    .handlePlayerCreationError(PlayerCreationException.Type.ENTITLEMENT_ERROR)
                    .trackBlocked(videoEvent, 0)

            // Returned from the flatMap, so the play manifest replaces the geo and authorization
            // pair downstream.
            playManifestRxCall
        }.map {
            // A manifest can come back without a transport error and still list entitlement
            // errors. Those are raised as ENTITLEMENT_ERROR before a player is built.
            if (it.entitlementErrors != null) throw PlayerCreationException(it.entitlementErrors.toString(), null, Component.NOVA_CORPS_PLAYER, Element.PLAY_MANIFEST_REQUEST, ErrorCode.DEFAULT, PlayerCreationException.Type.ENTITLEMENT_ERROR)
            ServerSideVodMediaPlayer(player, ads, it, videoEvent) as MediaPlayer
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Playback of VOD assets from Pluto services.
     * This method returns client side ad control.
     *
     * @param context App context used by underlying classes to finish setting up the player.
     * @param video [Video] object for Pluto services to play.
     * @param contentPlayer [Walkman] media playback.
     * @param adsPlayer [Walkman] media playback.
     * @param geoWorkflow Used to verify the users geographic region
     * @param authenticationWorkflow Used to verify the users authenticated status for all accessLevel=1 Pluto assets
     * @param authorizationWorkflow Used to ensure the user is authorized based on geo, authentication, VCHIP, device authorization
     * @param ads [ClientSideAds] refer to [ServerSideAds]
     * @param authenticated Flag for caller indicating user status
     * @param mvpd MVPD ID to be provided if authenticated
     * @param streamQuality [StreamQuality] Expresses 'quality' vales 'low, medium, high'
     *
     */
    @JvmStatic
    @JvmOverloads
    fun clientSideVod(context: Context, video: Video, contentPlayer: Walkman, adsPlayer: Walkman,
                      geoWorkflow: GeoWorkflow, authenticationWorkflow: AuthenticationWorkflow,
                      authorizationWorkflow: AuthorizationWorkflow,
                      ads: ClientSideAds,
                      authenticated: Boolean,
                      webView: WebView?, mvpd: String?,
                      streamQuality: StreamQuality = StreamQuality.MEDIUM): Observable<MediaPlayer> {

        // Built once so the entitlement tracking and the player report the same video event.
        val videoEvent = VideoEventFromVideo(video)
        // Entitlement.authorize is used here, not requestPlayManifest. Its result is appended to
        // the asset URL instead of being passed to the player as a manifest.
        return geoAuthCheck(context, video.accessLevel, video.show.brand.resourceId, video.id, video.title,
                video.rating.value, geoWorkflow, authenticationWorkflow, authorizationWorkflow,
                authenticated).flatMap { it ->
                    val (authorizationStatus, geoStatus) = it

                    if (!authorizationStatus.result) {
                        throw PlayerCreationException(authorizationStatus.errorMessage, null, Component.NOVA_CORPS_PLAYER,
                                Element.VOD_PLAYER_CREATION, ErrorCode.DEFAULT,
                                PlayerCreationException.Type.NOT_AUTHORIZED)
                    }

                    // handle passed authorization & geo
                    val authz = authorizationStatus.authorization
                    // Throws NullPointerException if geo passed but carries no geo object.
                    val geo = geoStatus.geo!!

                    // entitlement request
                    val authorizeRxCall = Entitlement.authorize(video.toEntitlementParams(authz, geo, streamQuality, mvpd))
                            .handlePlayerCreationError(PlayerCreationException.Type.ENTITLEMENT_ERROR)
                            .trackBlocked(videoEvent, 0)


                    authorizeRxCall
                }.map {
                    video.assets[0].url + "?" + it
                }.flatMap { url ->
                    AdsService.requestAds(video.toAdParams(context))!!
                            .map { url to it }
                            .handlePlayerCreationError(PlayerCreationException.Type.AD_ERROR)
                }.map {
                    // The transaction id comes from the first ad entry. It is null when the ad
                    // response is null or empty, and the player is still built without ads.
                    val adEvent = AdEvent(it.second?.firstOrNull()?.transactionId, AdEvent.AdApproach.CLIENT, video.id, video.show.id, null)
                    // it.first is the signed content URL and it.second is the ad response, paired
                    // by the preceding flatMap.
                    ClientSideVodMediaPlayer(contentPlayer, adsPlayer, ads, it.first, webView, video.id, it.second, videoEvent, adEvent) as MediaPlayer
                }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs geo first, then authentication, then authorization, each step only after the one before
     * passes. Only accessLevel "1" goes through the authentication and authorization workflows.
     * Any other value, including an empty string, skips both and gets a synthetic AUTHENTICATED
     * status and an authorized AuthorizationStatus.
     */
    fun geoAuthCheck(context: Context, accessLevel: String, resourceId: String, id: String,
                     title: String, rating: String, geoWorkflow: GeoWorkflow,
                     authenticationWorkflow: AuthenticationWorkflow, authorizationWorkflow: AuthorizationWorkflow,
                     authenticated: Boolean): Observable<Pair<AuthorizationStatus, GeoStatus>> = geoWorkflow.start(context)
            .handlePlayerCreationError(PlayerCreationException.Type.GEO_ERROR)
            .flatMap { geoStatus ->
                if (geoStatus.result) {
                    // access level "1" requires authentication
                    if (accessLevel == "1") {
                        // The authStatus.resultCheck(authenticated) call compares the workflow's
                        // status with the caller's authenticated flag. Its exception, if any, ends
                        // the chain.
                        authenticationWorkflow.checkStatus(context)
                                .handlePlayerCreationError(PlayerCreationException.Type.NOT_AUTHENTICATED)
                                .map { authStatus ->
                                    authStatus.resultCheck(authenticated)
                                }
                                .map { authenticationStatus ->
                                    authenticationStatus to geoStatus
                                }
                    } else {
                        // Skipping authentication still emits a value, so the next flatMap runs in
                        // both branches.
                        Observable.just(AuthenticationStatus(null, AuthenticationStatus.Result.AUTHENTICATED, null) to geoStatus)
                    }
                } else throw PlayerCreationException(geoStatus.geo?.error?.message, null, Component.NOVA_CORPS_PLAYER, Element.GEO_REQUEST, ErrorCode.DEFAULT, PlayerCreationException.Type.GEO_ERROR)
            }
            .flatMap {
                // The authentication status from the previous step is dropped here. Only the geo
                // status flows on to the authorization step and out to the caller.
                val (_, geoStatus) = it

                if (accessLevel == "1") {
                    authorizationWorkflow.authorizeVideo(context,
                            resourceId,
                            id,
                            title,
                            RatingScheme.VCHIP,
                            rating)
                            .handlePlayerCreationError(PlayerCreationException.Type.NOT_AUTHORIZED)

                            .map { authorizationStatus ->
                                authorizationStatus to geoStatus
                            }

                } else {
                    // Stands in for a real authorization when none is required. Its result is
                    // true, so callers pass their NOT_AUTHORIZED check and read a null
                    // authorization.
                    Observable.just(AuthorizationStatus(null, true, false, null) to geoStatus)
                }
            }
}
