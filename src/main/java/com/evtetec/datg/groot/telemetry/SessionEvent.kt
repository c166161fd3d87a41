/*
 * Records session lifecycle events under the event name session_event at high priority, with
 * user_type fixed for each instance through defaults. session writes the shared identity, auth,
 * location, provider and connection keys for every type. It then adds entry_screen, referrer and
 * search_keywords only for START, and exit_screen only for END. UPDATE gets neither set.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties

class SessionEvent(userType: SessionUserType) : TelemetryEvent("session_event", Priority.HIGH) {

    init {
        defaults = EventProperties().apply {
            this["user_type"] = userType.value
        }
    }

    /**
     * searchKeywords has no default, so callers must pass it even for END and UPDATE, where it is
     * dropped. For example, session(Type.END, ..., entryScreen = "home", exitScreen = "settings")
     * records only exit_screen.
     */
    fun session(
        type: Type,
        sessionId: String,
        userId: String,
        userIdSender: String? = null,
        oneIdAuthStatus: AuthStatus,
        mvpdAuthStatus: AuthStatus,
        ipAddress: String? = null,
        lbsZipCode: String? = null,
        lbsLatitude: String? = null,
        lbsLongitude: String? = null,
        affiliate: String,
        mvpd: String? = null,
        mvpdId: String,
        mvpdMui: String,
        connectionType: String,
        entryScreen: String? = null,
        exitScreen: String? = null,
        referrer: String? = null,
        searchKeywords: String?
    ) {
        track(EventProperties().apply {
            this["event_type"] = type.value
            this["session_id"] = sessionId
            this["user_id"] = userId
            this["user_id_sender"] = userIdSender
            // AuthStatus.UNAUTHENTICATED writes the four-letter string "null", not a null
            // reference, so both auth keys always receive text.
            this["oneid_auth_status"] = oneIdAuthStatus.value
            this["mvpd_auth_status"] = mvpdAuthStatus.value
            this["ip"] = ipAddress
            this["lbs_zip_code"] = lbsZipCode
            this["lbs_lat"] = lbsLatitude
            this["lbs_long"] = lbsLongitude
            this["affiliate"] = affiliate
            this["mvpd"] = mvpd
            this["mvpd_id"] = mvpdId
            this["mui"] = mvpdMui
            this["connection_type"] = connectionType

            // Entry details only apply when the session starts, the exit screen only when it ends
            if (type == Type.START) {
                this["entry_screen"] = entryScreen
                this["referrer"] = referrer
                this["search_keywords"] = searchKeywords
            }

            if (type == Type.END) {
                this["exit_screen"] = exitScreen
            }
        })
    }

    /**
     * value, not the constant name, becomes event_type, so UPDATE is recorded as "updated".
     */
    enum class Type(val value: String) {
        START("session_started"),
        END("session_ended"),
        UPDATE("updated")
    }

    enum class AuthStatus(val value: String) {
        AUTHENTICATED("authenticated"),
        UNAUTHENTICATED("null")
    }

    enum class SessionUserType(val value: String) {
        ANONYMOUS("anonymous"),
        ONE_ID("oneid")
    }

}
