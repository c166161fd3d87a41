/*
 * Reports one API call as a low-priority api_event through the inherited track. The Response
 * overload pulls status, URL, timing, size and four headers from a Rocket response and hands them
 * to the field-by-field overload, which builds and sends the event.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties
import com.evtetec.datg.rocket.Response

class ApiEvent : TelemetryEvent("api_event", TelemetryEvent.Priority.LOW) {

    /**
     * Tracks an individual API call. Requests to telemetry URLs are not tracked.
     */
    fun response(responseStatus: Int,
                 requestUrl: String,
                 responseDuration: Int,
                 responseSize: Int,
                 node: String?,
                 dataCenter: String?,
                 availabilityZone: String?,
                 traceId: String?) {
        // The match ignores case and finds the word anywhere in the URL, so "/Telemetry/" or a
        // query value containing it also skips tracking, and nothing is sent.
        if (!requestUrl.contains("telemetry", true)) {
            val properties = EventProperties().apply {
                put("event_type", "api_event")
                put("response_status", responseStatus)
                put("request_url", requestUrl)
                put("response_duration", responseDuration)
                put("response_size", responseSize)
                put("node", node)
                put("data_center", dataCenter)
                put("availability_zone", availabilityZone)
                put("trace_id", traceId)
            }

            track(properties)
        }
    }

    /**
     * duration and contentLength are narrowed with toInt. When headers is null, the safe calls
     * pass null for node, data center, zone and trace id.
     */
    fun response(response: Response) {
        response(
                response.code,
                response.requestUrl,
                response.duration.toInt(),
                response.contentLength.toInt(),
                response.headers?.get("node"),
                response.headers?.get("data_center"),
                response.headers?.get("availability_zone"),
                response.headers?.get("x-datg-trace-id"))
    }

}
