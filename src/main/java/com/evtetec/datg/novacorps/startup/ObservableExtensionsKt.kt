/*
 * Extension functions on RxJava Observables that let startup steps be written as a chain in call
 * order. Apart from checkTime and the two error handlers, none of them subscribes to or uses the
 * receiver: each returns a fresh observable from Startup, a workflow or Presentation, so upstream
 * emissions are dropped. checkTime flatMaps geo results into a server time check. The error
 * handlers either rewrap any error for instrumentation or clear stored profile credentials on a
 * 403 before passing the error on.
 */
@file:JvmName("ObservableExtensionsKt")

package com.evtetec.datg.novacorps.startup

import android.content.Context

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.kyln.KylnStorage
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.presentation.Presentation
import com.evtetec.datg.nebula.presentation.model.Distributor
import com.evtetec.datg.nebula.presentation.param.DistributorParams
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus
import com.evtetec.datg.novacorps.adobepass.AuthenticationWorkflow
import com.evtetec.datg.novacorps.geo.GeoStatus
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import com.evtetec.datg.rocket.RocketException

import kotlin.Pair

import rx.Observable

fun <T> Observable<T>.isUpdateAvailable(context: Context): Observable<Pair<Boolean, Boolean>> =
        Startup.isUpdateAvailable(context)

fun <T> Observable<T>.checkProfile(context: Context): Observable<String> =
        Startup.checkProfile(context)

fun <T> Observable<T>.checkGeo(context: Context, geoWorkflow: GeoWorkflow): Observable<GeoStatus> =
        geoWorkflow.start(context)

fun <T> Observable<T>.checkAuthN(context: Context, authenticationWorkflow: AuthenticationWorkflow): Observable<AuthenticationStatus> =
        authenticationWorkflow.checkStatus(context)

/**
 * Takes the first component of each GeoStatus and passes its serverTime to Startup.checkTime, or
 * null when that component is null.
 */
fun Observable<GeoStatus>.checkTime(): Observable<Boolean> =
        this.flatMap { (geo) -> Startup.checkTime(geo?.serverTime) }

fun <T> Observable<T>.requestDistributors(params: DistributorParams = DistributorParams()): Observable<List<Distributor>> =
        Presentation.requestDistributors(params)

/**
 * Any error is rewrapped as an Oops tagged with the startup component and the given element,
 * keeping the source message and cause, or the source error itself when it has no cause.
 */
fun <T> Observable<T>.handleStartupError(element: Element): Observable<T> =
        onErrorResumeNext { sourceError: Throwable ->
            Observable.error(
                    Oops(sourceError.message, sourceError.cause ?: sourceError, Component.NOVA_CORPS_STARTUP, element, ErrorCode.DEFAULT))
        }

/**
 * Only an Oops whose cause is a RocketException with response code 403 triggers the reset. The
 * in-memory ids and the three persisted keys are cleared before the same error is re-emitted
 * unchanged, so downstream handlers already see the cleared state.
 */
fun <T> Observable<T>.handleProfileError(kyln: KylnStorage): Observable<T> =
        onErrorResumeNext { sourceError: Throwable ->

            if (sourceError is Oops &&
                    sourceError.cause is RocketException &&
                    (sourceError.cause as RocketException).response.code == 403) {
                ConfigurationManager.swId = null
                ConfigurationManager.profileJwt = null
                kyln.remove("datg_swid")
                kyln.remove("datg_cookie")
                kyln.remove("datg_profile_jwt")
            }

            Observable.error(sourceError)
        }
