/*
 * Sends one high-priority device_event that describes the device, the installed app and its
 * identifiers. The caller supplies every value except the user agent, which is read from Rocket
 * when the event is built.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties
import com.evtetec.datg.rocket.Rocket

/**
 * DeviceEvent class, for sending data about the device running the app.
 */
class DeviceEvent : TelemetryEvent("device_event", TelemetryEvent.Priority.HIGH) {

    /**
     * Every parameter is a non-null type, so Kotlin callers must pass a value for each; each one
     * is stored under its own snake_case key.
     */
    fun deviceDetected(deviceId: String,
                       brandId: String,
                       deviceFamily: String,
                       deviceModel: String,
                       operatingSystem: String,
                       osVersion: String,
                       screenResolution: String,
                       appName: String,
                       appVersion: String,
                       appBuildNumber: String,
                       environment: Environment,
                       advertiserId: String,
                       vendorId: String,
                       appId: String) {
        val properties = EventProperties().apply {
            put("event_type", "device_event")
            put("device_id", deviceId)
            put("brand_id", brandId)
            put("device_family", deviceFamily)
            put("device_model", deviceModel)
            put("os", operatingSystem)
            put("os_version", osVersion)
            put("screen_resolution", screenResolution)
            put("app_name", appName)
            put("app_version", appVersion)
            put("app_build_number", appBuildNumber)
            // The environment is reported by the name of its Environment value.
            put("environment", environment.name)
            put("advertiser_id", advertiserId)
            put("vendor_id", vendorId)
            put("app_id", appId)
            // user_agent is not a parameter and comes from Rocket's default at call time, so it
            // reflects whatever Rocket returns then.
            put("user_agent", Rocket.getDefaultUserAgent())
        }

        track(properties)
    }
}
