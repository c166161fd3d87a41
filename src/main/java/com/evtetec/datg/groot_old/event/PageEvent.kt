/*
 * Builds page-level analytics events on top of Event. The constructor forwards the shared device,
 * app and session context to Event, along with PAGE_EVENT, the construction time and
 * DATAMODEL_VERSION. getPageEvent then rebinds the same instance to a new data map and Type,
 * copying a few known keys into fields. toString prints these page fields first and then appends
 * Event's own text, so a reused instance reports whatever its last getPageEvent call and any
 * direct assignments left behind.
 */
package com.evtetec.datg.groot_old.event

import java.util.Locale

/**
 * site_section_level2 is passed to Event twice: once in its own slot and again after campaign_id.
 * System.currentTimeMillis() is read only here, and getPageEvent never refreshes it, so a reused
 * instance keeps the time it was created.
 */
class PageEvent(device: String,
                device_type: String,
                device_version: String,
                platform: String,
                os_version: String,
                video_network: String,
                app_name: String,
                app_version: String,
                site_differentiator: String,
                site_section_level2: String,
                site_section_level3: String,
                site_section_level4: String,
                media_display_outlet: String,
                orientation: String,
                swid: String,
                mvpd: String,
                mvpd_user_id: String,
                connection_type: String,
                affiliate_id: String,
                authenticated_user_flag: Boolean,
                session_id: String,
                campaign_id: String,
                dataMap: HashMap<String, Any>)
    : Event(device, device_type, device_version, platform, os_version, video_network, app_name, app_version,
        site_differentiator, site_section_level2, site_section_level3, site_section_level4, media_display_outlet, orientation,
        swid, mvpd, mvpd_user_id, connection_type, affiliate_id, authenticated_user_flag, session_id, campaign_id,
        site_section_level2, dataMap, PAGE_EVENT, System.currentTimeMillis(), DATAMODEL_VERSION) {

    /**
     * Every page field starts as null. getPageEvent fills only page_name, show_id, collection_id,
     * collection_name, content_id, layout_type and multitasking. The rest keep their values until
     * a caller assigns them directly.
     */
    var page_name: String? = null
    var show_id: String? = null
    var collection_id: String? = null
    var content_id: String? = null
    var layout_type: String? = null
    var network: String? = null
    var screen_orientation: String? = null
    var multitasking: String? = null
    /**
     * linkName and link_name_custom are separate fields, and toString prints both. Neither is set
     * by anything in this class.
     */
    var linkName: String? = null
    var linkType: String? = null
    var cta_text: String? = null
    var section_page: String? = null
    var module_position_number: Int? = null
    var collection_name: String? = null
    var content_language: String? = null
    var video_genre: String? = null
    var video_show_name: String? = null
    var position_number: Int? = null
    var content_lock_flag: Boolean? = null
    var video_id_code: String? = null
    var video_track_code: String? = null
    var is_live_flag: Boolean? = null
    var digital_flag: Boolean? = null
    var video_content_type: String? = null
    var video_daypart: String? = null
    var video_air_date: String? = null
    var video_episode_release_date: String? = null
    var video_episode_length: Int? = null
    var video_episode_title: String? = null
    var playlist_name: String? = null
    var video_play_type: String? = null
    var video_start_source: String? = null
    var page_name_custom: String? = null
    var link_name_custom: String? = null
    /**
     * pageName is distinct from page_name. getPageEvent writes page_name from the "page_name" key
     * and never touches pageName.
     */
    var pageName: String? = null
    /**
     * getPageEvent sets this together with event_type, so the enum and its lowercase string stay
     * in step.
     */
    var type: Type? = null

    enum class Type {
        HOME_IN_FOCUS,
        A_TO_Z_IN_FOCUS,
        COLLECTION_IN_FOCUS,
        COLLECTION_SHOW_SELECTED,
        COLLECTION_VOD_SELECTED,
        MENU_SELECTED,
        LIVE_TV_IN_FOCUS,
        LIVE_TV_SELECTED,
        LIVE_TV_SP_IN_FOCUS,
        LIVE_TV_SP_SELECTED,
        ALL_SHOWS_IN_FOCUS,
        ALL_SHOWS_SHOW_SELECTED,
        SETTINGS_IN_FOCUS,
        SETTINGS_OPTION_SELECTED,
        SIGN_OUT_IN_FOCUS,
        SIGN_OUT_OPTION_SELECTED,
        HELP_IN_FOCUS,
        ABOUT_IN_FOCUS,
        SHOW_IN_FOCUS,
        SHOW_SELECTED,
        SHOW_VOD_SELECTED,
        AYSW_IN_FOCUS,
        AYSW_OPTION_SELECTED,
        ACTIVATION_IN_FOCUS,
        PAGE_VIEW,
        PAGE_EXIT,
        CLICK
        ;
        override fun toString(): String {
            return name.toLowerCase(Locale.ROOT)
        }
    }

    /**
     * Overwrites this event's dataMap, event_type and type, then copies only eight known keys into
     * fields and returns the same instance, not a copy. Fields whose keys are absent keep whatever
     * value they already had, so reusing an instance can carry values over from an earlier call.
     * An empty map leaves every field untouched.
     */
    fun getPageEvent(data: HashMap<String, Any>, eventType: Type): Event {
        dataMap = data
        // The string form is the lowercase enum name, so Type.PAGE_VIEW gives "page_view".
        event_type = eventType.toString()
        type = eventType
        // map is used only to visit each entry, and the resulting list is discarded. A key that
        // matches no branch is ignored here but still stays in dataMap. Each value is stored
        // through toString, so an Int value of 3 becomes the String "3".
        data.entries.map {
            val key = it.key
            val value = it.value
            when (key) {
                // The key matched is "page_name" (PAGE_NAME_TELEMETRY), not "pageName"
                // (PAGE_NAME).
                PAGE_NAME_TELEMETRY -> {
                    page_name = value.toString()
                }
                SHOW_ID -> {
                    show_id = value.toString()
                }
                COLLECTION_ID -> {
                    collection_id = value.toString()
                }
                COLLECTION_NAME -> {
                    collection_name = value.toString()
                }
                CONTENT_ID -> {
                    content_id = value.toString()
                }
                LAYOUT_TYPE -> {
                    layout_type = value.toString()
                }
                MULTITASKING -> {
                    multitasking = value.toString()
                }
                // campaign_id is inherited from Event. It is the one matched key that writes a
                // superclass field, so a map entry here replaces the campaign_id the event already
                // carried.
                CAMPAIGN_ID -> {
                    campaign_id = value.toString()
                }
            }
        }
        // The return type is Event, so a caller that needs the page fields must keep its PageEvent
        // reference or cast the result.
        return this
    }

    /**
     * type prints through the enum's lowercase toString. Event's text follows after one space, so
     * the page fields always come first.
     */
    override fun toString(): String {
        return "PageEvent(" +
                "pageName=$pageName," +
                "page_name_custom=$page_name_custom," +
                "linkName=$linkName," +
                "link_name_custom=$link_name_custom," +
                "linkType=$linkType," +
                "cta_text=$cta_text," +
                "section_page=$section_page," +
                "module_position_number=$module_position_number," +
                "collection_name=$collection_name," +
                "content_language=$content_language," +
                "video_genre=$video_genre," +
                "video_show_name=$video_show_name," +
                "position_number=$position_number," +
                "content_lock_flag=$content_lock_flag," +
                "video_id_code=$video_id_code," +
                "video_track_code=$video_track_code," +
                "is_live_flag=$is_live_flag," +
                "digital_flag=$digital_flag," +
                "video_content_type=$video_content_type," +
                "video_daypart=$video_daypart," +
                "video_air_date=$video_air_date," +
                "video_episode_release_date=$video_episode_release_date," +
                "video_episode_length=$video_episode_length," +
                "video_episode_title=$video_episode_title," +
                "playlist_name=$playlist_name," +
                "video_play_type=$video_play_type," +
                "video_start_source=$video_start_source," +
                "page_name=$page_name," +
                "show_id=$show_id," +
                "collection_id=$collection_id," +
                "content_id=$content_id," +
                "layout_type=$layout_type," +
                "network=$network," +
                "screen_orientation=$screen_orientation," +
                "multitasking=$multitasking," +
                "type=$type" +
                ")" +
                " " + super.toString()
    }

    /**
     * These are the map keys and names for the page fields. Only eight of them (page_name,
     * show_id, collection_id, collection_name, content_id, layout_type, multitasking and
     * campaign_id) are matched by getPageEvent.
     */
    companion object {
        const val PAGE_NAME_CUSTOM: String = "page_name_custom"
        const val LINK_NAME_CUSTOM: String = "link_name_custom"
        const val LINK_TYPE_NAME: String = "linkType"
        const val LINK_NAME: String = "linkName"
        const val CTA_TEXT: String = "cta_text"
        const val SECTION_PAGE: String = "section_page"
        /**
         * LINK_TYPE_O and LINK_TYPE hold the same string, "lnk_o". LINK_TYPE_NAME is the separate
         * "linkType" name.
         */
        const val LINK_TYPE_O: String = "lnk_o"
        const val LINK_TYPE: String = "lnk_o"
        const val MODULE_POSITION_NUMBER: String = "module_position_number"
        const val COLLECTION_NAME: String = "collection_name"
        const val CONTENT_LANGUAGE: String = "content_language"
        const val VIDEO_GENRE: String = "video_genre"
        const val VIDEO_SHOW_NAME: String = "video_show_name"
        const val POSITION_NUMBER: String = "position_number"
        const val CONTENT_LOCK_FLAG: String = "content_lock_flag"
        const val VIDEO_ID_CODE: String = "video_id_code"
        const val VIDEO_TRACK_CODE: String = "video_track_code"
        const val IS_LIVE_FLAG: String = "is_live_flag"
        const val DIGITAL_FLAG: String = "digital_flag"
        const val VIDEO_CONTENT_TYPE: String = "video_content_type"
        const val VIDEO_DAYPART: String = "video_daypart"
        const val VIDEO_AIR_DATE: String = "video_air_date"
        const val VIDEO_EPISODE_RELEASE_DATE: String = "video_episode_release_date"
        const val VIDEO_EPISODE_LENGTH: String = "video_episode_length"
        const val VIDEO_EPISODE_TITLE: String = "video_episode_title"
        const val PLAYLIST_NAME: String = "playlist_name"
        const val VIDEO_PLAY_TYPE: String = "video_play_type"
        const val VIDEO_START_SOURCE: String = "video_start_source"
        /**
         * PAGE_NAME ("pageName") and PAGE_NAME_TELEMETRY ("page_name") differ only in spelling
         * style. Only the second one is read by getPageEvent.
         */
        const val PAGE_NAME: String = "pageName"
        const val PAGE_NAME_TELEMETRY: String = "page_name"
        const val SHOW_ID: String = "show_id"
        const val COLLECTION_ID: String = "collection_id"
        const val CONTENT_ID: String = "content_id"
        const val LAYOUT_TYPE: String = "layout_type"
        const val NETWORK: String = "network"
        const val SCREEN_ORIENTATION: String = "screen_orientation"
        const val MULTITASKING: String = "multitasking"
        /**
         * The site section keys are not matched by getPageEvent, so the section levels come only
         * from the constructor arguments.
         */
        const val SITE_SECTION_LEVEL2: String = "site_section_level2"
        const val SITE_SECTION_LEVEL3: String = "site_section_level3"
        const val SITE_SECTION_LEVEL4: String = "site_section_level4"
        const val CAMPAIGN_ID: String = "campaign_id"
        const val CH: String = "ch"
    }
}
