/*
 * Base for the events Telemetry.enqueue accepts; it carries a priority and stamps each tracked
 * event with shared properties.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.Event
import com.evtetec.datg.groot.EventProperties
import com.evtetec.datg.groot.LogLevel

abstract class TelemetryEvent(name: String, val priority: Priority): Event(name, LogLevel.TELEMETRY) {

    enum class Priority {
        LOW, HIGH
    }

    override fun track(properties: EventProperties) {
        properties.put("event_time", System.currentTimeMillis())
        properties.put("datamodel_version", "0.3.1.2")
        // Falls back to an empty environment when no configuration is loaded, as before load or
        // after destroy.
        properties.put("app_environment", Telemetry.config?.environment?.appEnvironment() ?: "")
        super.track(properties)
    }
}
