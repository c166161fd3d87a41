package com.evtetec.datg.groot

import com.evtetec.datg.groot.telemetry.ApiEvent
import com.evtetec.datg.rocket.Response

import rx.Observable

/**
 * Tracks an api event for each emitted api response
 */
fun Observable<Response>.track(): Observable<Response> {
    return map {
        // A new ApiEvent per emission; the response passes through unchanged.
        val event = ApiEvent()
        event.response(it)
        return@map it
    }
}
