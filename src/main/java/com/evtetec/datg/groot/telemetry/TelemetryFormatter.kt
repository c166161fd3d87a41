/*
 * Tags every event that is not a session event with the current session ID and a fresh random
 * event ID, then returns the same event; plain messages are not supported.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.Event
import com.evtetec.datg.groot.EventProperties
import com.evtetec.datg.groot.Formatter
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.LogLevel

import java.util.UUID

class TelemetryFormatter: Formatter {
    override fun formatMessage(message: String, logLevel: LogLevel): String {
        throw UnsupportedOperationException()
    }

    override fun formatEvent(event: Event): Event? {
        if (event !is SessionEvent) {
            // With no session yet, an error is logged and the event is still returned without the
            // IDs; a null properties map skips both puts.
            SessionManager.sessionId?.also {
                event.properties?.put("session_id", it)
                event.properties?.put("event_id", UUID.randomUUID())
            } ?: Groot.error { "No session ID available on Groot." }
        }

        return event
    }
}
