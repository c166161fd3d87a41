package com.evtetec.datg.groot_old.event

import java.util.Locale

/**
 * Event generated when user encounters specific error during an app session.
 */
class ErrorEvent : Event {

    // errors - all
    var event: String? = null           // product event that the error derived from
    var pageName: String? = null        // Video, Page name where error event occurred

    // content is being played
    var content_language: String? = null    // language of the stream being watch
    var video_genre: String? = null          // Genre of the video
    var video_show_name: String? = null        // Show name of the video being watched
    var content_lock_flag: Boolean? = null     // if the viewer is watching a locked or unlocked stream
    var video_id_code: String? = null        // the video id is being played of the video
    var video_track_code: String? = null        // the track id is being played
    var is_live_flag: Boolean? = null       // if the viewer is watching a live or recorded time
    // shifted stream.
    var digital_flag: Boolean? = null       // if the viewer is watching a digitial flagged stream.
    var video_content_type: String? = null        // Content Type: Episode - Full; Episode - Highlight; Live;
    // Movie - Full; Movie - Block; Movie - Highlight; Movie - Preview; Series - Trailer;
    //Specials;
    var video_daypart: String? = null        // Day Part of the Live stream being watched.
    var video_air_date: String? = null        // air date of the original air of the content, not network
    var video_episode_release_date: String? = null        // release date of the episode
    /**
     * Seconds, as stated above. It is nullable, so a missing value stays null rather than becoming
     * 0.
     */
    var video_episode_length: Int? = null       // total episoded length as recevied from the player, in seconds.
    var video_episode_title: String? = null        // title of the episode
    var error_code: String? = null        // error code
    var video_play_type: String? = null        // Returns Initial Play for the first instance of a content playback, Back to Live if
    //a re-entry to a live stream and return Binge Play for all subsequent instances.
    var video_start_source: String? = null        // the section and or location where the video/navigation originated from.
    var content_play_duration: Int? = null       // the total amount of time in seconds that a viewer watched a content title
    var cposition: String? = null        // placement of the video when error occurred
    var video_binge_play_count: Int? = null       // the number of times the video has been played/watched in session
    var ad_break_number: Int? = null
    var ad_instance_number: Int? = null

    var ad_id: String? = null       // ad id from vast
    var ad_rendition_id: String? = null     // ad rendition id from vast

    // error specific, error event happend based on various event from above
    var message: String? = null         // error message
    var stacktrace: String? = null      // stracktrace of exception
    var api_request: String? = null     // the url for the api request call
    var api_response: String? = null    // the error response get back from the api call

    /**
     * Always built as ERROR_EVENT, with site_section_level2 passed to the base class twice, and
     * the timestamp taken when the event is built.
     */
    constructor(device: String,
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
                dataMap: HashMap<String, Any?>) : super(device, device_type, device_version, platform, os_version, video_network,
            app_name, app_version, site_differentiator, site_section_level2, site_section_level3,
            site_section_level4,
            media_display_outlet, orientation, swid, mvpd, mvpd_user_id, connection_type, affiliate_id,
            authenticated_user_flag, session_id, campaign_id, site_section_level2, dataMap,
            Event.ERROR_EVENT, System.currentTimeMillis(), Event.DATAMODEL_VERSION) {

    }


    /**
     * Replaces the base dataMap with data and renames event_type to the lower-case name of
     * eventType, for example AD_ERROR becomes "ad_error". This overrides the ERROR_EVENT type set
     * by the constructor.
     */
    fun getErrorEvent(data: HashMap<String, Any>, eventType: ErrorEvent.Type): Event {

        // The same map object is stored, not a copy. Changes the caller makes to data later will
        // show up in dataMap.
        dataMap = data
        event_type = eventType.toString()
        for ((key, value) in data) {

            // Only the five error-detail keys are copied into fields. Video, ad and page keys such
            // as VIDEO_GENRE stay in dataMap only, so their fields remain null unless they are set
            // directly.
            when (key) {
                ERROR_CODE -> {
                    // Stored as toString(), so a numeric code like 404 becomes "404".
                    this.error_code = value.toString()
                }

                MESSAGE -> {
                    this.message = value.toString()
                }

                STACKTRACE -> {
                    this.stacktrace = value.toString()
                }

                API_REQUEST -> {
                    this.api_request = value.toString()
                }

                API_RESPONSE -> {
                    this.api_response = value.toString()
                }
            }
        }
        return this
    }

    /**
     * Lists all error fields, including ones getErrorEvent never sets, and then adds the base
     * class text after a space.
     */
    override fun toString(): String {
        return "ErrorEvent(" +
                "event=${this.event}," +
                "pageName=${this.pageName}," +
                "content_language=${this.content_language}," +
                "video_genre=${this.video_genre}," +
                "video_show_name=${this.video_show_name}," +
                "content_lock_flag=${this.content_lock_flag}," +
                "video_id_code=${this.video_id_code}," +
                "video_track_code=${this.video_track_code}," +
                "is_live_flag=${this.is_live_flag}," +
                "digital_flag=${this.digital_flag}," +
                "video_content_type=${this.video_content_type}," +
                "video_daypart=${this.video_daypart}," +
                "video_air_date=${this.video_air_date}," +
                "video_episode_release_date=${this.video_episode_release_date}," +
                "video_episode_length=${this.video_episode_length}," +
                "video_episode_title=${this.video_episode_title}," +
                "error_code=${this.error_code}," +
                "video_play_type=${this.video_play_type}," +
                "video_start_source=${this.video_start_source}," +
                "content_play_duration=${this.content_play_duration}," +
                "cposition=${this.cposition}," +
                "video_binge_play_count=${this.video_binge_play_count}," +
                "ad_break_number=${this.ad_break_number}," +
                "ad_instance_number=${this.ad_instance_number}," +
                "ad_id=${this.ad_id}," +
                "ad_rendition_id=${this.ad_rendition_id}," +
                "message=${this.message}," +
                "stacktrace=${this.stacktrace}," +
                "api_request=${this.api_request}," +
                "api_response=${this.api_response}" +
                ")" + " " + super.toString()
    }

    /**
     * Key names used in the incoming data map. Only ERROR_CODE, MESSAGE, STACKTRACE, API_REQUEST
     * and API_RESPONSE are read by getErrorEvent. AD_INSTANCT_NUMBER maps to "ad_instance_number"
     * despite the spelling of its name.
     */
    companion object {

        const val PAGE_NAME = "pageName"   // Video, Page name where error event occurred

        const val CONTENT_LANGUAGE = "content_language"    // language of the stream being watch

        const val VIDEO_GENRE = "video_genre"

        const val VIDEO_SHOW_NAME = "video_show_name"

        const val CONTENT_LOCK_FLAG = "content_lock_flag"

        const val VIDEO_ID_CODE = "video_id_code"

        const val VIDEO_TRACK_CODE = "video_track_code"

        const val IS_LIVE_FLAG = "is_live_flag"       // if the viewer is watching a live or recorded time

        const val DIGITAL_FLAG = "digital_flag"       // if the viewer is watching a digitial flagged stream.

        const val VIDEO_CONTENT_TYPE = "video_content_type"

        const val VIDEO_DAYPART = "video_daypart"

        const val VIDEO_AIR_DATE = "video_air_date"

        const val VIDEO_EPISODE_RELEASE_DATE = "video_episode_release_date"        // release date of the episode

        const val VIDEO_EPISODE_LENGTH = "video_episode_length"

        const val VIDEO_EPISODE_TITLE = "video_episode_title"

        const val ERROR_CODE = "error_code"        // error code

        const val VIDEO_PLAY_TYPE = "video_play_type"

        const val VIDEO_START_SOURCE = "video_start_source"

        const val CONTENT_PLAY_DURATION = "content_play_duration"

        const val CPOSITION = "cposition"     // placement of the video when error occurred

        const val VIDEO_BINGE_PLAY_COUNT = "video_binge_play_count"

        const val AD_BREAK_NUMBER = "ad_break_number"

        const val AD_INSTANCT_NUMBER = "ad_instance_number"

        const val AD_ID = "ad_id"

        const val AD_RENDITION_ID = "ad_rendition_id"

        const val MESSAGE = "message"

        const val STACKTRACE = "stacktrace"

        const val API_REQUEST = "api_request"

        const val API_RESPONSE = "api_response"

    }

    /**
     * The lower-cased name of the chosen value becomes event_type in getErrorEvent. Renaming a
     * constant therefore changes the value that is reported.
     */
    enum class Type {
        VIDEO_ERROR,
        AD_ERROR,
        GAME_ERROR,
        PAGE_ERROR,
        OTHER_ERROR;

        override fun toString(): String {
            // toLowerCase(Locale.ROOT) ignores the device locale. The names here are plain
            // ASCII, so for example GAME_ERROR becomes "game_error".
            return this.name.toLowerCase(Locale.ROOT)
        }
    }
}
