/*
 * Requests a play manifest and an authorization session key from two web services looked up by
 * name in ConfigurationManager. Each call lets configurationGuard short-circuit with its own
 * observable when it returns one. Otherwise it builds a Rocket request from the params, tracks it,
 * converts the response and passes errors through handleApiError, tagged with this component and
 * the call's element.
 */
package com.evtetec.datg.nebula.entitlement

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.track
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.build
import com.evtetec.datg.nebula.config.configurationGuard
import com.evtetec.datg.nebula.config.handleApiError
import com.evtetec.datg.nebula.entitlement.model.PlayManifest
import com.evtetec.datg.nebula.entitlement.param.EntitlementParams
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.json
import com.evtetec.datg.rocket.model
import rx.Observable

object Entitlement {
    /**
     * Keys read from the authorization response; entitlement data is mandatory, so getJSONObject
     * throws when it is absent.
     */
    private const val KEY_ENTITLEMENT = "entitlementData"
    private const val KEY_TORMEZO = "tormezoData"
    private const val KEY_SESSION = "sessionKey"
    private const val KEY_ERRORS = "errors"
    const val AUTHORIZATION_WEBSERVICE = "entitlement-auth"
    const val PLAY_MANIFEST_WEB_SERVICE = "entitlement-playmanifest"
    /**
     * Instrumentation component passed to the guard and the error handler for both requests.
     */
    internal val COMPONENT = Component.NEBULA_ENTITLEMENT

    /**
     * A non-null guard result is returned unchanged; only a null result reaches the request, where
     * service!! throws if the service lookup returned null.
     */
    @JvmStatic
    fun requestPlayManifest(params: EntitlementParams): Observable<PlayManifest> = ConfigurationManager.getWebService(PLAY_MANIFEST_WEB_SERVICE).let { service ->
        service.configurationGuard(params, COMPONENT, Element.PLAY_MANIFEST_REQUEST)
                ?: Rocket.build(params, service!!).create()
                        .track()
                        .model(PlayManifest::class.java)
                        .handleApiError(COMPONENT, Element.PLAY_MANIFEST_REQUEST)
    }

    /**
     * Emits only the session key; an errors object in entitlement data or a missing tormezo object
     * fails the stream instead.
     */
    @JvmStatic
    fun authorize(params: EntitlementParams): Observable<String> = ConfigurationManager.getWebService(AUTHORIZATION_WEBSERVICE).let { service ->
        service.configurationGuard(params, COMPONENT, Element.AUTHORIZE)
                ?: Rocket.build(params, service!!).create()
                        .track()
                        .json()
                        .map { json ->
                            val entitlement = json.getJSONObject(KEY_ENTITLEMENT)
                            // Optional lookup so a missing tormezo object reaches the explicit
                            // session-key error rather than a JSONException.
                            val tormezo = json.optJSONObject(KEY_TORMEZO)

                            // An errors key holding JSON null is tolerated; any other errors value
                            // throws, and getJSONObject throws a JSONException instead if that
                            // value is not an object.
                            if (entitlement.has(KEY_ERRORS) && !entitlement.isNull(KEY_ERRORS)) {
                                throw Exception("Errors were present in entitlement: ${entitlement.getJSONObject(KEY_ERRORS)}")
                            }

                            if (tormezo != null) {
                                // optString yields an empty string, not null, when the session key
                                // is absent inside tormezo data.
                                tormezo.optString(KEY_SESSION)
                            } else {
                                // Exceptions thrown inside map become stream errors that reach
                                // handleApiError.
                                throw Exception("Session key not found")
                            }
                        }
                        .handleApiError(COMPONENT, Element.AUTHORIZE)
    }
}
