package com.evtetec.datg.groot.telemetry

/**
 * One stored telemetry event as written to its file with Gson: the file's own path (to remove it
 * once sent), the event name and the event's data.
 */
data class TelemetryFileData(val fullPath: String, val eventName: String?, val event: Map<String, Any?>)
