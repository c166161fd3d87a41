/*
 * Turns an ErrorEvent into the key-value map sent for Omniture error tracking. parseEventData
 * reads the event's dataMap, sets the event's event property to the error event id, then, by
 * matching event_type against ErrorEvent.Type strings, copies a fixed subset of keys per error
 * kind with "none" standing in for a missing or null value. Each known kind adds the event id
 * under EVENT; an unknown kind gets dataMap back as it is, with neither defaults nor the EVENT key
 * added.
 */
package com.evtetec.datg.groot_old.omniture

import com.evtetec.datg.groot_old.event.ErrorEvent

internal object OmnitureErrorEventParser {
    /**
     * Used twice per call: stored on the event before branching and put under EVENT in each
     * known-kind map.
     */
    const val ERROR_EVENT_ID = "event2"
    const val EVENT = "event"

    /**
     * Output depends on the kind: for a dataMap holding only ERROR_CODE "E1", a GAME_ERROR yields
     * PAGE_NAME "none", ERROR_CODE "E1" and EVENT "event2".
     */
    fun parseEventData(event: ErrorEvent): Map<String, Any?> {
        // Read once and used for every lookup below; the map itself is returned only in the else
        // branch.
        val monitoringMap = event.dataMap

        // Side effect on the caller's event that happens even when the type is not recognised.
        event.event = ERROR_EVENT_ID

        // event_type must equal a Type's toString() text exactly to select a branch.
        return when (event.event_type) {
            // Video errors take the content metadata, the error code and playback state such as
            // play duration, position and binge play count.
            ErrorEvent.Type.VIDEO_ERROR.toString() -> mapOf(
                ErrorEvent.PAGE_NAME to (monitoringMap[ErrorEvent.PAGE_NAME] ?: "none"),
                ErrorEvent.CONTENT_LANGUAGE to (monitoringMap[ErrorEvent.CONTENT_LANGUAGE]
                    ?: "none"),
                ErrorEvent.VIDEO_GENRE to (monitoringMap[ErrorEvent.VIDEO_GENRE] ?: "none"),
                ErrorEvent.VIDEO_SHOW_NAME to (monitoringMap[ErrorEvent.VIDEO_SHOW_NAME]
                    ?: "none"),
                ErrorEvent.CONTENT_LOCK_FLAG to (monitoringMap[ErrorEvent.CONTENT_LOCK_FLAG]
                    ?: "none"),
                ErrorEvent.VIDEO_ID_CODE to (monitoringMap[ErrorEvent.VIDEO_ID_CODE] ?: "none"),
                ErrorEvent.VIDEO_TRACK_CODE to (monitoringMap[ErrorEvent.VIDEO_TRACK_CODE]
                        ?: "none"),
                ErrorEvent.IS_LIVE_FLAG to (monitoringMap[ErrorEvent.IS_LIVE_FLAG] ?: "none"),
                ErrorEvent.DIGITAL_FLAG to (monitoringMap[ErrorEvent.DIGITAL_FLAG] ?: "none"),
                ErrorEvent.VIDEO_CONTENT_TYPE to (monitoringMap[ErrorEvent.VIDEO_CONTENT_TYPE]
                    ?: "none"),
                ErrorEvent.VIDEO_DAYPART to (monitoringMap[ErrorEvent.VIDEO_DAYPART] ?: "none"),
                ErrorEvent.VIDEO_AIR_DATE to (monitoringMap[ErrorEvent.VIDEO_AIR_DATE] ?: "none"),
                ErrorEvent.VIDEO_EPISODE_RELEASE_DATE to (monitoringMap[ErrorEvent.VIDEO_EPISODE_RELEASE_DATE]
                    ?: "none"),
                ErrorEvent.VIDEO_EPISODE_LENGTH to (monitoringMap[ErrorEvent.VIDEO_EPISODE_LENGTH]
                    ?: "none"),
                ErrorEvent.VIDEO_EPISODE_TITLE to (monitoringMap[ErrorEvent.VIDEO_EPISODE_TITLE]
                    ?: "none"),
                ErrorEvent.ERROR_CODE to (monitoringMap[ErrorEvent.ERROR_CODE] ?: "none"),
                ErrorEvent.VIDEO_PLAY_TYPE to (monitoringMap[ErrorEvent.VIDEO_PLAY_TYPE]
                    ?: "none"),
                ErrorEvent.VIDEO_START_SOURCE to (monitoringMap[ErrorEvent.VIDEO_START_SOURCE]
                    ?: "none"),
                ErrorEvent.CONTENT_PLAY_DURATION to (monitoringMap[ErrorEvent.CONTENT_PLAY_DURATION]
                        ?: "none"),
                ErrorEvent.CPOSITION to (monitoringMap[ErrorEvent.CPOSITION] ?: "none"),
                ErrorEvent.VIDEO_BINGE_PLAY_COUNT to (monitoringMap[ErrorEvent.VIDEO_BINGE_PLAY_COUNT]
                    ?: "none"),
                EVENT to ERROR_EVENT_ID
            )
            // Game errors keep only page name and error code, the same output as page and other
            // errors.
            ErrorEvent.Type.GAME_ERROR.toString() -> mapOf(
                ErrorEvent.PAGE_NAME to (monitoringMap[ErrorEvent.PAGE_NAME] ?: "none"),
                ErrorEvent.ERROR_CODE to (monitoringMap[ErrorEvent.ERROR_CODE] ?: "none"),
                EVENT to ERROR_EVENT_ID
            )
            // Ad errors carry every key VIDEO_ERROR does, plus AD_BREAK_NUMBER,
            // AD_INSTANCT_NUMBER, AD_ID and AD_RENDITION_ID.
            ErrorEvent.Type.AD_ERROR.toString() -> mapOf(
                ErrorEvent.PAGE_NAME to (monitoringMap[ErrorEvent.PAGE_NAME] ?: "none"),
                ErrorEvent.AD_BREAK_NUMBER to (monitoringMap[ErrorEvent.AD_BREAK_NUMBER]
                    ?: "none"),
                ErrorEvent.AD_INSTANCT_NUMBER to (monitoringMap[ErrorEvent.AD_INSTANCT_NUMBER]
                    ?: "none"),
                ErrorEvent.AD_ID to (monitoringMap[ErrorEvent.AD_ID] ?: "none"),
                ErrorEvent.AD_RENDITION_ID to (monitoringMap[ErrorEvent.AD_RENDITION_ID]
                    ?: "none"),
                ErrorEvent.CONTENT_LANGUAGE to (monitoringMap[ErrorEvent.CONTENT_LANGUAGE]
                    ?: "none"),
                ErrorEvent.VIDEO_GENRE to (monitoringMap[ErrorEvent.VIDEO_GENRE] ?: "none"),
                ErrorEvent.VIDEO_SHOW_NAME to (monitoringMap[ErrorEvent.VIDEO_SHOW_NAME]
                    ?: "none"),
                ErrorEvent.CONTENT_LOCK_FLAG to (monitoringMap[ErrorEvent.CONTENT_LOCK_FLAG]
                    ?: "none"),
                ErrorEvent.VIDEO_ID_CODE to (monitoringMap[ErrorEvent.VIDEO_ID_CODE] ?: "none"),
                ErrorEvent.VIDEO_TRACK_CODE to (monitoringMap[ErrorEvent.VIDEO_TRACK_CODE]
                        ?: "none"),
                ErrorEvent.IS_LIVE_FLAG to (monitoringMap[ErrorEvent.IS_LIVE_FLAG] ?: "none"),
                ErrorEvent.DIGITAL_FLAG to (monitoringMap[ErrorEvent.DIGITAL_FLAG] ?: "none"),
                ErrorEvent.VIDEO_CONTENT_TYPE to (monitoringMap[ErrorEvent.VIDEO_CONTENT_TYPE]
                    ?: "none"),
                ErrorEvent.VIDEO_DAYPART to (monitoringMap[ErrorEvent.VIDEO_DAYPART] ?: "none"),
                ErrorEvent.VIDEO_AIR_DATE to (monitoringMap[ErrorEvent.VIDEO_AIR_DATE] ?: "none"),
                ErrorEvent.VIDEO_EPISODE_RELEASE_DATE to (monitoringMap[ErrorEvent.VIDEO_EPISODE_RELEASE_DATE]
                    ?: "none"),
                ErrorEvent.VIDEO_EPISODE_LENGTH to (monitoringMap[ErrorEvent.VIDEO_EPISODE_LENGTH]
                    ?: "none"),
                ErrorEvent.VIDEO_EPISODE_TITLE to (monitoringMap[ErrorEvent.VIDEO_EPISODE_TITLE]
                    ?: "none"),
                ErrorEvent.ERROR_CODE to (monitoringMap[ErrorEvent.ERROR_CODE] ?: "none"),
                ErrorEvent.VIDEO_PLAY_TYPE to (monitoringMap[ErrorEvent.VIDEO_PLAY_TYPE]
                    ?: "none"),
                ErrorEvent.VIDEO_START_SOURCE to (monitoringMap[ErrorEvent.VIDEO_START_SOURCE]
                    ?: "none"),
                ErrorEvent.CONTENT_PLAY_DURATION to (monitoringMap[ErrorEvent.CONTENT_PLAY_DURATION]
                        ?: "none"),
                ErrorEvent.CPOSITION to (monitoringMap[ErrorEvent.CPOSITION] ?: "none"),
                ErrorEvent.VIDEO_BINGE_PLAY_COUNT to (monitoringMap[ErrorEvent.VIDEO_BINGE_PLAY_COUNT]
                    ?: "none"),
                EVENT to ERROR_EVENT_ID
            )
            // Both kinds share one branch, so adding a field here changes the map for both.
            ErrorEvent.Type.PAGE_ERROR.toString(), ErrorEvent.Type.OTHER_ERROR.toString() -> mapOf(
                ErrorEvent.PAGE_NAME to (monitoringMap[ErrorEvent.PAGE_NAME] ?: "none"),

                ErrorEvent.ERROR_CODE to (monitoringMap[ErrorEvent.ERROR_CODE] ?: "none"),
                EVENT to ERROR_EVENT_ID
            )
            else -> {
                // Unknown kinds skip the "none" defaults, so callers may see nulls or missing
                // keys, and no EVENT entry is added unless dataMap already has one.
                return monitoringMap
            }
        }
    }
}
