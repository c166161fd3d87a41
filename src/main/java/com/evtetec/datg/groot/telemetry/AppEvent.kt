package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties

/**
 * Every method sends one event whose event_type names the app lifecycle step.
 */
class AppEvent : TelemetryEvent("app_event", TelemetryEvent.Priority.LOW) {

    /**
     * Used to send an app launched event, this method lets you send a description.
     * @param description A description of the launch.
     * @param launchNumber The number of this launch
     */
    fun launch(description: String, launchNumber: Int) {
        val properties = EventProperties().apply {
            put("event_type", "app_launched")
            put("description", description)
            put("launch_number", launchNumber)
        }

        track(properties)
    }

    /**
     * This method will send an app initialized event
     */
    fun initialize() {
        val properties = EventProperties().apply {
            put("event_type", "app_initialized")
        }

        track(properties)
    }

    /**
     * The background method is used to indicate that the user has sent the app into the background
     */
    fun background() {
        val properties = EventProperties().apply {
            put("event_type", "app_background")
        }

        track(properties)
    }

    /**
     * The foreground method is used to send an event when the app is brought to the foreground
     */
    fun foreground() {
        val properties = EventProperties().apply {
            put("event_type", "app_foreground")
        }

        track(properties)
    }

    /**
     * If called, it will track that an app crash has occurred.
     */
    fun crash() {
        val properties = EventProperties().apply {
            put("event_type", "app_crash")
        }

        track(properties)
    }

    /**
     * forcedUpdate is a method to indicate that the user has not performed a required update
     * of the app
     */
    fun forcedUpdate() {
        val properties = EventProperties().apply {
            put("event_type", "app_forced_update")
        }

        track(properties)
    }

    /**
     * The optionalUpdate method is used to track that the user has not performed an optional
     * update of the app
     */
    fun optionalUpdate() {
        val properties = EventProperties().apply {
            put("event_type", "app_optional_update")
        }

        track(properties)
    }

    /**
     * The maintenance mode method is used to track that the app is in maintenance mode
     */
    fun maintenanceMode() {
        val properties = EventProperties().apply {
            put("event_type", "app_maintenance_mode")
        }

        track(properties)
    }

    /**
     * This method is used to track that a user has submitted app feedback, and requires a description
     */
    fun feedbackSubmit(description: String) {
        val properties = EventProperties().apply {
            put("event_type", "app_feedback_submitted")
            put("description", description)
        }

        track(properties)
    }

    /**
     * This method is used to track that a user has initiated a deep link.
     */
    fun deeplink(deeplink: String) {
        val properties = EventProperties().apply {
            put("event_type", "app_deep_link")
            put("description", deeplink)
        }

        track(properties)
    }
}
