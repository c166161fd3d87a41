/*
 * Builds an ad analytics event on top of the shared Event context and fills its ad-specific fields
 * from a loosely typed map. The constructor forwards the device, app, user and session fields to
 * Event, along with the AD_EVENT marker, a creation timestamp and DATAMODEL_VERSION;
 * site_section_level2 is passed in two argument positions. After construction, a caller invokes
 * getAdEvent with a HashMap and a Type. That call stores the map, sets event_type and copies
 * recognised keys into the typed nullable properties. Until getAdEvent runs, every ad property is
 * null, and toString prints the ad properties followed by Event's own rendering.
 */
package com.evtetec.datg.groot_old.event

import java.util.Locale

/**
 * The timestamp handed to Event comes from System.currentTimeMillis() when the object is
 * constructed, not when getAdEvent later fills in the data.
 */
class AdEvent(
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
        dataMap: HashMap<String, Any>
      ): Event(device, device_type, device_version, platform, os_version, video_network, app_name,
      app_version, site_differentiator, site_section_level2, site_section_level3, site_section_level4,
      media_display_outlet, orientation, swid, mvpd, mvpd_user_id, connection_type, affiliate_id,
      authenticated_user_flag, session_id, campaign_id, site_section_level2, dataMap,
      Event.AD_EVENT, System.currentTimeMillis(), DATAMODEL_VERSION) {

    /**
     * Kinds of ad events; the chosen value is stored both as the enum in type and as its lowercase
     * string in event_type.
     */
    enum class Type {
        AD_POD_START,
        AD_POD_END,
        AD_START,
        AD_END,
        AD_CLICK,
        AD_PAUSE,
        AD_RESUME,
        AD_SKIP,
        AD_STOP,

        AD_BLOCKED,
        STALLING_STARTED,
        STALLING_ENDED,

        AD_BEACON,
        AD_IMPRESSION;

        override fun toString(): String {
            return name.toLowerCase(Locale.ROOT);
        }
    }

    /**
     * These public properties start as null and can be assigned directly. getAdEvent writes only
     * the ones whose keys appear in its when branch, so the others keep whatever a caller
     * assigned.
     */
    var ad_break_number: Int? = null
    var device_ad_id: String? = null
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
    var ad_instance_number: Int? = null
    var ad_rendition_id: String? = null
    var ad_format: String? = null
    var ad_id: String? = null
    var datg_ad_transaction_id: String? = null
    var ad_approach: String? = null
    var video_id: String? = null
    var game_id: String? = null
    var show_id: String? = null
    var collection_id: String? = null
    var video_position: Int? = null
    var site_section: String? = null
    var ad_pod: Int? = null
    var ad_count: Int? = null
    var ad_position: Int? = null
    var duration: Int? = null
    var asset_size: Int? = null
    var group_type: String? = null
    var type: Type? = null
    var creative_id: String? = null
    var rendition_id: String? = null
    var asset: String? = null
    var ad_type: String? = null
    var beacon_type: String? = null
    var beacon_url: String? = null
    var bitrate: Int? = null

    /**
     * Sets dataMap, event_type and type, then walks every map entry and copies recognised keys
     * into properties; unknown keys stay only in dataMap. Properties set by an earlier call are
     * not cleared, so calling this twice on one object can mix values from both maps. The method
     * returns this, which lets a caller construct and populate the event in a single expression.
     */
    fun getAdEvent(data: HashMap<String, Any>, eventType: Type): Event {

        // Plain assignment keeps a reference to the caller's map rather than a copy, so later
        // changes to that map show up through dataMap.
        dataMap = data
        event_type = eventType.toString()
        type = eventType

        for ((k, v) in data) {
            when (k) {
                // String-typed properties accept any value through toString(); an Int 42 under
                // "rendition_id" is stored as "42".
                RENDITION_ID -> this.rendition_id = v.toString()
                CREATIVE_ID -> this.creative_id = v.toString()
                ASSET -> this.asset = v.toString()
                // Numeric keys use an unchecked `as Int` cast: a Long, Double or String value
                // under this key throws ClassCastException and aborts the rest of the loop.
                ASSET_SIZE -> this.asset_size = v as Int
                GROUP_TYPE -> this.group_type = v.toString()
                // break number and instance number map onto pod and position
                AD_BREAK_NUMBER -> this.ad_pod = v as Int
                AD_COUNT -> this.ad_count = v as Int
                // The instance number lands in ad_position, so the ad_instance_number property
                // itself is not written by this method.
                AD_INSTANCE_NUMBER -> this.ad_position = v as Int
                AD_TYPE -> this.ad_type = v.toString()
                BEACON_URL -> this.beacon_url = v.toString()
                BEACON_TYPE -> this.beacon_type = v.toString()
                BITRATE -> this.bitrate = v as Int
                DURATION -> this.duration = v as Int
                DATG_AD_TRANSACTION_ID -> this.datg_ad_transaction_id = v.toString()
                AD_APPROACH -> this.ad_approach = v.toString()
                VIDEO_ID -> this.video_id = v.toString()
                GAME_ID -> this.game_id = v.toString()
                SHOW_ID -> this.show_id = v.toString()
                COLLECTION_ID -> this.collection_id = v.toString()
                VIDEO_POSITION -> this.video_position = v as Int
                SITE_SECTION -> this.site_section = v.toString()
                AD_FORMAT -> this.ad_format = v.toString()

            }
        }

        // The same instance is returned typed as Event; a caller needs a cast to reach the ad
        // properties through the result.
        return this
    }

    /**
     * Prints the ad properties in a fixed order, with unset ones shown as "null", then a space and
     * Event's rendering; type is not included in this list.
     */
    override fun toString(): String {
        return this::class.java.simpleName + "(" +
                "ad_break_number=" + this.ad_break_number + ","+
                "device_ad_id=" + this.device_ad_id + ","+
                "content_language=" + this.content_language + ","+
                "video_genre=" + this.video_genre + ","+
                "video_show_name=" + this.video_show_name + ","+
                "content_lock_flag=" + this.content_lock_flag + ","+
                "video_id_code=" + this.video_id_code + ","+
                "video_track_code=" + this.video_track_code + ","+
                "is_live_flag=" + this.is_live_flag + ","+
                "digital_flag=" + this.digital_flag + ","+
                "video_content_type=" + this.video_content_type + ","+
                "video_daypart=" + this.video_daypart + ","+
                "video_air_date=" + this.video_air_date + ","+
                "video_episode_release_date=" + this.video_episode_release_date + ","+
                "video_episode_length=" + this.video_episode_length + ","+
                "video_episode_title=" + this.video_episode_title + ","+
                "video_play_type=" + this.video_play_type + ","+
                "video_start_source=" + this.video_start_source + ","+
                "ad_instance_number=" + this.ad_instance_number + ","+
                "ad_rendition_id=" + this.ad_rendition_id + ","+
                "ad_id=" + this.ad_id + ","+
                "datg_ad_transaction_id=" + this.datg_ad_transaction_id + ","+
                "ad_approach=" + this.ad_approach + ","+
                "ad_type=" + this.ad_type + ","+
                "ad_count=" + this.ad_count + ","+
                "video_id=" + this.video_id + ","+
                "game_id=" + this.game_id + ","+
                "show_id=" + this.show_id + ","+
                "collection_id=" + this.collection_id + ","+
                "video_position=" + this.video_position + ","+
                "site_section=" + this.site_section + ","+
                "ad_pod=" + this.ad_pod + ","+
                "ad_position=" + this.ad_position + ","+
                "bitrate=" + this.bitrate + ","+
                "duration=" + this.duration + ","+
                "asset_size=" + this.asset_size + ","+
                "group_type=" + this.group_type + ","+
                "creative_id=" + this.creative_id + ","+
                "ad_format=" + this.ad_format + ","+
                "rendition_id=" + this.rendition_id + ","+
                "asset=" + this.asset + ","+
                "beacon_url=" + this.beacon_url + ","+
                "beacon_type=" + this.beacon_type +")" +
                " " + super.toString()
    }


    /**
     * Map keys matched by exact, case-sensitive string equality in getAdEvent. A key that has a
     * constant here but no branch there, such as CAMPAIGN_ID or LINK_NAME_CUSTOM, is kept only
     * inside dataMap.
     */
    companion object {
        const val SHOW_ID = "show_id"
        const val GAME_ID = "game_id"
        const val VIDEO_ID_CODE = "video_id_code"
        const val VIDEO_ID = "video_id"
        const val CONTENT_LOCK_FLAG = "content_lock_flag"
        const val VIDEO_TRACK_CODE = "video_track_code"
        const val COLLECTION_ID = "collection_id"
        const val IS_LIVE_FLAG = "is_live_flag"
        const val DIGITAL_FLAG = "digital_flag"
        const val SITE_SECTION = "site_section"
        const val CAMPAIGN_ID = "campaign_id"
        const val RENDITION_ID = "rendition_id"
        const val CREATIVE_ID = "creative_id"
        const val ASSET = "asset"
        const val GROUP_TYPE = "group_type"
        /**
         * A map entry named "ad_pod" does not fill the ad_pod property; getAdEvent fills ad_pod
         * only from the "ad_break_number" key.
         */
        const val AD_POD = "ad_pod"
        const val AD_COUNT = "ad_count"
        /**
         * As with ad_pod, the ad_position property is filled from "ad_instance_number" rather than
         * from this key.
         */
        const val AD_POSITION = "ad_position"
        const val AD_TYPE = "ad_type"
        const val BEACON_URL = "beacon_url"
        const val BEACON_TYPE = "beacon_type"

        const val ASSET_SIZE = "asset_size"
        const val BITRATE = "bitrate"
        const val DURATION = "duration"
        const val LINK_NAME_CUSTOM = "link_name_custom"
        const val VIDEO_CONTENT_TYPE = "video_content_type"
        const val VIDEO_DAYPART = "video_daypart"
        const val VIDEO_PREFIX = "video_prefix"
        const val VIDEO_GENRE = "video_genre"
        const val VIDEO_SHOW_NAME = "video_show_name"
        const val VIDEO_PLAY_TYPE = "video_play_type"
        const val VIDEO_POSITION = "video_position"
        const val VIDEO_START_SOURCE = "video_start_source"
        const val DEVICE_AD_ID = "device_ad_id"
        const val CONTENT_LANGUAGE = "content_language"
        const val VIDEO_AIR_DATE = "video_air_date"
        const val VIDEO_EPISODE_RELEASE_DATE = "video_episode_release_date"
        const val VIDEO_EPISODE_LENGTH = "video_episode_length"
        const val VIDEO_EPISODE_TITLE = "video_episode_title"
        const val AD_INSTANCE_NUMBER = "ad_instance_number"
        const val AD_RENDITION_ID = "ad_rendition_id"
        const val AD_FORMAT = "ad_format"
        const val AD_ID = "ad_id"
        const val DATG_AD_TRANSACTION_ID = "datg_ad_transaction_id"
        const val AD_APPROACH = "ad_approach"
        /**
         * The value under this key must be an Int; it becomes ad_pod, while the ad_break_number
         * property stays as it was.
         */
        const val AD_BREAK_NUMBER = "ad_break_number"
    }
}
