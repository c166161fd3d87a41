/*
 * Shapes ad events' data for Omniture. The four pod and ad start/end types are reduced to a fixed
 * key set, and all other types pass through untouched.
 */
package com.evtetec.datg.groot_old.omniture

import com.evtetec.datg.groot_old.event.AdEvent

/**
 * Turns ad events into the Omniture data map: the ad and video keys the caller put in the data
 * map, each "none" when absent, with linkName taken from link_name_custom.
 */
internal object OmnitureAdEventParser {

    const val LINK_NAME = "linkName"
    private const val NONE = "none"

    /**
     * Every one of these keys appears in the parsed map, even when the event lacks it.
     */
    private val AD_KEYS = listOf(AdEvent.LINK_NAME_CUSTOM, AdEvent.CAMPAIGN_ID, AdEvent.VIDEO_START_SOURCE,
            AdEvent.VIDEO_PLAY_TYPE, AdEvent.VIDEO_GENRE, AdEvent.VIDEO_SHOW_NAME, AdEvent.CONTENT_LANGUAGE,
            AdEvent.VIDEO_PREFIX, AdEvent.CONTENT_LOCK_FLAG, AdEvent.VIDEO_ID_CODE, AdEvent.VIDEO_TRACK_CODE,
            AdEvent.IS_LIVE_FLAG, AdEvent.DIGITAL_FLAG, AdEvent.VIDEO_CONTENT_TYPE, AdEvent.VIDEO_EPISODE_TITLE,
            AdEvent.VIDEO_EPISODE_LENGTH, AdEvent.VIDEO_DAYPART, AdEvent.VIDEO_AIR_DATE,
            AdEvent.VIDEO_EPISODE_RELEASE_DATE, AdEvent.DEVICE_AD_ID, AdEvent.AD_BREAK_NUMBER,
            AdEvent.AD_INSTANCE_NUMBER, AdEvent.AD_ID, AdEvent.AD_RENDITION_ID)

    /**
     * Pod and ad start/end are mapped; any other event_type gets the event's own data map back.
     */
    fun parseEventData(event: AdEvent): Map<String, Any?> {
        val dataMap = event.dataMap
        return when (event.event_type) {
            // event_type is a string, so it is compared with each Type's toString(). For these
            // types, a data map holding only AD_ID yields its value under AD_ID, "none" under
            // every other AD_KEYS key, and linkName "none". Keys outside AD_KEYS are dropped, and
            // null values also become "none".
            AdEvent.Type.AD_POD_START.toString(), AdEvent.Type.AD_POD_END.toString(),
            AdEvent.Type.AD_START.toString(), AdEvent.Type.AD_END.toString() ->
                AD_KEYS.associateWith { dataMap[it] ?: NONE } +
                        (LINK_NAME to (dataMap[AdEvent.LINK_NAME_CUSTOM] ?: NONE))
            else -> dataMap
        }
    }
}
