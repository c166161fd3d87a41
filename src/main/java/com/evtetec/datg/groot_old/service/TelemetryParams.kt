/*
 * Serializes a list of telemetry events into a JSON array string for a request body. Each event
 * becomes a one-key object: the key is the Event constant for the event's concrete type, and the
 * value is that type's toJson() output. Both lookups check the types in the same order.
 */
package com.evtetec.datg.groot_old.service

import com.evtetec.datg.groot_old.event.AdEvent
import com.evtetec.datg.groot_old.event.ApiEvent
import com.evtetec.datg.groot_old.event.AppEvent
import com.evtetec.datg.groot_old.event.DeviceEvent
import com.evtetec.datg.groot_old.event.ErrorEvent
import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.groot_old.event.LogEvent
import com.evtetec.datg.groot_old.event.MvpdAuthEvent
import com.evtetec.datg.groot_old.event.PageEvent
import com.evtetec.datg.groot_old.event.SessionEvent
import com.evtetec.datg.groot_old.event.VideoEvent
import com.evtetec.datg.groot_old.telemetry.toJson

import org.json.JSONArray
import org.json.JSONObject

class TelemetryParams(var events: List<Event>) {
    fun toJson(): String {
        val jsonArray = JSONArray()
        for (event in events) {
            val json = JSONObject()
            val parentKey = getJsonKeyForEventType(event)
            // Events of no listed type get a null key and are dropped, so the array can be shorter
            // than events, and an empty list yields "[]".
            if (!parentKey.isNullOrEmpty()) {
                json.put(parentKey, getJson(event))
                jsonArray.put(json)
            }
        }

        return jsonArray.toString()
    }

    private fun getJson(event: Event): JSONObject {
        // Branches are tested in order, so an event matching several types takes the first one.
        // This order must match getJsonKeyForEventType so that the key and the body describe the
        // same type.
        return when (event) {
            is AdEvent -> event.toJson()
            is ApiEvent -> event.toJson()
            is AppEvent -> event.toJson()
            is DeviceEvent -> event.toJson()
            is ErrorEvent -> event.toJson()
            is LogEvent -> event.toJson()
            is MvpdAuthEvent -> event.toJson()
            is PageEvent -> event.toJson()
            is SessionEvent -> event.toJson()
            is VideoEvent -> event.toJson()
            else -> JSONObject()
        }
    }

    private fun getJsonKeyForEventType(event: Event): String? {
        return when (event) {
            is AdEvent -> Event.AD_EVENT
            is ApiEvent -> Event.API_EVENT
            is AppEvent -> Event.APP_EVENT
            is DeviceEvent -> Event.DEVICE_EVENT
            is ErrorEvent -> Event.ERROR_EVENT
            is LogEvent -> Event.LOG_EVENT
            is MvpdAuthEvent -> Event.MVPD_AUTH_EVENT
            is PageEvent -> Event.PAGE_EVENT
            is SessionEvent -> Event.SESSION_EVENT
            is VideoEvent -> Event.VIDEO_EVENT
            else -> null
        }
    }
}
