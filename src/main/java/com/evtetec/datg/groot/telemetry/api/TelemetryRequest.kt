/*
 * Sends telemetry events as a POST: sendEvents serializes them through TelemetryParams, logs the
 * target url and event count, and returns the Observable built by Rocket's post builder with JSON
 * headers and body.
 */
package com.evtetec.datg.groot.telemetry.api

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.telemetry.TelemetryFileData
import com.evtetec.datg.rocket.RequestBody
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import rx.Observable

class TelemetryRequest {

    companion object {
        private const val TAG: String = "TelemetryRequest"

        @JvmStatic
        fun sendEvents(events: List<TelemetryFileData>, url: String): Observable<Response> {
            val params = TelemetryParams(events)
            // The body holds one object per named event, so it can have fewer entries than the
            // count logged below.
            val json: String = params.toJson()
            Groot.debug(TAG, "Telemetry web service url is: $url")
            Groot.debug(TAG, "Sending ${events.size} events.")
            return Rocket.post(url)
                .header("Accept", "*/*")
                .header("Content-Type", "application/json; charset=UTF-8")
                .header("Accept-Encoding", "gzip,deflate")
                .body(json, RequestBody.Type.JSON).create()
        }
    }
}
