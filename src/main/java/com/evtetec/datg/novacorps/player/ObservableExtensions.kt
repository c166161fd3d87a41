/*
 * RxJava 1 operators that turn the geo, authorization and play manifest stages of player creation
 * into PlayerCreationException failures, so a subscriber receives one typed error. checkGeoErrors
 * stops a GeoStatus stream on a failed lookup or an unsupported affiliate. checkAuthZ pairs each
 * GeoStatus with an AuthorizationStatus. checkPlayManifestErrors lets a manifest through only when
 * it has no entitlement errors. handlePlayerCreationError rewraps any upstream error under a
 * chosen PlayerCreationException.Type.
 */
package com.evtetec.datg.novacorps.player

import android.content.Context

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.entitlement.model.PlayManifest
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.novacorps.adobepass.AuthorizationStatus
import com.evtetec.datg.novacorps.adobepass.AuthorizationWorkflow
import com.evtetec.datg.novacorps.adobepass.RatingScheme
import com.evtetec.datg.novacorps.geo.GeoStatus

import rx.Observable

/**
 * The new exception does not carry the original message or cause; only the instrumentation fields
 * are copied or defaulted.
 */
fun <T> Observable<T>.handlePlayerCreationError(type: PlayerCreationException.Type): Observable<T> =
        onErrorResumeNext { throwable ->
            val exception = PlayerCreationException(type = type)
            // An Oops keeps its own component, element and error code, so the original
            // classification survives the rewrap.
            when (throwable) {
                is Oops -> {
                    exception.component = throwable.component
                    exception.element = throwable.element
                    exception.errorCode = throwable.errorCode
                }
                else -> {
                    // Any non-Oops throwable is reported as a VOD player creation failure,
                    // whatever stage it came from.
                    exception.component = Component.NOVA_CORPS_PLAYER
                    exception.element = Element.VOD_PLAYER_CREATION
                    exception.errorCode = ErrorCode.DEFAULT
                }
            }
            // Returning an error Observable keeps the failure in the stream, so downstream onError
            // receives the rewrapped exception.
            Observable.error(exception)
        }

fun Observable<Pair<PlayManifest, AuthorizationStatus>>.checkPlayManifestErrors(): Observable<PlayManifest> = map {
    val playManifest = it.first
    val authStatus = it.second

    // Any non-null entitlementErrors, even an empty one, ends the stream with an exception; only
    // null lets the manifest pass.
    playManifest.entitlementErrors?.let {
        // An authorization error message takes precedence and is reported as NOT_AUTHORIZED,
        // otherwise the first entitlement error's message is reported as ENTITLEMENT_ERROR.
        if (authStatus.errorMessage != null) {
            throw PlayerCreationException(authStatus.errorMessage,
                    component = Component.NOVA_CORPS_PLAYER,
                    element = Element.LIVE_PLAYER_CREATION,
                    errorCode = ErrorCode.DEFAULT,
                    type = PlayerCreationException.Type.NOT_AUTHORIZED)
        } else {
            throw PlayerCreationException(it.first().message,
                    component = Component.NOVA_CORPS_PLAYER,
                    element = Element.PLAY_MANIFEST_REQUEST,
                    errorCode = ErrorCode.DEFAULT,
                    type = PlayerCreationException.Type.ENTITLEMENT_ERROR)
        }
    }

    playManifest
}

/**
 * The checks run in order: a false result fails first, then affiliate membership is checked. A
 * null affiliateId skips the second check.
 */
fun Observable<GeoStatus>.checkGeoErrors(affiliateId: String?): Observable<GeoStatus> = map { status ->
    if (status.result.not()) {
        throw PlayerCreationException(
                message = status.geo?.error?.message,
                component = Component.NOVA_CORPS_PLAYER,
                element = Element.GEO_REQUEST,
                errorCode = ErrorCode.DEFAULT,
                type = PlayerCreationException.Type.GEO_ERROR)
    }

    // Comparing with != true treats a null geo or a null affiliates map as unsupported, so "abc"
    // fails unless the map holds that key.
    if (affiliateId != null && status.geo?.affiliates?.containsKey(affiliateId) != true) {
        throw PlayerCreationException(
                message = "Not in a supported area for the given affiliate",
                component = Component.NOVA_CORPS_PLAYER,
                element = Element.GEO_REQUEST,
                errorCode = ErrorCode.DEFAULT,
                type = PlayerCreationException.Type.GEO_ERROR)
    }

    status
}

/**
 * Only accessLevel "1" calls authorizeVideo. Every other channel gets an authorized status with no
 * error.
 */
fun Observable<GeoStatus>.checkAuthZ(context: Context,
                                     channel: Channel,
                                     brand: Brand,
                                     rating: String,
                                     authorizationWorkflow: AuthorizationWorkflow)
        : Observable<Pair<AuthorizationStatus, GeoStatus>> =
        flatMap { geoStatus ->
            if (channel.accessLevel == "1") {
                authorizationWorkflow.authorizeVideo(context,
                        brand.resourceId,
                        channel.id,
                        channel.title,
                        RatingScheme.VCHIP,
                        rating)
                        .onErrorReturn { AuthorizationStatus(null, false, false, it.message) }
                        .map { Pair(it, geoStatus) }
            } else {
                // Channel does not require authorization
                Observable.just(AuthorizationStatus(null, true, false, null) to geoStatus)
            }
        }
