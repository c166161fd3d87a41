/*
 * Reports user-facing errors as high-priority error_event entries. Each method builds one property
 * set whose event_type names the error category (video, ad, page, API, MVPD or generic), always
 * with error_code and message, then calls track. Code builds a structured code string that callers
 * can pass as the code argument.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties

/**
 * Tracks errorCode and errorMessage from error feedback we give to a user. The errorCode passed in
 * always needs to be a string
 */
class ErrorEvent : TelemetryEvent("error_event", TelemetryEvent.Priority.HIGH) {


    /**
     * Adds playback context: position, time watched and whether the stream was live.
     */
    fun videoError(code: String, message: String, videoPosition: Int, durationWatched: Int, live: Boolean) {
        val properties = EventProperties().apply {
            put("event_type", "video_error")
            put("error_code", code)
            put("message", message)
            put("video_position", videoPosition)
            put("duration_watched", durationWatched)
            put("live", live)
        }

        track(properties)
    }

    fun adError(code: String, message: String) {
        val properties = EventProperties().apply {
            put("event_type", "ad_error")
            put("error_code", code)
            put("message", message)
        }

        track(properties)
    }

    fun pageError(code: String, message: String) {
        val properties = EventProperties().apply {
            put("event_type", "page_error")
            put("error_code", code)
            put("message", message)
        }

        track(properties)
    }

    /**
     * The request and response strings are stored unchanged as api_request and api_response.
     */
    fun apiError(code: String, message: String, request: String, response: String) {
        val properties = EventProperties().apply {
            put("event_type", "api_error")
            put("error_code", code)
            put("message", message)
            put("api_request", request)
            put("api_response", response)
        }

        track(properties)
    }

    fun mvpdError(code: String, message: String) {
        val properties = EventProperties().apply {
            put("event_type", "mvpd_error")
            put("error_code", code)
            put("message", message)
        }

        track(properties)
    }

    /**
     * Generic fallback that carries only the shared error_code and message fields.
     */
    fun error(code: String, message: String) {
        val properties = EventProperties().apply {
            put("event_type", "error")
            put("error_code", code)
            put("message", message)
        }

        track(properties)
    }

    /**
     * Joins five parts with hyphens, so Code("a", "b", "c", "d", "e") yields "a-b-c-d-e". A part
     * that itself contains a hyphen makes the joined string ambiguous to split.
     */
    class Code(val source: String, val domain: String, val component: String, val element: String, val error: String) {

        fun get(): String {
            return source + "-" + domain + "-" + component + "-" + element + "-" + error
        }

        /**
         * Delegating to get lets a Code be used directly in string templates or anywhere a String
         * is built from it.
         */
        override fun toString(): String = this.get()
    }
}
