/*
 * Builds a session analytics event: the constructor fills the shared Event fields, tagging them as
 * a session event with the creation time in milliseconds. getSessionEvent then fills in this
 * object's session-specific fields from a key/value map. The enum picks the event_type string and
 * which screen and referrer keys are read. The same object is changed in place and returned, so
 * fields set by one call stay set on the next unless overwritten.
 */
package com.evtetec.datg.groot_old.event

/**
 * The timestamp is taken once, when the object is built, not each time getSessionEvent runs.
 */
class SessionEvent constructor(device: String, device_type: String, device_version: String, platform: String, os_version: String, video_network: String, app_name: String, app_version: String, site_differentiator: String, site_section_level2: String, site_section_level3: String, site_section_level4: String, media_display_outlet: String, orientation: String, swid: String, mvpd: String, mvpd_user_id: String, connection_type: String, affiliate_id: String, authenticated_user_flag: Boolean, session_id: String, campaign_id: String, dataMap: HashMap<String, Any?>) : Event(device, device_type, device_version, platform, os_version, video_network, app_name, app_version, site_differentiator, site_section_level2, site_section_level3, site_section_level4, media_display_outlet, orientation, swid, mvpd, mvpd_user_id, connection_type, affiliate_id, authenticated_user_flag, session_id, campaign_id, site_section_level2, dataMap, Event.SESSION_EVENT, System.currentTimeMillis(), Event.DATAMODEL_VERSION) {

    /**
     * These strings are both the keys looked up in the incoming map and the event_type values
     * written out.
     */
    companion object {
        const val STARTED = "session_started"
        const val ENDED = "session_ended"
        const val UPDATED = "updated"

        const val USER_ID = "user_id"
        const val USER_ID_SENDER = "user_id_sender"
        const val USER_TYPE = "user_type"
        const val ONEID_AUTH_STATUS = "oneid_auth_status*"
        const val MVPD_AUTH_STATUS = "mvpd_auth_status"

        const val IP = "ip"
        const val LBS_ZIP_CODE = "lbs_zip_code"
        const val LBS_LAT = "lbs_lat"
        const val LBS_LONG = "lbs_long"
        const val AFFILIATE ="affiliate"

        const val DMA = "dma"
        const val MVPD = "mvpd"
        const val MVPD_ID = "mvpd_id"
        const val MUI = "mui"

        const val ADOBE_VID = "adobe_vid"
        const val ADOBE_MID = "adobe_mid"

        const val ENTRY_SCREEN = "entry_screen"
        const val EXIT_SCREEN = "exit_screen"
        const val REFERRER = "referrer"
        const val SEARCH_KEYWORDS = "search_keywords"
        const val CONNECTION_TYPE = "connection_type"
    }

    /**
     * All of these start as null and stay null until a matching key is seen, so toString prints
     * "null" for any that are missing.
     */
    var user_id: String? = null
    var user_id_sender: String? = null
    var user_type: String? = null
    var oneid_auth_status: String? = null
    var mvpd_auth_status: String? = null

    var ip: String? = null
    var lbs_zip_code: String? = null
    var lbs_lat: String? = null
    var lbs_long: String? = null
    var affiliate: String? = null

    var dma: String? = null
    var mvpd_id: String? = null
    var mui: String? = null

    var adobe_vid: String? = null
    var adobe_mid: String? = null

    var entry_screen: String? = null
    var exit_screen: String? = null
    var referrer: String? = null
    var search_keywords: String? = null

    /**
     * Each constant selects one branch in getSessionEvent, for example Type.ENDED sets event_type
     * to "session_ended".
     */
    enum class Type {
        STARTED,
        ENDED,
        UPDATED
    }

    /**
     * Works in two passes: the first, chosen by eventType, reads the screen, referrer and search
     * keys; the second copies the remaining known keys. Unknown keys are ignored, and nothing is
     * cleared first.
     */
    fun getSessionEvent(data: HashMap<String, Any>, eventType: Type): Event {
        when (eventType) {
            Type.STARTED -> {
                event_type = STARTED
                // A missing key gives null here and replaces any earlier value, whereas the loop
                // below only writes keys that are present.
                entry_screen = data[ENTRY_SCREEN]?.toString()
                referrer = data[REFERRER]?.toString()
                search_keywords = data[SEARCH_KEYWORDS]?.toString()
            }
            Type.ENDED -> {
                event_type = ENDED
                exit_screen = data[EXIT_SCREEN]?.toString()
            }
            Type.UPDATED -> {
                event_type = UPDATED
            }
        }

        // ENTRY_SCREEN, EXIT_SCREEN, REFERRER and SEARCH_KEYWORDS have no branch here, so they are
        // only read for the matching Type above.
        for ((k, v) in data) {
            when (k) {
                USER_ID -> user_id = v.toString()
                USER_ID_SENDER -> user_id_sender = v.toString()
                USER_TYPE -> user_type = v.toString()
                ONEID_AUTH_STATUS -> oneid_auth_status = v.toString()
                MVPD_AUTH_STATUS -> mvpd_auth_status = v.toString()

                IP -> ip = v.toString()
                LBS_ZIP_CODE -> lbs_zip_code = v.toString()
                LBS_LAT -> lbs_lat = v.toString()
                LBS_LONG -> lbs_long = v.toString()
                AFFILIATE -> affiliate = v.toString()

                DMA -> dma = v.toString()

                // This writes the inherited mvpd field and replaces the value given to the
                // constructor. CONNECTION_TYPE below does the same for connection_type.
                MVPD -> mvpd = v.toString()
                MVPD_ID -> mvpd_id = v.toString()
                MUI -> mui = v.toString()
                ADOBE_VID -> adobe_vid = v.toString()
                ADOBE_MID -> adobe_mid = v.toString()

                CONNECTION_TYPE -> connection_type = v.toString()
            }
        }
        // Returns the same instance, so the caller's reference and this object share every change.
        return this
    }

    /**
     * The session fields come first, then the base Event text from super.toString().
     */
    override fun toString(): String {
        return "SessionEvent(user_id=$user_id,user_id_sender=$user_id_sender,user_type=$user_type,oneid_auth_status=$oneid_auth_status,mvpd_auth_status=$mvpd_auth_status,ip=$ip,lbs_zip_code=$lbs_zip_code,lbs_lat=$lbs_lat,lbs_long=$lbs_long,affiliate=$affiliate,dma=$dma,mvpd_id=$mvpd_id,mui=$mui,adobe_vid=$adobe_vid,adobe_mid=$adobe_mid,entry_screen=$entry_screen,exit_screen=$exit_screen,referrer=$referrer,search_keywords=$search_keywords) ${super.toString()}"
    }
}
