/*
 * Turns a failure in the authentication request chain into an AuthenticationStatus, so subscribers
 * get a result instead of an error. ClientlessAuthenticationWorkflow.checkStatus passes it to
 * onErrorReturn. Only a RocketException becomes a status, chosen by HTTP status code and request
 * URL. Any other throwable is rethrown wrapped in Oops.
 */
package com.evtetec.datg.novacorps.adobepass

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.RocketException
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import org.json.JSONException
import rx.functions.Func1

internal object AuthenticationErrorMapper : Func1<Throwable, AuthenticationStatus> {
    override fun call(throwable: Throwable): AuthenticationStatus {
        if (throwable is RocketException) {
            val statusCode = throwable.response.code
            // A body that is not valid JSON gives an empty message instead of a second failure.
            val errorMessage = try {
                JSONObjectInstrumentation.init(throwable.response.body).optString("message")
            } catch (e: JSONException) {
                ""
            }
            val requestUrl = throwable.request.url
            // Both special cases need "tokens" in the URL: a 410 from a tokens URL is EXPIRED,
            // while a 410 from any other URL falls through to ADOBE_ERROR.
            return if (statusCode == 410 && requestUrl.contains("tokens")) {
                Rocket.removeGlobalHeader("DATG-MVPD")
                AuthenticationStatus(null, AuthenticationStatus.Result.EXPIRED, errorMessage)
            } else if (statusCode == 404 && requestUrl.contains("tokens")) {
                AuthenticationStatus(null, AuthenticationStatus.Result.NOT_AUTHENTICATED, errorMessage)
            } else {
                AuthenticationStatus(null, AuthenticationStatus.Result.ADOBE_ERROR, errorMessage)
            }
        } else {
            throw Oops(throwable.message, throwable, Component.NOVA_CORPS_AUTH, Element.CLIENTLESS_AUTHN, ErrorCode.DEFAULT)
        }
    }
}
