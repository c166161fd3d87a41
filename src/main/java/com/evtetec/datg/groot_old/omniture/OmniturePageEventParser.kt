/*
 * Turns a page event's raw data map into a fixed set of tracking keys, chosen by the event's type
 * string. parseEventData starts from the event's own dataMap and, for each recognised type,
 * replaces it with a new map. That map copies selected input values, puts the NONE text in place
 * of any that are missing or null, and builds page, link and channel names by joining the event's
 * video_network with fixed path segments. Keys a branch does not list are dropped from its output.
 * An unrecognised type returns the incoming map as obtained. The method reads nothing from the
 * object's mutable fields, so calls do not depend on one another's order.
 */
package com.evtetec.datg.groot_old.omniture

import com.evtetec.datg.groot_old.event.PageEvent

object OmniturePageEventParser {
    /**
     * Fallback written wherever an expected input key is absent. Because the elvis operator also
     * fires on a stored null, an explicit null value becomes this text as well. Example: a map
     * with CTA_TEXT mapped to null yields CTA_TEXT = "none".
     */
    private const val NONE = "none"

    /**
     * These nullable fields start as null and are public and writable. As members of a Kotlin
     * object they exist once per class loader, so every caller sees the same values.
     */
    var event: String? = null
    var content_language: String? = null
    var video_genre: String? = null
    var video_show_name:  String? = null
    var content_lock_flag:  Boolean? = null
    var video_id_code:  String? = null
    var video_track_code:  String? = null
    var is_live_flag:  Boolean? = null
    var digital_flag:  Boolean? = null
    var video_content_type:  String? = null
    var video_daypart:  String? = null
    var video_air_date:  String? = null
    var video_episode_release_date:  String? = null
    var video_episode_length:  Int? = null
    var video_episode_title:  String? = null
    var video_play_type: String? = null
    var video_start_source: String? = null

    /**
     * Lets Java callers invoke this as a static method on the class instead of going through the
     * object's INSTANCE field.
     */
    @JvmStatic
    fun parseEventData(event: PageEvent): Map<String, Any?> {
        // Starting value and also the result when no branch matches. Every branch reads its inputs
        // from this map before the assignment replaces it, because the mapOf arguments are
        // evaluated before the assignment runs.
        var dataMap: Map<String, Any?> = event.dataMap

        // Matching is plain string equality between event_type and each constant's toString(). A
        // type string with different spelling or case, or a null event_type, matches no branch,
        // and the original map is returned unchanged. There is no else branch.
        when(event.event_type) {
            // Screen-view shape: page name, custom page name and channel all become the network
            // plus a fixed segment. Example: video_network "abc" gives PAGE_NAME "abc:home" and CH
            // "abc:home". No input keys survive.
            PageEvent.Type.HOME_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":home",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":home",
                        PageEvent.CH to event.video_network + ":home"
                )
            }
            // Click shape: CTA_TEXT and SECTION_PAGE are copied or defaulted, the link names are
            // fixed to "<network>:home:a-z", and the channel stays on the home section. Example:
            // video_network "abc" gives LINK_NAME "abc:home:a-z".
            PageEvent.Type.A_TO_Z_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.CTA_TEXT to (dataMap[PageEvent.CTA_TEXT] ?: NONE),
                        PageEvent.SECTION_PAGE to (dataMap[PageEvent.SECTION_PAGE] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":home:a-z",
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":home:a-z",
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":home"
                )
            }
            // PAGE_NAME is rebuilt from the input PAGE_NAME, which has no NONE fallback here. When
            // it is missing, String.plus(Any?) renders the null as text. Example: network "abc"
            // with no PAGE_NAME gives "abc:null", while PAGE_NAME "drama" gives "abc:drama".
            PageEvent.Type.COLLECTION_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":" + dataMap[PageEvent.PAGE_NAME],
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":" + dataMap[PageEvent.PAGE_NAME],
                        PageEvent.MODULE_POSITION_NUMBER to (dataMap[PageEvent.MODULE_POSITION_NUMBER] ?: NONE),
                        PageEvent.COLLECTION_NAME to (dataMap[PageEvent.COLLECTION_NAME] ?: NONE),
                        PageEvent.CH to event.video_network + ":collection"
                )
            }
            // cta_text is read once and used for the CTA_TEXT entry and for both link names, so
            // they always agree. Missing CTA text turns into "none" in the link too.
            PageEvent.Type.COLLECTION_SHOW_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                // The link names take the collection from the event's collection_name property,
                // not from the map's COLLECTION_NAME entry, so the two can differ. Example:
                // network "abc", collection_name "Drama", CTA "Show X" gives LINK_NAME
                // "abc:Drama:Show X".
                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.MODULE_POSITION_NUMBER to (dataMap[PageEvent.MODULE_POSITION_NUMBER] ?: NONE),
                        PageEvent.SECTION_PAGE to (dataMap[PageEvent.SECTION_PAGE] ?: NONE),
                        PageEvent.COLLECTION_NAME to (dataMap[PageEvent.COLLECTION_NAME] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":" + event.collection_name + ":" + cta_text,
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":" + event.collection_name + ":" + cta_text,
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":collection"
                )
            }
            // Same link and channel rules as the show selection above, plus the full video
            // metadata set and PLAYLIST_NAME.
            PageEvent.Type.COLLECTION_VOD_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                // Values are copied without conversion, so a present CONTENT_LOCK_FLAG or
                // VIDEO_EPISODE_LENGTH keeps its original type. A missing one becomes the String
                // "none". Consumers of the Any? values must therefore accept either a String or
                // the original type under the same key.
                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.CONTENT_LOCK_FLAG to (dataMap[PageEvent.CONTENT_LOCK_FLAG] ?: NONE),
                        PageEvent.VIDEO_ID_CODE to (dataMap[PageEvent.VIDEO_ID_CODE] ?: NONE),
                        PageEvent.VIDEO_TRACK_CODE to (dataMap[PageEvent.VIDEO_TRACK_CODE] ?: NONE),
                        PageEvent.IS_LIVE_FLAG to (dataMap[PageEvent.IS_LIVE_FLAG] ?: NONE),
                        PageEvent.DIGITAL_FLAG to (dataMap[PageEvent.DIGITAL_FLAG] ?: NONE),
                        PageEvent.VIDEO_CONTENT_TYPE to (dataMap[PageEvent.VIDEO_CONTENT_TYPE] ?: NONE),
                        PageEvent.VIDEO_DAYPART to (dataMap[PageEvent.VIDEO_DAYPART] ?: NONE),
                        PageEvent.VIDEO_AIR_DATE to (dataMap[PageEvent.VIDEO_AIR_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_RELEASE_DATE to (dataMap[PageEvent.VIDEO_EPISODE_RELEASE_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_LENGTH to (dataMap[PageEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
                        PageEvent.VIDEO_EPISODE_TITLE to (dataMap[PageEvent.VIDEO_EPISODE_TITLE] ?: NONE),
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.MODULE_POSITION_NUMBER to (dataMap[PageEvent.MODULE_POSITION_NUMBER] ?: NONE),
                        PageEvent.SECTION_PAGE to (dataMap[PageEvent.SECTION_PAGE] ?: NONE),
                        PageEvent.COLLECTION_NAME to (dataMap[PageEvent.COLLECTION_NAME] ?: NONE),
                        PageEvent.PLAYLIST_NAME to (dataMap[PageEvent.PLAYLIST_NAME] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":" + event.collection_name + ":" + cta_text,
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":" + event.collection_name + ":" + cta_text,
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":collection"
                )
            }
            // Link names follow "<network>:menu:<cta>". Example: network "abc", CTA "Settings"
            // gives "abc:menu:Settings". Missing CTA text gives "abc:menu:none".
            PageEvent.Type.MENU_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                dataMap = mapOf(
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":menu:" + cta_text,
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":menu:" + cta_text,
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":menu"
                )
            }
            // Page and channel share the "live tv" segment. Note the space in the segment.
            PageEvent.Type.LIVE_TV_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":live tv",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":live tv",
                        PageEvent.CH to event.video_network + ":live tv"
                )
            }
            // The link name is fixed to "watch live now" and does not use the CTA text. CTA_TEXT
            // is still forwarded, or defaulted to "none", as its own key.
            PageEvent.Type.LIVE_TV_SELECTED.toString() -> {
                dataMap = mapOf(
                        PageEvent.CTA_TEXT to (dataMap[PageEvent.CTA_TEXT] ?: NONE),
                        PageEvent.SECTION_PAGE to (dataMap[PageEvent.SECTION_PAGE] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":live tv:watch live now",
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":live tv:watch live now",
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":live tv"
                )
            }
            // Screen view for the station picker. Page and channel use the same segment.
            PageEvent.Type.LIVE_TV_SP_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":station picker",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":station picker",
                        PageEvent.CH to event.video_network + ":station picker"
                )
            }
            // Link names append the selected CTA to the station-picker path. Example: CTA "WABC"
            // with network "abc" gives "abc:station picker:WABC".
            PageEvent.Type.LIVE_TV_SP_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                dataMap = mapOf(
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.SECTION_PAGE to (dataMap[PageEvent.SECTION_PAGE] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":station picker:" + cta_text,
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":station picker:" + cta_text,
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":station picker"
                )
            }
            // Screen view for the all-shows list. Page and channel use the same segment.
            PageEvent.Type.ALL_SHOWS_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":all shows",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":all shows",
                        PageEvent.CH to event.video_network + ":all shows"
                )
            }
            // Unlike the other selection branches, the link names are passed through from the
            // input rather than built, and the link type is LINK_TYPE_O instead of LINK_TYPE.
            PageEvent.Type.ALL_SHOWS_SHOW_SELECTED.toString() -> {
                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.CTA_TEXT to (dataMap[PageEvent.CTA_TEXT] ?: NONE),
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.LINK_NAME to (dataMap[PageEvent.LINK_NAME] ?: NONE),
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE_O,
                        PageEvent.LINK_NAME_CUSTOM to (dataMap[PageEvent.LINK_NAME_CUSTOM] ?: NONE),
                        PageEvent.CH to event.video_network + ":all shows"
                )
            }
                        // Screen view for settings. Page and channel use the same segment.
                        PageEvent.Type.SETTINGS_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":settings",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":settings",
                        PageEvent.CH to event.video_network + ":settings"
                )
            }
            // Link names follow "<network>:settings:<cta>". Example: CTA "Help" gives
            // "abc:settings:Help".
            PageEvent.Type.SETTINGS_OPTION_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                dataMap = mapOf(
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":settings:" + cta_text,
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":settings:" + cta_text,
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":settings"
                )
            }
            // The two page-name keys intentionally differ here. PAGE_NAME carries the deeper
            // "settings:sign out" path, while PAGE_NAME_CUSTOM and CH stay at "settings".
            PageEvent.Type.SIGN_OUT_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":settings:sign out",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":settings",
                        PageEvent.CH to event.video_network + ":settings"
                )
            }
            // Link names append the CTA to the sign-out path. Example: CTA "yes" gives
            // "abc:settings:sign out:yes". The channel remains "<network>:settings".
            PageEvent.Type.SIGN_OUT_OPTION_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                dataMap = mapOf(
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":settings:sign out:" + cta_text,
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":settings:sign out:" + cta_text,
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":settings"
                )
            }
            // Screen view for help. Page and channel use the same segment.
            PageEvent.Type.HELP_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":help",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":help",
                        PageEvent.CH to event.video_network + ":help"
                )
            }
            // Screen view for about. Page and channel use the same segment.
            PageEvent.Type.ABOUT_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":about",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":about",
                        PageEvent.CH to event.video_network + ":about"
                )
            }
                        // Page names are taken from the input PAGE_NAME without a network prefix.
                        // PAGE_NAME_CUSTOM also comes from PAGE_NAME, not from any incoming
                        // PAGE_NAME_CUSTOM, so both output keys always hold the same value or both
                        // are "none".
                        PageEvent.Type.SHOW_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.PAGE_NAME to (dataMap[PageEvent.PAGE_NAME] ?: NONE),
                        PageEvent.PAGE_NAME_CUSTOM to (dataMap[PageEvent.PAGE_NAME] ?: NONE),
                        PageEvent.CH to event.video_network + ":shows"
                )
            }
            // Link names are forwarded from the input rather than built. cta_text is still read
            // once and is used only for the CTA_TEXT entry.
            PageEvent.Type.SHOW_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.LINK_NAME to (dataMap[PageEvent.LINK_NAME] ?: NONE),
                        PageEvent.LINK_NAME_CUSTOM to (dataMap[PageEvent.LINK_NAME_CUSTOM] ?: NONE),
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":shows"
                )
            }
            // Compared with the collection VOD branch, this keeps PLAYLIST_NAME but has no
            // COLLECTION_NAME key. It also forwards the input link names instead of building them
            // from collection_name.
            PageEvent.Type.SHOW_VOD_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.CONTENT_LOCK_FLAG to (dataMap[PageEvent.CONTENT_LOCK_FLAG] ?: NONE),
                        PageEvent.VIDEO_ID_CODE to (dataMap[PageEvent.VIDEO_ID_CODE] ?: NONE),
                        PageEvent.VIDEO_TRACK_CODE to (dataMap[PageEvent.VIDEO_TRACK_CODE] ?: NONE),
                        PageEvent.IS_LIVE_FLAG to (dataMap[PageEvent.IS_LIVE_FLAG] ?: NONE),
                        PageEvent.DIGITAL_FLAG to (dataMap[PageEvent.DIGITAL_FLAG] ?: NONE),
                        PageEvent.VIDEO_CONTENT_TYPE to (dataMap[PageEvent.VIDEO_CONTENT_TYPE] ?: NONE),
                        PageEvent.VIDEO_DAYPART to (dataMap[PageEvent.VIDEO_DAYPART] ?: NONE),
                        PageEvent.VIDEO_AIR_DATE to (dataMap[PageEvent.VIDEO_AIR_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_RELEASE_DATE to (dataMap[PageEvent.VIDEO_EPISODE_RELEASE_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_LENGTH to (dataMap[PageEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
                        PageEvent.VIDEO_EPISODE_TITLE to (dataMap[PageEvent.VIDEO_EPISODE_TITLE] ?: NONE),
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.POSITION_NUMBER to (dataMap[PageEvent.POSITION_NUMBER] ?: NONE),
                        PageEvent.MODULE_POSITION_NUMBER to (dataMap[PageEvent.MODULE_POSITION_NUMBER] ?: NONE),
                        PageEvent.SECTION_PAGE to (dataMap[PageEvent.SECTION_PAGE] ?: NONE),
                        PageEvent.PLAYLIST_NAME to (dataMap[PageEvent.PLAYLIST_NAME] ?: NONE),
                        PageEvent.LINK_NAME to (dataMap[PageEvent.LINK_NAME] ?: NONE),
                        PageEvent.LINK_NAME_CUSTOM to (dataMap[PageEvent.LINK_NAME_CUSTOM] ?: NONE),
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":shows"
                )
            }
            // A screen view that, unlike the other focus branches, carries the video metadata plus
            // VIDEO_PLAY_TYPE and VIDEO_START_SOURCE. The page and channel names are still fixed
            // to "<network>:are you still watching".
            PageEvent.Type.AYSW_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.CONTENT_LOCK_FLAG to (dataMap[PageEvent.CONTENT_LOCK_FLAG] ?: NONE),
                        PageEvent.VIDEO_ID_CODE to (dataMap[PageEvent.VIDEO_ID_CODE] ?: NONE),
                        PageEvent.VIDEO_TRACK_CODE to (dataMap[PageEvent.VIDEO_TRACK_CODE] ?: NONE),
                        PageEvent.IS_LIVE_FLAG to (dataMap[PageEvent.IS_LIVE_FLAG] ?: NONE),
                        PageEvent.DIGITAL_FLAG to (dataMap[PageEvent.DIGITAL_FLAG] ?: NONE),
                        PageEvent.VIDEO_CONTENT_TYPE to (dataMap[PageEvent.VIDEO_CONTENT_TYPE] ?: NONE),
                        PageEvent.VIDEO_DAYPART to (dataMap[PageEvent.VIDEO_DAYPART] ?: NONE),
                        PageEvent.VIDEO_AIR_DATE to (dataMap[PageEvent.VIDEO_AIR_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_RELEASE_DATE to (dataMap[PageEvent.VIDEO_EPISODE_RELEASE_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_LENGTH to (dataMap[PageEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
                        PageEvent.VIDEO_EPISODE_TITLE to (dataMap[PageEvent.VIDEO_EPISODE_TITLE] ?: NONE),
                        PageEvent.VIDEO_PLAY_TYPE to (dataMap[PageEvent.VIDEO_PLAY_TYPE] ?: NONE),
                        PageEvent.VIDEO_START_SOURCE to (dataMap[PageEvent.VIDEO_START_SOURCE] ?: NONE),
                        PageEvent.PAGE_NAME to event.video_network + ":are you still watching",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":are you still watching",
                        PageEvent.CH to event.video_network + ":are you still watching"
                )
            }
            // Link names append the chosen CTA to the prompt's path. Example: CTA "continue" gives
            // "abc:are you still watching:continue".
            PageEvent.Type.AYSW_OPTION_SELECTED.toString() -> {
                val cta_text = dataMap[PageEvent.CTA_TEXT] ?: NONE

                // LINK_NAME_CUSTOM joins "are you still " and "watching:" as two literals. The
                // result is the same text as LINK_NAME, so both keys always match.
                dataMap = mapOf(
                        PageEvent.CONTENT_LANGUAGE to (dataMap[PageEvent.CONTENT_LANGUAGE] ?: NONE),
                        PageEvent.VIDEO_GENRE to (dataMap[PageEvent.VIDEO_GENRE] ?: NONE),
                        PageEvent.VIDEO_SHOW_NAME to (dataMap[PageEvent.VIDEO_SHOW_NAME] ?: NONE),
                        PageEvent.CONTENT_LOCK_FLAG to (dataMap[PageEvent.CONTENT_LOCK_FLAG] ?: NONE),
                        PageEvent.VIDEO_ID_CODE to (dataMap[PageEvent.VIDEO_ID_CODE] ?: NONE),
                        PageEvent.VIDEO_TRACK_CODE to (dataMap[PageEvent.VIDEO_TRACK_CODE] ?: NONE),
                        PageEvent.IS_LIVE_FLAG to (dataMap[PageEvent.IS_LIVE_FLAG] ?: NONE),
                        PageEvent.DIGITAL_FLAG to (dataMap[PageEvent.DIGITAL_FLAG] ?: NONE),
                        PageEvent.VIDEO_CONTENT_TYPE to (dataMap[PageEvent.VIDEO_CONTENT_TYPE] ?: NONE),
                        PageEvent.VIDEO_DAYPART to (dataMap[PageEvent.VIDEO_DAYPART] ?: NONE),
                        PageEvent.VIDEO_AIR_DATE to (dataMap[PageEvent.VIDEO_AIR_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_RELEASE_DATE to (dataMap[PageEvent.VIDEO_EPISODE_RELEASE_DATE] ?: NONE),
                        PageEvent.VIDEO_EPISODE_LENGTH to (dataMap[PageEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
                        PageEvent.VIDEO_EPISODE_TITLE to (dataMap[PageEvent.VIDEO_EPISODE_TITLE] ?: NONE),
                        PageEvent.CTA_TEXT to cta_text,
                        PageEvent.VIDEO_PLAY_TYPE to (dataMap[PageEvent.VIDEO_PLAY_TYPE] ?: NONE),
                        PageEvent.VIDEO_START_SOURCE to (dataMap[PageEvent.VIDEO_START_SOURCE] ?: NONE),
                        PageEvent.LINK_NAME to event.video_network + ":are you still watching:" + cta_text,
                        PageEvent.LINK_NAME_CUSTOM to event.video_network + ":are you still " + "watching:" + cta_text,
                        PageEvent.LINK_TYPE_NAME to PageEvent.LINK_TYPE,
                        PageEvent.CH to event.video_network + ":are you still watching"
                )
            }
            // Screen view for activation. Page and channel use the same segment.
            PageEvent.Type.ACTIVATION_IN_FOCUS.toString() -> {
                dataMap = mapOf(
                        PageEvent.PAGE_NAME to event.video_network + ":activation",
                        PageEvent.PAGE_NAME_CUSTOM to event.video_network + ":activation",
                        PageEvent.CH to event.video_network + ":activation"
                )
            }
        }
        // For every matched type this is the newly built map, whose iteration follows the order of
        // the pairs passed to mapOf. Otherwise it is the map first read from event.dataMap.
        return dataMap
    }
}
