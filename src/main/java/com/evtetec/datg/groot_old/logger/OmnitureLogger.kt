/*
 * Filters analytics events by type name, reshapes the allowed ones into Omniture fields and sends
 * them to the Analytics SDK. logEvent first checks event_type against approvedEvents and drops
 * anything not listed. It then replaces the event's dataMap with the output of the parser for its
 * event class. Finally it adds the shared device, app and session fields from getGenericEventData
 * before the hand-off. Log messages and formatters are accepted but ignored.
 */
package com.evtetec.datg.groot_old.logger

import com.adobe.mobile.Analytics
import com.evtetec.datg.groot_old.LogMessage
import com.evtetec.datg.groot_old.event.AdEvent
import com.evtetec.datg.groot_old.event.AppEvent
import com.evtetec.datg.groot_old.event.ErrorEvent
import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.groot_old.event.PageEvent
import com.evtetec.datg.groot_old.event.VideoEvent
import com.evtetec.datg.groot_old.omniture.OmnitureAdEventParser
import com.evtetec.datg.groot_old.omniture.OmnitureAppEventParser
import com.evtetec.datg.groot_old.omniture.OmnitureErrorEventParser
import com.evtetec.datg.groot_old.omniture.OmniturePageEventParser
import com.evtetec.datg.groot_old.omniture.OmnitureVideoEventParser

/**
 *  Logs data to Omniture.
 */
class OmnitureLogger : Logger {
    /**
     * Allow-list of event type names, built from the string form of each listed enum constant.
     * logEvent matches it against event_type by a linear scan, so an event is kept or dropped by
     * this string alone, whatever its class.
     */
    val approvedEvents = arrayOf(
            AdEvent.Type.AD_POD_START.toString(),
            AdEvent.Type.AD_POD_END.toString(),
            AdEvent.Type.AD_START.toString(),
            AdEvent.Type.AD_END.toString(),
            AppEvent.Type.APP_LAUNCHED.toString(),
            AppEvent.Type.SHOW_LAUNCHED.toString(),
            AppEvent.Type.VOD_LAUNCHED.toString(),
            AppEvent.Type.LIVE_VIDEO_LAUNCHED.toString(),
            ErrorEvent.Type.VIDEO_ERROR.toString(),
            ErrorEvent.Type.AD_ERROR.toString(),
            ErrorEvent.Type.GAME_ERROR.toString(),
            ErrorEvent.Type.PAGE_ERROR.toString(),
            ErrorEvent.Type.OTHER_ERROR.toString(),
            VideoEvent.Type.INITIATE.toString(),
            VideoEvent.Type.PLAYER_LOADED.toString(),
            VideoEvent.Type.PLAYBACK_STARTED.toString(),
            VideoEvent.Type.PLAYBACK_PROGRESS.toString(),
            VideoEvent.Type.PLAYBACK_COMPLETED.toString(),
            VideoEvent.Type.PLAYBACK_EVENT.toString(),
            VideoEvent.Type.PLAYBACK_PAUSE.toString(),
            VideoEvent.Type.PLAYBACK_STOP.toString(),
            VideoEvent.Type.PLAYBACK_RESUME.toString(),
            VideoEvent.Type.STALLING_STARTED.toString(),
            VideoEvent.Type.STALLING_ENDED.toString(),
            VideoEvent.Type.CC_ON.toString(),
            VideoEvent.Type.CC_OFF.toString(),
            VideoEvent.Type.FULL_SCREEN_ON.toString(),
            VideoEvent.Type.FULL_SCREEN_OFF.toString(),
            VideoEvent.Type.PIP_ON.toString(),
            VideoEvent.Type.PIP_OFF.toString(),
            VideoEvent.Type.SEEK.toString(),
            VideoEvent.Type.ENDCARD_IN_FOCUS.toString(),
            VideoEvent.Type.ENDCARD_OPTION_SELECTED.toString(),
            VideoEvent.Type.ENDCARD_COUNTDOWN_FINISHED.toString(),
            VideoEvent.Type.LIVE_PLAYER_STATION_CHANGED.toString(),
            PageEvent.Type.HOME_IN_FOCUS.toString(),
            PageEvent.Type.A_TO_Z_IN_FOCUS.toString(),
            PageEvent.Type.COLLECTION_IN_FOCUS.toString(),
            PageEvent.Type.COLLECTION_SHOW_SELECTED.toString(),
            PageEvent.Type.COLLECTION_VOD_SELECTED.toString(),
            PageEvent.Type.MENU_SELECTED.toString(),
            PageEvent.Type.LIVE_TV_IN_FOCUS.toString(),
            PageEvent.Type.LIVE_TV_SELECTED.toString(),
            PageEvent.Type.LIVE_TV_SP_IN_FOCUS.toString(),
            PageEvent.Type.LIVE_TV_SP_SELECTED.toString(),
            PageEvent.Type.ALL_SHOWS_IN_FOCUS.toString(),
            PageEvent.Type.ALL_SHOWS_SHOW_SELECTED.toString(),
            PageEvent.Type.SETTINGS_IN_FOCUS.toString(),
            PageEvent.Type.SETTINGS_OPTION_SELECTED.toString(),
            PageEvent.Type.SIGN_OUT_IN_FOCUS.toString(),
            PageEvent.Type.SIGN_OUT_OPTION_SELECTED.toString(),
            PageEvent.Type.HELP_IN_FOCUS.toString(),
            PageEvent.Type.ABOUT_IN_FOCUS.toString(),
            PageEvent.Type.SHOW_IN_FOCUS.toString(),
            PageEvent.Type.SHOW_SELECTED.toString(),
            PageEvent.Type.SHOW_VOD_SELECTED.toString(),
            PageEvent.Type.AYSW_IN_FOCUS.toString(),
            PageEvent.Type.AYSW_OPTION_SELECTED.toString(),
            PageEvent.Type.ACTIVATION_IN_FOCUS.toString())

    override fun logEvent(event: Event) {
        // A null or unlisted event_type never matches, because every entry here is a non-null
        // string, so the event is dropped before any parsing.
        if (!approvedEvents.contains(event.event_type)) {
            // Drops are reported on standard output with println, not through the library's Log.
            println("This event is not an Omniture event. Dropping: $event")
            return
        }

        // The parser output overwrites dataMap on the event object itself, so the caller's event
        // carries the Omniture-shaped data afterwards. An event that passes the type check but is
        // none of the five handled classes keeps its existing dataMap.
        event.dataMap = when (event) {
            is AdEvent -> OmnitureAdEventParser.parseEventData(event)
            is AppEvent -> OmnitureAppEventParser.parseEventData(event)
            is PageEvent -> OmniturePageEventParser.parseEventData(event)
            is VideoEvent -> OmnitureVideoEventParser.parseEventData(event)
            is ErrorEvent -> OmnitureErrorEventParser.parseEventData(event)
            else -> event.dataMap
        }

        // In Kotlin's map plus, the right-hand map wins on duplicate keys, so a generic field such
        // as session_id replaces a parser value stored under the same key.
        Analytics.a("event", event.dataMap + getGenericEventData(event))
    }

    /**
     * Only events reach Omniture; plain log messages are discarded.
     */
    override fun logMessage(message: LogMessage) {}

    /**
     * Formatting does not apply here, so the formatter is ignored.
     */
    override fun setLogFormatter(formatter: LogFormatter) {}

    /**
     * Builds a fixed set of 22 keys from the event's common fields. Null fields are kept as
     * entries with null values rather than left out, so every call sends the same set of keys.
     */
    fun getGenericEventData(event: Event): Map<String,Any?> = mapOf(
            Pair("device", event.device),
            Pair("device_type", event.device_type),
            Pair("device_version", event.device_version),
            Pair("platform", event.platform),
            Pair("os_version", event.os_version),
            Pair("video_network", event.video_network),
            Pair("app_name", event.app_name),
            Pair("app_version", event.app_version),
            Pair("site_differentiator", event.site_differentiator),
            Pair("site_section_level2", event.site_section_level2),
            Pair("site_section_level3", event.site_section_level3),
            Pair("site_section_level4", event.site_section_level4),
            Pair("media_display_outlet", event.media_display_outlet),
            Pair("orientation", event.orientation),
            Pair("swid", event.swid),
            Pair("mvpd", event.mvpd),
            Pair("mvpd_user_id", event.mvpd_user_id),
            Pair("connection_type", event.connection_type),
            Pair("affiliate_id", event.affiliate_id),
            Pair("authenticated_user_flag", event.authenticated_user_flag),
            Pair("session_id", event.session_id),
            Pair("campaign_id", event.campaign_id)
            )
}
