/*
 * Builds a log entry at construction, using the level's description as event_type, the current
 * time and a fixed datamodel version, and stores it in properties instead of calling track.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties
import com.evtetec.datg.groot.LogLevel

class LogEvent(message: String, logLevel: LogLevel) : TelemetryEvent("log_event", TelemetryEvent.Priority.LOW) {

    init {
        val properties = EventProperties().apply {
            put("event_type", logLevel.description)
            put("log_message", message)
            put("event_time", System.currentTimeMillis())
            put("datamodel_version", "0.3.1.2")
        }
        this.properties = properties
    }
}
