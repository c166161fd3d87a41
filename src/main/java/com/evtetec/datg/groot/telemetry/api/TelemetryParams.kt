/*
 * Turns telemetry events into a JSON array string: toJson wraps each event's property map, built
 * by getJson with putNotEmpty, in an object keyed by the event name.
 */
package com.evtetec.datg.groot.telemetry.api

import com.evtetec.datg.groot.telemetry.TelemetryFileData
import org.json.JSONArray
import org.json.JSONObject

class TelemetryParams(val events: List<TelemetryFileData>) {

    fun toJson(): String {
        val jsonArray = JSONArray()
        events.forEach { data: TelemetryFileData ->
            val jsonObject = JSONObject()
            val eventName = data.eventName
            // Unnamed events are skipped, so two events named "open" and "" yield a one-element
            // array.
            if(!eventName.isNullOrEmpty()){
                jsonObject.put(eventName, getJson(data.event))
                jsonArray.put(jsonObject)
            }
        }
        return jsonArray.toString()
    }

    private fun getJson(eventProperties: Map<String, Any?>): JSONObject {
        val json = JSONObject()
        eventProperties.entries.forEach { (key, value) ->
            json.putNotEmpty(key, value)
        }
        return json
    }

    // Skips null values and blank strings.
    fun JSONObject.putNotEmpty(key: String, value: Any?) {
        if (value != null) {
            if (value is String && value.isBlank()) return
            put(key, value)
        }
    }
}
