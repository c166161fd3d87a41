/*
 * Records MVPD sign-in activity under the event name mvpd_auth_event at low priority, with one
 * method per outcome. Each method builds a fresh EventProperties, sets an event_type string naming
 * the step, the mvpd and any step-specific keys, and passes the result to the inherited track. The
 * class itself holds no fields, so the methods can be called in any order.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties

class MvpdAuthEvent : TelemetryEvent("mvpd_auth_event", Priority.LOW) {

    fun authAttempt(mvpd: String, authCode: String) {
        track(EventProperties().apply {
            this["event_type"] = "login_attempt"
            this["mvpd"] = mvpd
            this["auth_code"] = authCode
        })
    }

    fun authSSO(mvpd: String) {
        track(EventProperties().apply {
            this["event_type"] = "login_sso"
            this["mvpd"] = mvpd
        })
    }

    fun authSuccess(mvpd: String, authCode: String) {
        track(EventProperties().apply {
            this["event_type"] = "login_success"
            this["mvpd"] = mvpd
            this["auth_code"] = authCode
        })
    }

    /**
     * The error_message assignment runs even when errorMessage keeps its null default.
     */
    fun authFailure(mvpd: String, authCode: String, errorMessage: String? = null) {
        track(EventProperties().apply {
            this["event_type"] = "login_failure"
            this["mvpd"] = mvpd
            this["auth_code"] = authCode
            this["error_message"] = errorMessage
        })
    }

    fun authLogout(mvpd: String) {
        track(EventProperties().apply {
            this["event_type"] = "logout"
            this["mvpd"] = mvpd
        })
    }

    fun authNSuccess(mvpd: String, authNType: MvpdAuthNType) {
        track(EventProperties().apply {
            this["event_type"] = "authN_success"
            this["mvpd"] = mvpd
            // This stores the enum's text rather than its name, so MvpdAuthNType.HBA is recorded
            // as authN_type "hba" and REGULAR as "regular".
            this["authN_type"] = authNType.value
        })
    }

    fun authNFailure(mvpd: String, authNType: MvpdAuthNType, errorMessage: String? = null) {
        track(EventProperties().apply {
            this["event_type"] = "authN_failure"
            this["mvpd"] = mvpd
            this["authN_type"] = authNType.value
            this["error_message"] = errorMessage
        })
    }

    fun authNExpired(mvpd: String) {
        track(EventProperties().apply {
            this["event_type"] = "authN_expired"
            this["mvpd"] = mvpd
        })
    }

    /**
     * Authorization events carry video_id instead of auth_code or authN_type, which ties each
     * result to a video id.
     */
    fun authZSuccess(mvpd: String, videoId: String) {
        track(EventProperties().apply {
            this["event_type"] = "authZ_success"
            this["mvpd"] = mvpd
            this["video_id"] = videoId
        })
    }

    fun authZFailure(mvpd: String, videoId: String, errorMessage: String? = null) {
        track(EventProperties().apply {
            this["event_type"] = "authZ_failure"
            this["mvpd"] = mvpd
            this["video_id"] = videoId
            this["error_message"] = errorMessage
        })
    }

    /**
     * value is the string written to authN_type. Renaming a constant leaves the recorded text
     * unchanged, but editing value changes it.
     */
    enum class MvpdAuthNType(val value: String) {
        REGULAR("regular"),
        HBA("hba")
    }
}
