/*
 * Models app lifecycle and launch events on top of the shared Event base. The constructor stamps
 * the time, passes the device and session context to Event, and sets event_type to APP_EVENT. One
 * of the getAppEvent overloads must then be called to replace that with the lowercase name of a
 * Type value. The two-argument overload also replaces dataMap, records the Type and reads the
 * description. The one-argument overload changes only event_type. The other fields are public vars
 * that callers set directly, and toString prints them all before the base description.
 */
package com.evtetec.datg.groot_old.event

import java.util.Locale

/**
 * event_type stays APP_EVENT until getAppEvent replaces it.
 */
class AppEvent(
        device: String,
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

    : Event(
        dataMap = dataMap,
        device = device,
        device_type = device_type,
        device_version = device_version,
        platform = platform,
        os_version = os_version,
        video_network = video_network,
        app_name = app_name,
        app_version = app_version,
        site_differentiator = site_differentiator,
        site_section_level2 = site_section_level2,
        site_section_level3 = site_section_level3,
        site_section_level4 = site_section_level4,
        media_display_outlet = media_display_outlet,
        orientation = orientation,
        swid = swid,
        mvpd = mvpd,
        mvpd_user_id = mvpd_user_id,
        connection_type = connection_type,
        affiliate_id = affiliate_id,
        authenticated_user_flag = authenticated_user_flag,
        session_id = session_id,
        campaign_id = campaign_id,
        event_type = APP_EVENT,
        event_time = System.currentTimeMillis(),
        ch = site_section_level2,
        datamodel_version = DATAMODEL_VERSION)

{
    // Each field is null until it is assigned, and toString prints it as "null".
    var event: String? = null
    var pageName: String? = null
    var search_keyword: String? = null
    var content_language: String? = null
    var video_genre: String? = null
    var video_show_name: String? = null
    // These nullable Booleans have three states: null means the flag was never set, which is not
    // the same as false.
    var content_lock_flag: Boolean? = null
    var video_id_code: String? = null
    var video_track_code: String? = null
    var is_live_flag: Boolean? = null
    var digital_flag: Boolean? = null
    var video_content_type: String? = null
    var video_daypart: String? = null
    var video_air_date: String? = null
    var video_episode_release_date: String? = null
    // The episode length is an Int, unlike the other video fields, which are stored as text.
    var video_episode_length: Int? = null
    var video_episode_title: String? = null
    var video_play_type: String? = null
    var video_start_source: String? = null
    var description: String? = null
    var launch_number : String? = null

    // These are the event kinds that getAppEvent accepts; through toString, each value becomes the
    // event_type string sent with the event.
    enum class Type {
        APP_LAUNCHED,
        APP_INITIALIZED,
        APP_BACKGROUND,
        APP_FOREGROUND,
        APP_CRASH,
        APP_FORCED_UPDATE,
        APP_OPTIONAL_UPDATE,
        APP_MAINTENANCE_MODE,
        APP_FEEDBACK_SUBMITTED,
        SHOW_LAUNCHED,
        VOD_LAUNCHED,
        LIVE_VIDEO_LAUNCHED;

        override fun toString(): String {
            // For example, APP_LAUNCHED becomes "app_launched". toLowerCase(Locale.ROOT) ignores
            // the device locale.
            return name.toLowerCase(Locale.ROOT)
        }
    }

    // This is set only by the two-argument getAppEvent. The one-argument overload leaves it as it
    // was, so it can disagree with event_type.
    var type: Type? = null

    // Stores the caller's map itself, not a copy, so later changes the caller makes to data show
    // up in dataMap. The event_type string and the type field are both set from the same Type
    // value.
    public fun getAppEvent(data: HashMap<String, Any>, eventType: Type) : Event{

        dataMap = data
        event_type = eventType.toString()
        type = eventType
        // The value is turned into text, so {"description": 42} gives "42". If the key is missing,
        // the result is null, which wipes any description set earlier.
        description = data[DESCRIPTION]?.toString()

        // Returns this instance, so callers can chain the call.
        return this
    }

    // Changes only event_type. dataMap, type and description keep whatever they held before.
    public fun getAppEvent(eventType: Type) : Event {
        event_type = eventType.toString()
        return this
    }

    // Lists the app fields in declaration order, then a space, then the base class's own toString.
    override fun toString(): String {
        return "AppEvent(" +
                "event=$event," +
                "pageName=$pageName," +
                "search_keyword=$search_keyword," +
                "content_language=$content_language," +
                "video_genre=$video_genre," +
                "video_show_name=$video_show_name," +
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
                "video_play_type=$video_play_type," +
                "video_start_source=$video_start_source," +
                "description=$description," +
                "launch_number=$launch_number" +
                ") " + super.toString()
    }

    // Each of these constants holds the snake_case name of one of the fields above. @JvmField
    // makes them static fields on AppEvent for Java callers.
    companion object {
        @JvmField val SEARCH_KEYWORD: String = "search_keyword"
        @JvmField val CONTENT_LANGUAGE: String = "content_language"
        @JvmField val VIDEO_GENRE: String = "video_genre"
        @JvmField val VIDEO_SHOW_NAME: String = "video_show_name"
        @JvmField val CONTENT_LOCK_FLAG: String = "content_lock_flag"
        @JvmField val VIDEO_ID_CODE: String = "video_id_code"
        @JvmField val VIDEO_TRACK_CODE: String = "video_track_code"
        @JvmField val IS_LIVE_FLAG: String = "is_live_flag"
        @JvmField val DIGITAL_FLAG: String = "digital_flag"
        @JvmField val VIDEO_CONTENT_TYPE: String = "video_content_type"
        @JvmField val VIDEO_DAYPART: String = "video_daypart"
        @JvmField val VIDEO_AIR_DATE: String = "video_air_date"
        @JvmField val VIDEO_EPISODE_RELEASE_DATE: String = "video_episode_release_date"
        @JvmField val VIDEO_EPISODE_LENGTH: String = "video_episode_length"
        @JvmField val VIDEO_EPISODE_TITLE: String = "video_episode_title"
        @JvmField val VIDEO_PLAY_TYPE: String = "video_play_type"
        @JvmField val VIDEO_START_SOURCE: String = "video_start_source"
        /**
         * This is the key the two-argument getAppEvent reads to fill description.
         */
        @JvmField val DESCRIPTION: String = "description"
        @JvmField val LAUNCH_NUMBER: String = "launch_number"
    }
}
