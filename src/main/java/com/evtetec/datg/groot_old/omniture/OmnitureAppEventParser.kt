/*
 * Turns an AppEvent into the key-value map sent for Omniture tracking, picking fields by the
 * event's type string. The single entry point reads the event's dataMap, stamps the launch event
 * id onto the event itself, then copies a per-type subset of keys, putting "none" for each key
 * that is missing or null. Each known launch type also gets three link fields built from the video
 * network plus ":launch", and the event id; any other type gets dataMap back unfiltered.
 */
package com.evtetec.datg.groot_old.omniture

import com.evtetec.datg.groot_old.event.AppEvent

internal object OmnitureAppEventParser {

    const val LINK_NAME = "linkName"
    const val LINK_NAME_CUSTOM = "link_name_custom"
    const val CH = "ch"
    /**
     * Written both onto the event's event property and under EVENT in each known-type result, so
     * the two stay in step.
     */
    const val LAUNCH_EVENT_ID = "event21"
    const val EVENT = "event"
    fun parseEventData(event: AppEvent): Map<String, Any?> {
        val monitoringMap = event.dataMap

        // Runs before the type check, so the event is changed on every call, including when the
        // else branch returns the raw map.
        event.event = LAUNCH_EVENT_ID

        // event_type is compared with each Type's toString() text, so only an exact string match
        // selects a branch.
        return when (event.event_type) {
            // App launch carries no dataMap fields; for network "abc" the three link keys all read
            // "abc:launch".
            AppEvent.Type.APP_LAUNCHED.toString() -> mapOf(
                LINK_NAME to event.video_network + ":launch",
                LINK_NAME_CUSTOM to event.video_network + ":launch",
                CH to event.video_network + ":launch",
                EVENT to LAUNCH_EVENT_ID

            )
            // Show launch adds language, genre, show name and search keyword from dataMap to the
            // link fields.
            AppEvent.Type.SHOW_LAUNCHED.toString() -> mapOf(
                AppEvent.CONTENT_LANGUAGE to (monitoringMap[AppEvent.CONTENT_LANGUAGE] ?: "none"),
                AppEvent.VIDEO_GENRE to (monitoringMap[AppEvent.VIDEO_GENRE] ?: "none"),
                AppEvent.VIDEO_SHOW_NAME to (monitoringMap[AppEvent.VIDEO_SHOW_NAME] ?: "none"),
                AppEvent.SEARCH_KEYWORD to (monitoringMap[AppEvent.SEARCH_KEYWORD] ?: "none"),
                LINK_NAME to event.video_network + ":launch",
                LINK_NAME_CUSTOM to event.video_network + ":launch",
                CH to event.video_network + ":launch",
                EVENT to LAUNCH_EVENT_ID

            )
            // VOD launch copies the fullest set of video metadata; a key present with a null value
            // yields "none" just like an absent key, while an empty string passes through
            // unchanged.
            AppEvent.Type.VOD_LAUNCHED.toString() -> mapOf(
                AppEvent.CONTENT_LANGUAGE to (monitoringMap[AppEvent.CONTENT_LANGUAGE] ?: "none"),
                AppEvent.VIDEO_GENRE to (monitoringMap[AppEvent.VIDEO_GENRE] ?: "none"),
                AppEvent.VIDEO_SHOW_NAME to (monitoringMap[AppEvent.VIDEO_SHOW_NAME] ?: "none"),
                AppEvent.CONTENT_LOCK_FLAG to (monitoringMap[AppEvent.CONTENT_LOCK_FLAG] ?: "none"),
                AppEvent.VIDEO_ID_CODE to (monitoringMap[AppEvent.VIDEO_ID_CODE] ?: "none"),
                AppEvent.VIDEO_TRACK_CODE to (monitoringMap[AppEvent.VIDEO_TRACK_CODE] ?: "none"),
                AppEvent.IS_LIVE_FLAG to (monitoringMap[AppEvent.IS_LIVE_FLAG] ?: "none"),
                AppEvent.DIGITAL_FLAG to (monitoringMap[AppEvent.DIGITAL_FLAG] ?: "none"),
                AppEvent.VIDEO_CONTENT_TYPE to (monitoringMap[AppEvent.VIDEO_CONTENT_TYPE]
                    ?: "none"),
                AppEvent.VIDEO_DAYPART to (monitoringMap[AppEvent.VIDEO_DAYPART] ?: "none"),
                AppEvent.VIDEO_AIR_DATE to (monitoringMap[AppEvent.VIDEO_AIR_DATE] ?: "none"),
                AppEvent.VIDEO_EPISODE_RELEASE_DATE to (monitoringMap[AppEvent.VIDEO_EPISODE_RELEASE_DATE]
                    ?: "none"),
                AppEvent.VIDEO_EPISODE_LENGTH to (monitoringMap[AppEvent.VIDEO_EPISODE_LENGTH]
                    ?: "none"),
                AppEvent.VIDEO_EPISODE_TITLE to (monitoringMap[AppEvent.VIDEO_EPISODE_TITLE]
                    ?: "none"),
                AppEvent.SEARCH_KEYWORD to (monitoringMap[AppEvent.SEARCH_KEYWORD] ?: "none"),
                AppEvent.VIDEO_PLAY_TYPE to (monitoringMap[AppEvent.VIDEO_PLAY_TYPE] ?: "none"),
                AppEvent.VIDEO_START_SOURCE to (monitoringMap[AppEvent.VIDEO_START_SOURCE]
                    ?: "none"),
                LINK_NAME to event.video_network + ":launch",
                LINK_NAME_CUSTOM to event.video_network + ":launch",
                CH to event.video_network + ":launch",
                EVENT to LAUNCH_EVENT_ID
            )
            // Live launch keeps only search keyword, play type and start source from dataMap.
            AppEvent.Type.LIVE_VIDEO_LAUNCHED.toString() -> mapOf(
                AppEvent.SEARCH_KEYWORD to (monitoringMap[AppEvent.SEARCH_KEYWORD] ?: "none"),
                AppEvent.VIDEO_PLAY_TYPE to (monitoringMap[AppEvent.VIDEO_PLAY_TYPE] ?: "none"),
                AppEvent.VIDEO_START_SOURCE to (monitoringMap[AppEvent.VIDEO_START_SOURCE]
                    ?: "none"),
                LINK_NAME to event.video_network + ":launch",
                LINK_NAME_CUSTOM to event.video_network + ":launch",
                CH to event.video_network + ":launch",
                EVENT to LAUNCH_EVENT_ID
            )
            else -> return monitoringMap
        }
    }
}
