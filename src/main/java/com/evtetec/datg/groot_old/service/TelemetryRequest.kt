/*
 * Builds the JSON body with TelemetryParams and returns Rocket's Observable for a POST to the
 * given URL. The caller subscribes to it and handles success or failure.
 */
package com.evtetec.datg.groot_old.service

import com.evtetec.datg.groot_old.Log
import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.rocket.RequestBody
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.RocketException

import java.net.SocketTimeoutException

import rx.Observable

class TelemetryRequest {
    companion object {
        @JvmStatic
        fun sendEvents(events: List<Event>, url: String) : Observable<Response> {
            val params = TelemetryParams(events)
            val json = params.toJson()
            Log.debug("Telemetry web service url is: $url")
            Log.verbose("Sending events to Telemetry: $json")

            return Rocket.post(url)
                    .header("Accept", "*/*")
                    .header("Content-Type", "application/json; charset=UTF-8")
                    .header("Accept-Encoding", "gzip,deflate")
                    .body(json, RequestBody.Type.JSON)
                    .create()
                    .doOnError { error ->
                        when (error) {
                            is RocketException -> {
                            }
                            is SocketTimeoutException -> {
                            }
                            else -> throw error
                        }
                    }
        }
    }
}
