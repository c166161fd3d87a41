/*
 * Turns a VideoEvent into the key/value map reported for its event type. parseEventData compares
 * the event's event_type string with VideoEvent.Type values and passes the event to one private
 * builder; a type with no match gets the event's own dataMap back. Most builders copy a fixed set
 * of metadata keys from dataMap, write the placeholder "none" for absent or null values, and add
 * channel, link or page labels built from video_network together with an event id constant. Live
 * events, found through is_live_flag, get shorter maps or have dataMap passed through. Several
 * builders also write the chosen id into event.event, so calling parseEventData changes the event
 * it is given.
 */
package com.evtetec.datg.groot_old.omniture

import com.evtetec.datg.groot_old.event.VideoEvent

/**
 * Turns video events into the Omniture data map that is sent for each event type.
 */
object OmnitureVideoEventParser {

    /**
     * These public nullable vars start as null and, because they belong to an object, exist once
     * for the whole process. The builders below take every value from the VideoEvent argument and
     * never from these vars.
     */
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
    var event: String? = null

    /**
     * Each id is stored in event.event and also sent under VideoEvent.EVENT. A comma-separated
     * value such as this one carries two ids in a single string, so VOD starts, VOD resumes and
     * live starts report two ids, while the end card and quartile ids report one.
     */
    const val VOD_STARTED_EVENT_ID: String = "event1,event14"
    const val VOD_RESUMED_EVENT_ID: String = "event1,event13"
    const val ENDCARD_OPTION_SELECTED_EVENT_ID: String = "event16"
    const val ENDCARD_COUNTDOWN_FINISHED_EVENT_ID: String = "event29"
    const val ENDCARD_IN_FOCUS_EVENT_ID: String = "event17"
    /**
     * The live start gets its own paired id, which getPlaybackStartedData picks in place of
     * VOD_STARTED_EVENT_ID whenever is_live_flag is true.
     */
    const val LIVE_PLAYBACK_STARTED_EVENT_ID: String = "event1,event15"
    /**
     * getQuartileData picks one of these four ids from the QuartileEvent value that
     * getPlaybackProgressData works out.
     */
    const val QUARTILE_25_EVENT_ID: String = "event8"
    const val QUARTILE_50_EVENT_ID: String = "event9"
    const val QUARTILE_75_EVENT_ID: String = "event10"
    const val QUARTILE_100_EVENT_ID: String = "event11"
    /**
     * The Elvis operator tests only for null, so a missing key and a key mapped to null both
     * become "none". Empty strings and false values pass through unchanged.
     */
    private const val NONE: String = "none"

    /**
     * The result is either a newly built map or the event's own dataMap returned as is, which
     * happens for unmatched types and for some live cases. The call can overwrite event.event as a
     * side effect, so read event.event only after the call if the chosen id is needed.
     */
    fun parseEventData(event: VideoEvent): Map<String, Any?> {
        // Matching is by exact string equality with each constant's toString(), so an event_type
        // that differs in case or spelling falls to the else branch. PLAYBACK_EVENT, COMPLETED,
        // PAUSE and STOP all use getPlaybackActionData, so their maps differ only in what dataMap
        // holds.
        return when (event.event_type) {
            VideoEvent.Type.PLAYER_LOADED.toString() -> getPlayerLoadedData(event)
            VideoEvent.Type.PLAYBACK_EVENT.toString() -> getPlaybackActionData(event)
            VideoEvent.Type.PLAYBACK_STARTED.toString() -> getPlaybackStartedData(event)
            VideoEvent.Type.PLAYBACK_PROGRESS.toString() -> getPlaybackProgressData(event)
            VideoEvent.Type.PLAYBACK_COMPLETED.toString() -> getPlaybackActionData(event)
            VideoEvent.Type.PLAYBACK_PAUSE.toString() -> getPlaybackActionData(event)
            VideoEvent.Type.PLAYBACK_STOP.toString() -> getPlaybackActionData(event)
            VideoEvent.Type.PLAYBACK_RESUME.toString() -> getPlaybackResumeData(event)
            VideoEvent.Type.ENDCARD_COUNTDOWN_FINISHED.toString() -> getEndCardCountDownFinishedData(event)
            VideoEvent.Type.ENDCARD_IN_FOCUS.toString() -> getEndCardInFocusData(event)
            VideoEvent.Type.ENDCARD_OPTION_SELECTED.toString() -> getEndCardOptionSelectedData(event)
            VideoEvent.Type.LIVE_PLAYER_STATION_CHANGED.toString() -> getLivePlayerStationChangedData(event)
            else -> event.dataMap
        }
    }

    /**
     * For a live player with video_network "net1", all three labels become "net1:live" and
     * IS_LIVE_FLAG is forced to true. Any other player gets dataMap unchanged.
     */
    private fun getPlayerLoadedData(event: VideoEvent): Map<String, Any?> {
        // The null test before !! keeps a missing flag from throwing, so a null is_live_flag
        // counts as not live. Without it, a null flag would raise a NullPointerException. The same
        // test guards every other live branch in this object.
        return if (event.is_live_flag != null && event.is_live_flag!!) {
            mapOf(
                VideoEvent.PAGE_NAME to "${event.video_network}:live",
                VideoEvent.PAGE_NAME_CUSTOM to "${event.video_network}:live",
                VideoEvent.CH to "${event.video_network}:live",
                VideoEvent.IS_LIVE_FLAG to true
            )
        } else {
            event.dataMap
        }
    }

    /**
     * This builder neither checks is_live_flag nor reads dataMap, so every station change gets
     * live labels: "net1:live:change station" as the link name and "net1:live" as the channel. A
     * null video_network is rendered by the string template as the text "null".
     */
    private fun getLivePlayerStationChangedData(event: VideoEvent): Map<String, Any?> {
        return mapOf(
            VideoEvent.LINK_NAME to "${event.video_network}:live:change station",
            VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:live:change station",
            VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
            VideoEvent.CH to "${event.video_network}:live"
        )
    }

    /**
     * Builds a page-style map rather than a link: the end card goes out through PAGE_NAME and
     * PAGE_NAME_CUSTOM as "net1:video:end card", with no LINK_TYPE. It does not check
     * is_live_flag, so a live event still gets channel "net1:video" and whatever IS_LIVE_FLAG
     * value dataMap holds.
     */
    private fun getEndCardInFocusData(event: VideoEvent): Map<String, Any?> {
        val eventMap: Map<String, Any?> = event.dataMap
        // After the call, the event and the EVENT entry of the returned map both hold
        // ENDCARD_IN_FOCUS_EVENT_ID.
        event.event = ENDCARD_IN_FOCUS_EVENT_ID
        // mapOf keeps insertion order, so keys come out as listed. If a key were listed twice,
        // only its last value would survive.
        return mapOf(
            VideoEvent.CONTENT_LANGUAGE to (eventMap[VideoEvent.CONTENT_LANGUAGE] ?: NONE),
            VideoEvent.VIDEO_GENRE to (eventMap[VideoEvent.VIDEO_GENRE] ?: NONE),
            VideoEvent.VIDEO_SHOW_NAME to (eventMap[VideoEvent.VIDEO_SHOW_NAME] ?: NONE),
            VideoEvent.CONTENT_LOCK_FLAG to (eventMap[VideoEvent.CONTENT_LOCK_FLAG] ?: NONE),
            VideoEvent.VIDEO_ID_CODE to (eventMap[VideoEvent.VIDEO_ID_CODE] ?: NONE),
            VideoEvent.VIDEO_TRACK_CODE to (eventMap[VideoEvent.VIDEO_TRACK_CODE] ?: NONE),
            VideoEvent.IS_LIVE_FLAG to (eventMap[VideoEvent.IS_LIVE_FLAG] ?: NONE),
            VideoEvent.DIGITAL_FLAG to (eventMap[VideoEvent.DIGITAL_FLAG] ?: NONE),
            VideoEvent.VIDEO_CONTENT_TYPE to (eventMap[VideoEvent.VIDEO_CONTENT_TYPE] ?: NONE),
            VideoEvent.VIDEO_DAYPART to (eventMap[VideoEvent.VIDEO_DAYPART] ?: NONE),
            VideoEvent.VIDEO_AIR_DATE to (eventMap[VideoEvent.VIDEO_AIR_DATE] ?: NONE),
            VideoEvent.VIDEO_EPISODE_RELEASE_DATE to (eventMap[VideoEvent.VIDEO_EPISODE_RELEASE_DATE] ?: NONE),
            VideoEvent.VIDEO_EPISODE_LENGTH to (eventMap[VideoEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
            VideoEvent.VIDEO_EPISODE_TITLE to (eventMap[VideoEvent.VIDEO_EPISODE_TITLE] ?: NONE),
            VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
            VideoEvent.VIDEO_START_SOURCE to (eventMap[VideoEvent.VIDEO_START_SOURCE] ?: NONE),
            VideoEvent.CONTINUOUS_PLAY_FROM_TO to (eventMap[VideoEvent.CONTINUOUS_PLAY_FROM_TO] ?: NONE),
            VideoEvent.CONTENT_PLAY_DURATION to (eventMap[VideoEvent.CONTENT_PLAY_DURATION] ?: NONE),
            VideoEvent.CPOSITION to (eventMap[VideoEvent.CPOSITION] ?: NONE),
            VideoEvent.VIDEO_BINGE_PLAY_COUNT to (eventMap[VideoEvent.VIDEO_BINGE_PLAY_COUNT] ?: NONE),
            VideoEvent.EVENT to ENDCARD_IN_FOCUS_EVENT_ID,
            VideoEvent.PAGE_NAME to "${event.video_network}:video:end card",
            VideoEvent.PAGE_NAME_CUSTOM to "${event.video_network}:video:end card",
            VideoEvent.CH to "${event.video_network}:video"
        )
    }

    /**
     * Copies the same metadata as the in-focus builder plus CTA_TEXT, but reports it as a link.
     * The link name comes from the caller's dataMap rather than a fixed label, and the channel is
     * "net1:video".
     */
    private fun getEndCardOptionSelectedData(event: VideoEvent): Map<String, Any?> {
        val eventMap = event.dataMap
        // Like the other end card builders, this sets event.event before the map is built, and the
        // map's EVENT entry carries the same id.
        event.event = ENDCARD_OPTION_SELECTED_EVENT_ID
        // LINK_NAME and LINK_NAME_CUSTOM are both read from dataMap's LINK_NAME entry, so the two
        // values are always equal, and both are "none" when the caller supplied no link name.
        return mapOf(
            VideoEvent.CONTENT_LANGUAGE to (eventMap[VideoEvent.CONTENT_LANGUAGE] ?: NONE),
            VideoEvent.VIDEO_GENRE to (eventMap[VideoEvent.VIDEO_GENRE] ?: NONE),
            VideoEvent.VIDEO_SHOW_NAME to (eventMap[VideoEvent.VIDEO_SHOW_NAME] ?: NONE),
            VideoEvent.CONTENT_LOCK_FLAG to (eventMap[VideoEvent.CONTENT_LOCK_FLAG] ?: NONE),
            VideoEvent.VIDEO_ID_CODE to (eventMap[VideoEvent.VIDEO_ID_CODE] ?: NONE),
            VideoEvent.VIDEO_TRACK_CODE to (eventMap[VideoEvent.VIDEO_TRACK_CODE] ?: NONE),
            VideoEvent.IS_LIVE_FLAG to (eventMap[VideoEvent.IS_LIVE_FLAG] ?: NONE),
            VideoEvent.DIGITAL_FLAG to (eventMap[VideoEvent.DIGITAL_FLAG] ?: NONE),
            VideoEvent.VIDEO_CONTENT_TYPE to (eventMap[VideoEvent.VIDEO_CONTENT_TYPE] ?: NONE),
            VideoEvent.VIDEO_DAYPART to (eventMap[VideoEvent.VIDEO_DAYPART] ?: NONE),
            VideoEvent.VIDEO_AIR_DATE to (eventMap[VideoEvent.VIDEO_AIR_DATE] ?: NONE),
            VideoEvent.VIDEO_EPISODE_RELEASE_DATE to (eventMap[VideoEvent.VIDEO_EPISODE_RELEASE_DATE] ?: NONE),
            VideoEvent.VIDEO_EPISODE_LENGTH to (eventMap[VideoEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
            VideoEvent.VIDEO_EPISODE_TITLE to (eventMap[VideoEvent.VIDEO_EPISODE_TITLE] ?: NONE),
            VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
            VideoEvent.VIDEO_START_SOURCE to (eventMap[VideoEvent.VIDEO_START_SOURCE] ?: NONE),
            VideoEvent.CTA_TEXT to (eventMap[VideoEvent.CTA_TEXT] ?: NONE),
            VideoEvent.CONTINUOUS_PLAY_FROM_TO to (eventMap[VideoEvent.CONTINUOUS_PLAY_FROM_TO] ?: NONE),
            VideoEvent.CONTENT_PLAY_DURATION to (eventMap[VideoEvent.CONTENT_PLAY_DURATION] ?: NONE),
            VideoEvent.CPOSITION to (eventMap[VideoEvent.CPOSITION] ?: NONE),
            VideoEvent.VIDEO_BINGE_PLAY_COUNT to (eventMap[VideoEvent.VIDEO_BINGE_PLAY_COUNT] ?: NONE),
            VideoEvent.EVENT to ENDCARD_OPTION_SELECTED_EVENT_ID,
            VideoEvent.LINK_NAME to (eventMap[VideoEvent.LINK_NAME] ?: NONE),
            VideoEvent.LINK_NAME_CUSTOM to (eventMap[VideoEvent.LINK_NAME] ?: NONE),
            VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
            VideoEvent.CH to "${event.video_network}:video"
        )
    }

    /**
     * Reported as a link with the fixed label "net1:video:end card:final countdown". Unlike the
     * option-selected builder, it copies no CTA_TEXT and ignores any LINK_NAME in dataMap.
     */
    private fun getEndCardCountDownFinishedData(event: VideoEvent): Map<String, Any?> {
        val eventMap = event.dataMap
        event.event = ENDCARD_COUNTDOWN_FINISHED_EVENT_ID
        // Keeps the same metadata key set as the in-focus map, so the three end card reports
        // differ only in their labels, id and CTA_TEXT.
        return mapOf(
            VideoEvent.CONTENT_LANGUAGE to (eventMap[VideoEvent.CONTENT_LANGUAGE] ?: NONE),
            VideoEvent.VIDEO_GENRE to (eventMap[VideoEvent.VIDEO_GENRE] ?: NONE),
            VideoEvent.VIDEO_SHOW_NAME to (eventMap[VideoEvent.VIDEO_SHOW_NAME] ?: NONE),
            VideoEvent.CONTENT_LOCK_FLAG to (eventMap[VideoEvent.CONTENT_LOCK_FLAG] ?: NONE),
            VideoEvent.VIDEO_ID_CODE to (eventMap[VideoEvent.VIDEO_ID_CODE] ?: NONE),
            VideoEvent.VIDEO_TRACK_CODE to (eventMap[VideoEvent.VIDEO_TRACK_CODE] ?: NONE),
            VideoEvent.IS_LIVE_FLAG to (eventMap[VideoEvent.IS_LIVE_FLAG] ?: NONE),
            VideoEvent.DIGITAL_FLAG to (eventMap[VideoEvent.DIGITAL_FLAG] ?: NONE),
            VideoEvent.VIDEO_CONTENT_TYPE to (eventMap[VideoEvent.VIDEO_CONTENT_TYPE] ?: NONE),
            VideoEvent.VIDEO_DAYPART to (eventMap[VideoEvent.VIDEO_DAYPART] ?: NONE),
            VideoEvent.VIDEO_AIR_DATE to (eventMap[VideoEvent.VIDEO_AIR_DATE] ?: NONE),
            VideoEvent.VIDEO_EPISODE_RELEASE_DATE to (eventMap[VideoEvent.VIDEO_EPISODE_RELEASE_DATE]
                ?: NONE),
            VideoEvent.VIDEO_EPISODE_LENGTH to (eventMap[VideoEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
            VideoEvent.VIDEO_EPISODE_TITLE to (eventMap[VideoEvent.VIDEO_EPISODE_TITLE] ?: NONE),
            VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
            VideoEvent.VIDEO_START_SOURCE to (eventMap[VideoEvent.VIDEO_START_SOURCE] ?: NONE),
            VideoEvent.CONTINUOUS_PLAY_FROM_TO to (eventMap[VideoEvent.CONTINUOUS_PLAY_FROM_TO] ?: NONE),
            VideoEvent.CONTENT_PLAY_DURATION to (eventMap[VideoEvent.CONTENT_PLAY_DURATION] ?: NONE),
            VideoEvent.CPOSITION to (eventMap[VideoEvent.CPOSITION] ?: NONE),
            VideoEvent.VIDEO_BINGE_PLAY_COUNT to (eventMap[VideoEvent.VIDEO_BINGE_PLAY_COUNT] ?: NONE),
            VideoEvent.EVENT to ENDCARD_COUNTDOWN_FINISHED_EVENT_ID,
            VideoEvent.LINK_NAME to "${event.video_network}:video:end card:final countdown",
            VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:video:end card:final countdown",
            VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
            VideoEvent.CH to "${event.video_network}:video"
        )
    }

    /**
     * A live start reports only link labels, channel "net1:live", the live id and IS_LIVE_FLAG
     * forced to true, with no content metadata. A VOD start copies the metadata with "none"
     * defaults under channel "net1:video player".
     */
    private fun getPlaybackStartedData(event: VideoEvent): Map<String, Any?> {
        val eventMap = event.dataMap

        return if (event.is_live_flag != null && event.is_live_flag!!) {
            // Each branch sets event.event before building its map, so whichever branch runs, the
            // event and the map's EVENT entry hold the same id.
            event.event = LIVE_PLAYBACK_STARTED_EVENT_ID
            mapOf(
                VideoEvent.LINK_NAME to "${event.video_network}:live:live start",
                VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:live:live start",
                VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
                VideoEvent.CH to "${event.video_network}:live",
                VideoEvent.EVENT to LIVE_PLAYBACK_STARTED_EVENT_ID,
                VideoEvent.IS_LIVE_FLAG to true
            )
        } else {
            event.event = VOD_STARTED_EVENT_ID
            // The VOD start map leaves out CONTINUOUS_PLAY_FROM_TO and CTA_TEXT, which appear in
            // the end card maps. Adding a key here affects VOD starts only.
            mapOf(
                VideoEvent.CONTENT_LANGUAGE to (eventMap[VideoEvent.CONTENT_LANGUAGE] ?: NONE),
                VideoEvent.VIDEO_GENRE to (eventMap[VideoEvent.VIDEO_GENRE] ?: NONE),
                VideoEvent.VIDEO_SHOW_NAME to (eventMap[VideoEvent.VIDEO_SHOW_NAME] ?: NONE),
                VideoEvent.CONTENT_LOCK_FLAG to (eventMap[VideoEvent.CONTENT_LOCK_FLAG] ?: NONE),
                VideoEvent.VIDEO_ID_CODE to (eventMap[VideoEvent.VIDEO_ID_CODE] ?: NONE),
                VideoEvent.VIDEO_TRACK_CODE to (eventMap[VideoEvent.VIDEO_TRACK_CODE] ?: NONE),
                VideoEvent.IS_LIVE_FLAG to (eventMap[VideoEvent.IS_LIVE_FLAG] ?: NONE),
                VideoEvent.DIGITAL_FLAG to (eventMap[VideoEvent.DIGITAL_FLAG] ?: NONE),
                VideoEvent.VIDEO_CONTENT_TYPE to (eventMap[VideoEvent.VIDEO_CONTENT_TYPE] ?: NONE),
                VideoEvent.VIDEO_DAYPART to (eventMap[VideoEvent.VIDEO_DAYPART] ?: NONE),
                VideoEvent.VIDEO_AIR_DATE to (eventMap[VideoEvent.VIDEO_AIR_DATE] ?: NONE),
                VideoEvent.VIDEO_EPISODE_RELEASE_DATE to (eventMap[VideoEvent.VIDEO_EPISODE_RELEASE_DATE]
                    ?: NONE),
                VideoEvent.VIDEO_EPISODE_LENGTH to (eventMap[VideoEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
                VideoEvent.VIDEO_EPISODE_TITLE to (eventMap[VideoEvent.VIDEO_EPISODE_TITLE] ?: NONE),
                VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
                VideoEvent.VIDEO_START_SOURCE to (eventMap[VideoEvent.VIDEO_START_SOURCE] ?: NONE),
                VideoEvent.CONTENT_PLAY_DURATION to (eventMap[VideoEvent.CONTENT_PLAY_DURATION] ?: NONE),
                VideoEvent.CPOSITION to (eventMap[VideoEvent.CPOSITION] ?: NONE),
                VideoEvent.VIDEO_BINGE_PLAY_COUNT to (eventMap[VideoEvent.VIDEO_BINGE_PLAY_COUNT] ?: NONE),
                VideoEvent.EVENT to VOD_STARTED_EVENT_ID,
                VideoEvent.LINK_NAME to "${event.video_network}:video player:video start",
                VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:video player:video start",
                VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
                VideoEvent.CH to "${event.video_network}:video player"
            )
        }
    }

    /**
     * Serves the generic playback event, completed, pause and stop types. Neither event.event nor
     * an EVENT key is written here, so the map carries no event id.
     */
    private fun getPlaybackActionData(event: VideoEvent): Map<String, Any?> {
        val eventMap = event.dataMap
        return if (event.is_live_flag != null && event.is_live_flag !!) {
            // The live map keeps only CTA_TEXT, VIDEO_PLAY_TYPE and the caller's link name from
            // dataMap. It forces IS_LIVE_FLAG to true and sets the channel to "net1:live".
            mapOf(
                VideoEvent.CTA_TEXT to (eventMap[VideoEvent.CTA_TEXT] ?: NONE),
                VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
                VideoEvent.LINK_NAME to (eventMap[VideoEvent.LINK_NAME] ?: NONE),
                VideoEvent.LINK_NAME_CUSTOM to (eventMap[VideoEvent.LINK_NAME] ?: NONE),
                VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
                VideoEvent.CH to "${event.video_network}:live",
                VideoEvent.IS_LIVE_FLAG to true
            )
        } else {
            // The VOD map copies the content metadata plus CTA_TEXT and the caller's LINK_NAME. It
            // has no CONTENT_PLAY_DURATION, CPOSITION or VIDEO_BINGE_PLAY_COUNT, so pause and stop
            // maps carry no playback position.
            mapOf(
                VideoEvent.CONTENT_LANGUAGE to (eventMap[VideoEvent.CONTENT_LANGUAGE] ?: NONE),
                VideoEvent.VIDEO_GENRE to (eventMap[VideoEvent.VIDEO_GENRE] ?: NONE),
                VideoEvent.VIDEO_SHOW_NAME to (eventMap[VideoEvent.VIDEO_SHOW_NAME] ?: NONE),
                VideoEvent.CONTENT_LOCK_FLAG to (eventMap[VideoEvent.CONTENT_LOCK_FLAG] ?: NONE),
                VideoEvent.VIDEO_ID_CODE to (eventMap[VideoEvent.VIDEO_ID_CODE] ?: NONE),
                VideoEvent.VIDEO_TRACK_CODE to (eventMap[VideoEvent.VIDEO_TRACK_CODE] ?: NONE),
                VideoEvent.IS_LIVE_FLAG to (eventMap[VideoEvent.IS_LIVE_FLAG] ?: NONE),
                VideoEvent.DIGITAL_FLAG to (eventMap[VideoEvent.DIGITAL_FLAG] ?: NONE),
                VideoEvent.VIDEO_CONTENT_TYPE to (eventMap[VideoEvent.VIDEO_CONTENT_TYPE] ?: NONE),
                VideoEvent.VIDEO_DAYPART to (eventMap[VideoEvent.VIDEO_DAYPART] ?: NONE),
                VideoEvent.VIDEO_AIR_DATE to (eventMap[VideoEvent.VIDEO_AIR_DATE] ?: NONE),
                VideoEvent.VIDEO_EPISODE_RELEASE_DATE to (eventMap[VideoEvent.VIDEO_EPISODE_RELEASE_DATE]
                    ?: NONE),
                VideoEvent.VIDEO_EPISODE_LENGTH to (eventMap[VideoEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
                VideoEvent.VIDEO_EPISODE_TITLE to (eventMap[VideoEvent.VIDEO_EPISODE_TITLE] ?: NONE),
                VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
                VideoEvent.VIDEO_START_SOURCE to (eventMap[VideoEvent.VIDEO_START_SOURCE] ?: NONE),
                VideoEvent.CTA_TEXT to (eventMap[VideoEvent.CTA_TEXT] ?: NONE),
                VideoEvent.LINK_NAME to (eventMap[VideoEvent.LINK_NAME] ?: NONE),
                VideoEvent.LINK_NAME_CUSTOM to (eventMap[VideoEvent.LINK_NAME] ?: NONE),
                VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
                VideoEvent.CH to "${event.video_network}:video player"
            )
        }
    }

    /**
     * A VOD resume gets the fixed link "net1:video player:video resume" with VOD_RESUMED_EVENT_ID
     * under EVENT. This builder puts the id only in the map and leaves event.event as it was,
     * unlike the start builder.
     */
    private fun getPlaybackResumeData(event: VideoEvent): Map<String, Any?> {
        val eventMap = event.dataMap
        return if (event.is_live_flag != null && event.is_live_flag !!) {
            // Live resumes pass the event data through unchanged
            event.dataMap
        } else {
            // Copies the same metadata keys as a VOD start, including CONTENT_PLAY_DURATION,
            // CPOSITION and VIDEO_BINGE_PLAY_COUNT, with no CTA_TEXT.
            mapOf(
                VideoEvent.CONTENT_LANGUAGE to (eventMap[VideoEvent.CONTENT_LANGUAGE] ?: NONE),
                VideoEvent.VIDEO_GENRE to (eventMap[VideoEvent.VIDEO_GENRE] ?: NONE),
                VideoEvent.VIDEO_SHOW_NAME to (eventMap[VideoEvent.VIDEO_SHOW_NAME] ?: NONE),
                VideoEvent.CONTENT_LOCK_FLAG to (eventMap[VideoEvent.CONTENT_LOCK_FLAG] ?: NONE),
                VideoEvent.VIDEO_ID_CODE to (eventMap[VideoEvent.VIDEO_ID_CODE] ?: NONE),
                VideoEvent.VIDEO_TRACK_CODE to (eventMap[VideoEvent.VIDEO_TRACK_CODE] ?: NONE),
                VideoEvent.IS_LIVE_FLAG to (eventMap[VideoEvent.IS_LIVE_FLAG] ?: NONE),
                VideoEvent.DIGITAL_FLAG to (eventMap[VideoEvent.DIGITAL_FLAG] ?: NONE),
                VideoEvent.VIDEO_CONTENT_TYPE to (eventMap[VideoEvent.VIDEO_CONTENT_TYPE] ?: NONE),
                VideoEvent.VIDEO_DAYPART to (eventMap[VideoEvent.VIDEO_DAYPART] ?: NONE),
                VideoEvent.VIDEO_AIR_DATE to (eventMap[VideoEvent.VIDEO_AIR_DATE] ?: NONE),
                VideoEvent.VIDEO_EPISODE_RELEASE_DATE to (eventMap[VideoEvent.VIDEO_EPISODE_RELEASE_DATE]
                    ?: NONE),
                VideoEvent.VIDEO_EPISODE_LENGTH to (eventMap[VideoEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
                VideoEvent.VIDEO_EPISODE_TITLE to (eventMap[VideoEvent.VIDEO_EPISODE_TITLE] ?: NONE),
                VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
                VideoEvent.VIDEO_START_SOURCE to (eventMap[VideoEvent.VIDEO_START_SOURCE] ?: NONE),
                VideoEvent.CONTENT_PLAY_DURATION to (eventMap[VideoEvent.CONTENT_PLAY_DURATION] ?: NONE),
                VideoEvent.CPOSITION to (eventMap[VideoEvent.CPOSITION] ?: NONE),
                VideoEvent.VIDEO_BINGE_PLAY_COUNT to (eventMap[VideoEvent.VIDEO_BINGE_PLAY_COUNT] ?: NONE),
                VideoEvent.LINK_NAME to "${event.video_network}:video player:video resume",
                VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:video player:video resume",
                VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
                VideoEvent.CH to "${event.video_network}:video player",
                VideoEvent.EVENT to VOD_RESUMED_EVENT_ID
            )
        }
    }

    /**
     * Turns the playback position into exactly one quartile report by dividing the position by the
     * episode length.
     */
    private fun getPlaybackProgressData(event: VideoEvent): Map<String, Any?> {
        // Returns before any division, so live events never reach getQuartileData and event.event
        // is left unchanged for them.
        if (event.is_live_flag != null && event.is_live_flag !!) return event.dataMap

        // A missing length becomes -1.0 instead of throwing. With that negative divisor, any
        // non-negative position gives a ratio of zero or less: position 30 with no length gives
        // -30.0, which falls in the first band.
        val videoDuration = event.video_episode_length?.toDouble() ?: -1.0
        // A missing position counts as 0.0, so with length 100 the ratio is 0.0 and the result is
        // FIRST.
        val videoPosition = event.video_position?.toDouble() ?: 0.0
        // This is Double division, so a length of 0 does not throw. Position 10 over 0.0 gives
        // Infinity, which reaches FOURTH. Position 0 over 0.0 gives NaN, for which every <= test
        // below is false, so it also reaches FOURTH.
        val videoCompletion = videoPosition / videoDuration

        // Each upper bound is inclusive and the bands are tested in ascending order. With length
        // 100: position 25 gives 0.25 and FIRST ("25 complete"), 30 gives 0.3 and SECOND, 75 gives
        // THIRD, and 80 gives FOURTH. A position past the length gives a ratio above 1, which also
        // lands in FOURTH.
        return when {
            videoCompletion <= 0.25 -> getQuartileData(event, QuartileEvent.FIRST)
            videoCompletion <= 0.5 -> getQuartileData(event, QuartileEvent.SECOND)
            videoCompletion <= 0.75 -> getQuartileData(event, QuartileEvent.THIRD)
            else -> getQuartileData(event, QuartileEvent.FOURTH)
        }
    }

    /**
     * Picks the id and link labels for the given quartile, writes the id into event.event, and
     * merges them with the content metadata copied from dataMap with "none" defaults.
     */
    private fun getQuartileData(event: VideoEvent, quartile: QuartileEvent): Map<String, Any?> {
        val eventMap = event.dataMap
        // These vals are declared without values. Kotlin accepts their use below only because the
        // when over QuartileEvent covers every constant and assigns all three in each branch, so a
        // new constant needs a branch that sets all three.
        val linkName: Pair<String, Any?>
        val linkNameCustom: Pair<String, Any?>
        val eventType: Pair<String, Any?>

        when (quartile) {
            QuartileEvent.FIRST -> {
                // FIRST maps to QUARTILE_25_EVENT_ID and "25 complete", SECOND to 50, THIRD to 75
                // and FOURTH to 100. Each label names the band that holds the position, as traced
                // in getPlaybackProgressData.
                event.event = QUARTILE_25_EVENT_ID
                linkName =
                    VideoEvent.LINK_NAME to "${event.video_network}:video player:25 complete"
                linkNameCustom =
                    VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:video player:25 complete"
                eventType = VideoEvent.EVENT to QUARTILE_25_EVENT_ID
            }
            QuartileEvent.SECOND -> {
                event.event = QUARTILE_50_EVENT_ID
                linkName =
                    VideoEvent.LINK_NAME to "${event.video_network}:video player:50 complete"
                linkNameCustom =
                    VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:video player:50 complete"
                eventType = VideoEvent.EVENT to QUARTILE_50_EVENT_ID
            }
            QuartileEvent.THIRD -> {
                event.event = QUARTILE_75_EVENT_ID
                linkName =
                    VideoEvent.LINK_NAME to "${event.video_network}:video player:75 complete"
                linkNameCustom =
                    VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:video player:75 complete"
                eventType = VideoEvent.EVENT to QUARTILE_75_EVENT_ID
            }
            QuartileEvent.FOURTH -> {
                event.event = QUARTILE_100_EVENT_ID
                linkName =
                    VideoEvent.LINK_NAME to "${event.video_network}:video player:100 complete"
                linkNameCustom =
                    VideoEvent.LINK_NAME_CUSTOM to "${event.video_network}:video player:100 complete"
                eventType = VideoEvent.EVENT to QUARTILE_100_EVENT_ID
            }
        }

        // Unlike the other builders, this returns a HashMap, whose iteration order does not follow
        // the order listed here. The first two entries and the last are the Pairs chosen in the
        // when above.
        return hashMapOf(
            linkName,
            linkNameCustom,
            VideoEvent.LINK_TYPE to VideoEvent.LINK_O,
            VideoEvent.CH to "${event.video_network}:video player",
            VideoEvent.CONTENT_LANGUAGE to (eventMap[VideoEvent.CONTENT_LANGUAGE] ?: NONE),
            VideoEvent.VIDEO_GENRE to (eventMap[VideoEvent.VIDEO_GENRE] ?: NONE),
            VideoEvent.VIDEO_SHOW_NAME to (eventMap[VideoEvent.VIDEO_SHOW_NAME] ?: NONE),
            VideoEvent.CONTENT_LOCK_FLAG to (eventMap[VideoEvent.CONTENT_LOCK_FLAG] ?: NONE),
            VideoEvent.VIDEO_ID_CODE to (eventMap[VideoEvent.VIDEO_ID_CODE] ?: NONE),
            VideoEvent.VIDEO_TRACK_CODE to (eventMap[VideoEvent.VIDEO_TRACK_CODE] ?: NONE),
            VideoEvent.IS_LIVE_FLAG to (eventMap[VideoEvent.IS_LIVE_FLAG] ?: NONE),
            VideoEvent.DIGITAL_FLAG to (eventMap[VideoEvent.DIGITAL_FLAG] ?: NONE),
            VideoEvent.VIDEO_CONTENT_TYPE to (eventMap[VideoEvent.VIDEO_CONTENT_TYPE] ?: NONE),
            VideoEvent.VIDEO_DAYPART to (eventMap[VideoEvent.VIDEO_DAYPART] ?: NONE),
            VideoEvent.VIDEO_AIR_DATE to (eventMap[VideoEvent.VIDEO_AIR_DATE] ?: NONE),
            VideoEvent.VIDEO_EPISODE_RELEASE_DATE to
                    (eventMap[VideoEvent.VIDEO_EPISODE_RELEASE_DATE] ?: NONE),
            VideoEvent.VIDEO_EPISODE_LENGTH to (eventMap[VideoEvent.VIDEO_EPISODE_LENGTH] ?: NONE),
            VideoEvent.VIDEO_EPISODE_TITLE to (eventMap[VideoEvent.VIDEO_EPISODE_TITLE] ?: NONE),
            VideoEvent.VIDEO_PLAY_TYPE to (eventMap[VideoEvent.VIDEO_PLAY_TYPE] ?: NONE),
            VideoEvent.VIDEO_START_SOURCE to (eventMap[VideoEvent.VIDEO_START_SOURCE] ?: NONE),
            VideoEvent.CONTENT_PLAY_DURATION to
                    (eventMap[VideoEvent.CONTENT_PLAY_DURATION] ?: NONE),
            VideoEvent.CPOSITION to (eventMap[VideoEvent.CPOSITION] ?: NONE),
            VideoEvent.VIDEO_BINGE_PLAY_COUNT to (eventMap[VideoEvent.VIDEO_BINGE_PLAY_COUNT]
                ?: NONE),
            eventType
        )
    }

    /**
     * Four bands of the completion ratio, listed in the order getPlaybackProgressData tests them.
     */
    enum class QuartileEvent {
        FIRST, SECOND, THIRD, FOURTH
    }
}
