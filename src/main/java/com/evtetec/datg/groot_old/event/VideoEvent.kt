/*
 * Models one video analytics event. The constructor passes the device, app and session context to
 * Event, together with VIDEO_EVENT, the time of construction and DATAMODEL_VERSION. After
 * construction, getVideoEvent fills the video fields from a data map whose keys are the companion
 * constants, and which fields it fills depends on the Type given. The same instance is changed in
 * place and returned, so fields set by one call stay set until a later call overwrites them.
 */
package com.evtetec.datg.groot_old.event

import java.util.HashMap
import java.util.Locale

/**
 * The timestamp is taken when the object is built, not when getVideoEvent is called, so an
 * instance filled later keeps its construction time. site_section_level2 is passed to Event twice:
 * in its own position and again after campaign_id.
 */
class VideoEvent(device: String,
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
                 dataMap: HashMap<String, Any>) :
        Event(device,
                device_type,
                device_version,
                platform,
                os_version,
                video_network,
                app_name,
                app_version,
                site_differentiator,
                site_section_level2,
                site_section_level3,
                site_section_level4,
                media_display_outlet,
                orientation,
                swid,
                mvpd,
                mvpd_user_id,
                connection_type,
                affiliate_id,
                authenticated_user_flag,
                session_id,
                campaign_id,
                site_section_level2,
                dataMap,
                VIDEO_EVENT,
                System.currentTimeMillis(),
                DATAMODEL_VERSION
        ) {

    // getVideoEvent never assigns the fields from here through video_binge_play_count, so they
    // stay null unless the caller sets them directly.
    var event: String? = null
    var linkType: String? = null
    var linkName: String? = null
    var pageName: String? = null
    var cta_text: String? = null
    var content_language: String? = null
    var video_genre: String? = null

    var video_show_name: String? = null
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
    var video_play_type: String? = null
    var video_start_source: String? = null
    var continuous_play_from_to: String? = null
    var content_play_duration: Int? = null
    var cposition: String? = null
    var video_binge_play_count: Int? = null

    // getVideoEvent assigns these from the data map, either by event type or, for video_id,
    // access_level, video_position, external_source and live, from whatever keys are present.
    var duration_watched: Int? = null
    var video_id:String? = null
    var audiotrack_id:String? = null
    var access_level: Int? = null
    var bitrate: Int? = null
    var video_position: Int? = null
    var playlist: String? = null
    var casting_type: String? = null
    var initiation_type: String? = null
    var source: String? = null
    var live: Int? = null
    var external_source: String? = null

    // Nothing in this class assigns these two; toString only reads them.
    var network: String? = null
    var screen_orientation: String? = null

    // Holds the enum passed to getVideoEvent, while event_type holds its lower-case string form.
    var type: Type? = null

    // The names are sent as event_type strings through toString below.
    enum class Type {
        INITIATE,
        PLAYER_LOADED,
        BLOCKED,
        CONCURRENCY_MONITOR_FAILURE,
        PLAYBACK_EVENT,
        PLAYBACK_STARTED,
        PLAYBACK_PROGRESS,
        PLAYBACK_COMPLETED,
        PLAYBACK_PAUSE,
        PLAYBACK_STOP,
        PLAYBACK_RESUME,
        STALLING_STARTED,
        STALLING_ENDED,
        CC_ON,
        CC_OFF,
        FULL_SCREEN_ON,
        FULL_SCREEN_OFF,
        PIP_ON,
        PIP_OFF,
        SEEK,
        CASTING_STARTED,
        CASTING_ENDED,
        CONT_PLAYBACK_TIMEOUT_PROMPT,
        CONT_PLAYBACK_TIMED_OUT,
        CONT_PLAYBACK_TIMEOUT_REJECTED,
        CONT_PLAYBACK_TIMER_RESET,
        AUDIOTRACK_UPDATED,
        ENDCARD_IN_FOCUS,
        ENDCARD_OPTION_SELECTED,
        ENDCARD_COUNTDOWN_FINISHED,
        LIVE_PLAYER_STATION_CHANGED;

        /**
         * Locale.ROOT keeps the result the same on every device locale. For example,
         * PLAYBACK_STARTED becomes "playback_started", even under a Turkish locale, where "I"
         * would otherwise lower-case to a dotless i.
         */
        override fun toString(): String {
            return name.toLowerCase(Locale.ROOT)
        }
    }

    // getVideoEvent turns these into the spaced lower-case strings in the companion object, for
    // example MID_CARD_CLICK becomes "mid card click". It does so only for INITIATE events.
    enum class InitiationType {
        CONTINUOUS,
        AUTO,
        MID_CARD_CLICK,
        END_CARD_CLICK,
        GENERAL_CLICK,
        DEEPLINK
    }

    // Mapped to the CASTING_TYPE_* strings, and only for CASTING_STARTED and CASTING_ENDED events.
    enum class CastingType {
        AIRPLAY,
        CHROMECAST,
        MIRRORING,
    }

    // Data-map keys and output string values. getVideoEvent reads only PLAYLIST, SOURCE,
    // DURATION_WATCHED, BITRATE, AUDIOTRACK_ID, VIDEO_ID, ACCESS_LEVEL, VIDEO_POSITION,
    // EXTERNAL_SOURCE and LIVE; this class does not read the other keys.
    companion object {
        const val EVENT = "event"
        const val LINK_TYPE = "linkType"
        const val LINK_NAME_CUSTOM = "link_name_custom"
        const val PAGE_NAME_CUSTOM = "page_name_custom"
        const val LINK_NAME = "linkName"
        const val PAGE_NAME = "pageName"
        const val VIDEO_PREFIX = "video_prefix"
        const val CTA_TEXT = "cta_text"
        const val CONTENT_LANGUAGE = "content_language"
        const val VIDEO_ID = "video_id"
        const val VIDEO_ID_CODE = "video_id_code"
        const val VIDEO_TRACK_CODE = "video_track_code"
        const val VIDEO_SHOW_NAME = "video_show_name"
        const val CONTENT_LOCK_FLAG = "content_lock_flag"
        const val IS_LIVE_FLAG = "is_live_flag"
        const val DIGITAL_FLAG = "digital_flag"
        const val VIDEO_CONTENT_TYPE = "video_content_type"
        const val VIDEO_GENRE = "video_genre"
        const val VIDEO_DAYPART = "video_daypart"
        const val VIDEO_AIR_DATE = "video_air_date"
        const val VIDEO_EPISODE_RELEASE_DATE = "video_episode_release_date"
        const val VIDEO_EPISODE_LENGTH = "video_episode_length"
        const val VIDEO_EPISODE_TITLE = "video_episode_title"
        const val CPOSITION = "cposition"
        const val CONTENT_PLAY_DURATION = "content_play_duration"
        const val VIDEO_BINGE_PLAY_COUNT = "video_binge_play_count"
        const val CONTINUOUS_PLAY_FROM_TO = "continuous_play_from_to"
        const val VIDEO_PLAY_TYPE = "video_play_type"
        const val VIDEO_START_SOURCE = "video_start_source"
        const val AUDIOTRACK_ID = "audiotrack_id"
        const val ACCESS_LEVEL = "access_level"
        const val BITRATE = "bitrate"
        const val DURATION_WATCHED = "duration_watched"
        const val INITIATION_TYPE = "initiation_type"
        const val VIDEO_POSITION = "video_position"
        const val PLAYLIST = "playlist"
        const val CASTING_TYPE = "casting_type"
        const val SOURCE = "source"
        const val LIVE = "live"
        const val EXTERNAL_SOURCE = "external_source"
        const val LINK_O = "lnk_o"
        const val CH = "ch"
        const val NETWORK = "network"
        const val SCREEN_ORIENTATION = "screen_orientation"
        /**
         * These are the values stored in casting_type, not map keys.
         */
        const val CASTING_TYPE_AIRPLAY = "airplay"
        const val CASTING_TYPE_CHROMECAST = "chromecast"
        const val CASTING_TYPE_MIRRORING = "mirroring"

        // initiation type
        const val CONTINUOUS = "continuous"
        const val AUTO = "auto"
        const val MID_CARD_CLICK = "mid card click"
        const val END_CARD_CLICK = "end card click"
        const val GENERAL_CLICK = "general click"
        const val DEEPLINK = "deeplink"

        /**
         * Not read anywhere in this class.
         */
        const val CAMPAIGN_ID = "campaign_id"
    }

    // Fills this instance for one event and returns it as Event. It does not clear fields first,
    // so after an INITIATE call followed by a PLAYBACK_PROGRESS call, playlist and source still
    // hold the INITIATE values.
    fun getVideoEvent(data: HashMap<String, Any>,
                      eventType: Type,
                      initiationType: InitiationType? = null,
                      castingType: CastingType? = null): Event {
        // The map reference itself is stored, so later changes the caller makes to data show up
        // through dataMap.
        dataMap = data
        event_type = eventType.toString()
        type = eventType

        // Only INITIATE, the progress, completed, pause and stop playback types, and
        // AUDIOTRACK_UPDATED read keys specific to their type. Every other type falls through to
        // the no-op branch.
        when(eventType) {
            Type.INITIATE -> {
                // Any present value is stored as its string form, for example the Int 3 becomes
                // "3". A missing key, or one mapped to null, gives null.
                playlist = if (data[PLAYLIST] != null) data[PLAYLIST].toString() else null
                source = if (data[SOURCE] != null) data[SOURCE].toString() else null
            }

            Type.PLAYBACK_PROGRESS -> {
                // The nullable cast gives null for a missing key. A value of any other type, such
                // as a Long or a String, throws ClassCastException.
                duration_watched = data[DURATION_WATCHED] as Int?
                bitrate = data[BITRATE] as Int?
            }

            // Completed, pause and stop each read only duration_watched, in the same way as the
            // progress branch.
            Type.PLAYBACK_COMPLETED -> {
                duration_watched = data[DURATION_WATCHED] as Int?
            }

            Type.PLAYBACK_PAUSE -> {
                duration_watched = data[DURATION_WATCHED] as Int?
            }

            Type.PLAYBACK_STOP -> {
                duration_watched = data[DURATION_WATCHED] as Int?
            }

            Type.AUDIOTRACK_UPDATED -> {
                // Same string conversion as playlist: the string form if present, otherwise null.
                audiotrack_id = if (data[AUDIOTRACK_ID] != null) data[AUDIOTRACK_ID].toString() else null
            }

            else -> {
                // no op
            }
        }

        // An initiationType passed with any type other than INITIATE is ignored, and
        // initiation_type keeps its earlier value.
        if (initiationType != null && eventType == Type.INITIATE) {
            this.initiation_type = when(initiationType) {
                InitiationType.CONTINUOUS -> CONTINUOUS
                InitiationType.AUTO -> AUTO
                InitiationType.MID_CARD_CLICK -> MID_CARD_CLICK
                InitiationType.END_CARD_CLICK -> END_CARD_CLICK
                InitiationType.GENERAL_CLICK -> GENERAL_CLICK
                InitiationType.DEEPLINK -> DEEPLINK
            }
        }

        // A castingType passed with any type other than the two casting types is ignored, and
        // casting_type keeps its earlier value.
        if (castingType != null && (eventType == Type.CASTING_STARTED || eventType == Type.CASTING_ENDED)) {
            this.casting_type = when(castingType) {
                CastingType.AIRPLAY -> CASTING_TYPE_AIRPLAY
                CastingType.CHROMECAST -> CASTING_TYPE_CHROMECAST
                CastingType.MIRRORING -> CASTING_TYPE_MIRRORING
            }
        }

        // Runs for every event type, matching keys exactly. The three Int keys use a non-null
        // cast, so a value that is not an Int, for example a Long, throws and stops the method
        // with the earlier fields already set. The string keys store toString of the value.
        data.forEach {
            when {
                it.key == VIDEO_ID -> this.video_id = it.value.toString()
                it.key == ACCESS_LEVEL -> this.access_level = it.value as Int
                it.key == VIDEO_POSITION -> this.video_position = it.value as Int
                it.key == EXTERNAL_SOURCE -> this.external_source = it.value.toString()
                it.key == LIVE -> this.live = it.value as Int
                else -> {
                }
            }
        }

        // Returning this lets the caller build and send in one chain.
        return this
    }

    // Lists this class's fields in declaration order, then adds a space and Event's own toString,
    // so the base fields appear after the closing parenthesis.
    override fun toString(): String {
        return "VideoEvent(" +
                "event=$event," +
                "linkType=$linkType," +
                "linkName=$linkName," +
                "pageName=$pageName," +
                "cta_text=$cta_text," +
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
                "continuous_play_from_to=$continuous_play_from_to," +
                "content_play_duration=$content_play_duration," +
                "cposition=$cposition," +
                "video_binge_play_count=$video_binge_play_count," +
                "duration_watched=$duration_watched," +
                "video_id=$video_id," +
                "audiotrack_id=$audiotrack_id," +
                "access_level=$access_level," +
                "bitrate=$bitrate," +
                "video_position=$video_position," +
                "playlist=$playlist," +
                "casting_type=$casting_type," +
                "initiation_type=$initiation_type," +
                "source=$source," +
                "live=$live," +
                "external_source=$external_source," +
                "network=$network," +
                "screen_orientation=$screen_orientation)" + " " + super.toString()
    }
}
