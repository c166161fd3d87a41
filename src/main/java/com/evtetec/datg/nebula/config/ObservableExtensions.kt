package com.evtetec.datg.nebula.config

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.groot.telemetry.ErrorEvent
import com.evtetec.datg.nebula.config.model.BaseModel
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.RocketException
import com.evtetec.datg.rocket.model
import org.json.JSONException
import rx.Observable

/**
 * Maps errors to an Oops with an error code, reporting api and parsing errors
 */
fun <T> Observable<T>.handleApiError(component: Component, element: Element): Observable<T> {
    // Every upstream error is replaced by an Oops, so subscribers only ever see Oops errors from
    // this chain.
    return onErrorResumeNext {
        val oops = Oops(it.message, it, component, element)
        when (it) {
            is RocketException -> {
                // HTTP failures take their error code from the response status and are reported
                // with the url and body. A message-only RocketException (a response without a
                // body) has neither, and is reported as a plain error.
                val response = runCatching { it.response }.getOrNull()
                oops.errorCode = ErrorCode.fromResponseCode(response?.code.toString())
                if (response != null) ErrorEvent().apiError(oops.instrumentationCode(), it.message ?: "", it.request.url, response.body ?: "")
                else ErrorEvent().error(oops.instrumentationCode(), it.message ?: "")
            }
            is JSONException -> {
                oops.errorCode = ErrorCode.JSON_PARSING
                ErrorEvent().error(oops.instrumentationCode(), it.message ?: "")
            }
            else -> {
                // Other errors get a default code and are not reported as telemetry events.
                oops.errorCode = ErrorCode.DEFAULT
            }
        }
        Observable.error(oops)
    }
}

/**
 * Deserializes each response to a model of the given class
 */
inline fun <reified T> Observable<Response>.modelWithResponse(clazz: Class<T>): Observable<T> {
    // Each response is deserialized separately, and the model keeps the response it came from.
    return this.flatMap { response ->
        Observable.just(response).model(clazz).map { model ->
            (model as? BaseModel)?.setResponse(response)
            model
        }
    }
}
