/*
 * Builds a game player by chaining a geo check, an optional authentication check and an ad request
 * into one Observable. Each stage's errors are tagged with their own PlayerCreationException type
 * through handlePlayerCreationError. A geo status whose flag is false ends the chain with a
 * GEO_ERROR exception carrying the geo error message. The authentication and geo pair only gates
 * the ad stage; its value is not read there. An empty ad result yields a null player rather than
 * an error.
 */
package com.evtetec.datg.novacorps.player

import android.content.Context
import android.webkit.WebView
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.nebula.ads.AdsService
import com.evtetec.datg.nebula.pluto.model.Game
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus
import com.evtetec.datg.novacorps.adobepass.AuthenticationWorkflow
import com.evtetec.datg.novacorps.geo.GeoStatus
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import com.evtetec.datg.novacorps.player.factory.GamePlayer
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.novacorps.player.factory.QueuePlayer
import com.evtetec.datg.walkman.Walkman
import rx.Observable
import unnamed.createGameAdParams

internal object GamePlayerCreation {

    @JvmStatic
    fun adsPlayer(context: Context,
                  game: Game,
                  adsPlayer: Walkman,
                  webView: WebView,
                  geoWorkflow: GeoWorkflow,
                  authenticationWorkflow: AuthenticationWorkflow,
                  authenticated: Boolean
    ): Observable<MediaPlayer?> {
        return geoWorkflow.start(context)
                .handlePlayerCreationError(PlayerCreationException.Type.GEO_ERROR)
                .flatMap { geoStatus ->
                    if (geoStatus.result) {
                        // Only access level "1" calls the authentication workflow. Any other level
                        // substitutes an AUTHENTICATED status with null fields and makes no call.
                        if (game.accessLevel == "1")
                            authenticationWorkflow.checkStatus(context)
                                    .handlePlayerCreationError(PlayerCreationException.Type.NOT_AUTHENTICATED)
                                    .map { it.resultCheck(authenticated) }
                                    .map { Pair(it, geoStatus) }
                        else
                            Observable.just(Pair(AuthenticationStatus(null, AuthenticationStatus.Result.AUTHENTICATED, null), geoStatus))
                    } else throw PlayerCreationException(geoStatus.geo?.error?.message,
                            null,
                            Component.NOVA_CORPS_PLAYER,
                            Element.GEO_REQUEST,
                            ErrorCode.DEFAULT, PlayerCreationException.Type.GEO_ERROR)
                }.flatMap {
                    // Ad parameters come from the game and context alone, since the incoming pair
                    // is ignored.
                    AdsService.requestAds(game.createGameAdParams(context))!!
                            .handlePlayerCreationError(PlayerCreationException.Type.AD_ERROR)
                }.map {
                    // Empty ads give null. Otherwise the ads player is wrapped in a QueuePlayer
                    // and combined with the web view, game id and ads.
                    if (it.isEmpty()) null
                    else GamePlayer(
                            QueuePlayer(adsPlayer),
                            webView,
                            game.id,
                            it
                    ) as MediaPlayer
                }
    }
}
