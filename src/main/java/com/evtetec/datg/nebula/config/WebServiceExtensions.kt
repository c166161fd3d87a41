/*
 * Turns a web service entry into a request builder whose HTTP verb comes from the entry's method
 * string. JSON requests carry params serialized with toJson, while url-encoded requests carry a
 * prepared parameter string. configurationGuard runs before either builder and returns an error
 * observable when the request cannot be made.
 */
package com.evtetec.datg.nebula.config

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.config.model.BaseParams
import com.evtetec.datg.nebula.config.model.WebService
import com.evtetec.datg.rocket.HttpType
import com.evtetec.datg.rocket.RequestBody
import com.evtetec.datg.rocket.Rocket
import rx.Observable

fun WebService.jsonRocket(rocketUrl: String, params: BaseParams): Rocket {
    // The method is uppercased, so "post" selects POST. Any name outside these four verbs makes
    // valueOf throw IllegalArgumentException.
    return when (HttpType.valueOf(this.method.toUpperCase())) {
        HttpType.PUT -> {
            Rocket.put(rocketUrl)
                    .body(params.toJson().toString(), RequestBody.Type.JSON)
                    .header("accept", "application/json")
        }
        HttpType.DELETE -> {
            Rocket.delete(rocketUrl)
                    .body(params.toJson().toString(), RequestBody.Type.JSON)
                    .header("accept", "application/json")
        }
        HttpType.POST -> {
            Rocket.post(rocketUrl)
                    .body(params.toJson().toString(), RequestBody.Type.JSON)
                    .header("accept", "application/json")
        }
        // GET sends no body, so params are not included in a JSON GET.
        HttpType.GET -> {
            Rocket.get(rocketUrl)
                    .header("accept", "application/json")
        }
    }
}

fun WebService.urlEncodedRocket(rocketUrl: String, urlEncodedParams: String): Rocket {
    return when (HttpType.valueOf(this.method.toUpperCase())) {
        HttpType.PUT -> {
            Rocket.put(rocketUrl)
                    .body(urlEncodedParams, RequestBody.Type.URL_ENCODED)
        }
        HttpType.DELETE -> {
            Rocket.delete(rocketUrl)
                    .body(urlEncodedParams, RequestBody.Type.URL_ENCODED)
        }
        HttpType.POST -> {
            Rocket.post(rocketUrl)
                    .body(urlEncodedParams, RequestBody.Type.URL_ENCODED)
        }
        HttpType.GET -> {
            val params = (if (rocketUrl.contains("?")) "&" else "?").plus(urlEncodedParams)
            Rocket.get(rocketUrl + params)
        }
    }
}

/**
 * Returns an error observable when the request can't be made, otherwise null
 */
fun <T> WebService?.configurationGuard(params: BaseParams, component: Component, element: Element): Observable<T>? {
    // Checks run in order: params, then configuration, then the web service entry. Only the first
    // failure is reported.
    return when {
        !params.hasValidParams() ->
            Observable.error(Oops("Invalid Params", null, component, element, ErrorCode.INVALID_PARAMS))

        !ConfigurationManager.isConfigured() ->
            Observable.error(Oops("Config not initialized", null, component, element, ErrorCode.CONFIG_NOT_INITIALIZED))

        this == null ->
            Observable.error(Oops("${component.name} webservice is null ", null, component, element, ErrorCode.NO_WEBSERVICE))

        else -> {
            // A null result tells the caller to go ahead with the request.
            null
        }
    }
}
