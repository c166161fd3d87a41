/*
 * Models an MVPD sign-in or authorization step as an Event whose category starts as
 * MVPD_AUTH_EVENT and whose time is stamped at construction. gerMvpdEvent then takes a key-value
 * map and a Type, sets event_type to the matching string from the companion, and copies only the
 * entries that step carries into nullable fields. It returns the same object, and toString lists
 * those fields before the base Event fields.
 */
package com.evtetec.datg.groot_old.event

/**
 * As in the log event, ch receives site_section_level2; the dataMap given here becomes the base
 * map and is not the map read by gerMvpdEvent unless the caller passes the same one.
 */
class MvpdAuthEvent (device: String,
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
) : Event(device,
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
          MVPD_AUTH_EVENT,
          System.currentTimeMillis(),
          DATAMODEL_VERSION) {


    // Each constant pairs with the companion string of the same name, and those strings keep a
    // capital N or Z, e.g. AUTHN_SUCCESS becomes "authN_success".
    enum class Type {
        LOGIN_ATTEMPT,
        LOGIN_SUCCESS,
        LOGIN_FAILURE,
        LOGIN_SSO,
        AUTHN_SUCCESS,
        AUTHN_FAILURE,
        AUTHZ_SUCCESS,
        AUTHZ_FAILURE,
        AUTHN_EXPIRED
    }

    companion object {
        const val LOGIN_ATTEMPT = "login_attempt"
        const val LOGIN_SUCCESS = "login_success"
        const val LOGIN_FAILURE = "login_failure"
        const val LOGIN_SSO = "login_sso"
        const val AUTHN_SUCCESS = "authN_success"
        const val AUTHN_FAILURE = "authN_failure"
        const val AUTHZ_SUCCESS = "authZ_success"
        const val AUTHZ_FAILURE = "authZ_failure"
        const val AUTHN_EXPIRED = "authN_expired"
        /**
         * Keys looked up in the map passed to gerMvpdEvent; their values are stored through
         * toString, so a number such as a TTL is kept as text.
         */
        const val MVPD = "mvpd"
        const val ERROR_MESSAGE = "error_message"
        const val AUTHN_TYPE = "authN_type"
        const val AUTH_CODE = "auth_code"
        const val VIDEO_ID = "video_id"
        const val AUTHN_TTL = "authN_ttl"
    }

    // All start null and are set only by gerMvpdEvent.
    var authN_type: String? = null
    var video_id: String? = null
    var auth_code: String? = null
    var error_message: String? = null
    var authN_ttl: String? = null

    // error_message is overwritten on every call and becomes null when the key is absent; the
    // other fields change only for the types that read them, so on a reused object a value
    // persists, e.g. auth_code from a LOGIN_SUCCESS call stays after a later LOGIN_FAILURE call.
    fun gerMvpdEvent (data: HashMap<String, Any?>, type: Type): Event {
        error_message = data[ERROR_MESSAGE]?.toString()
        when (type) {
            Type.LOGIN_ATTEMPT -> {
                event_type = LOGIN_ATTEMPT
                auth_code = data[AUTH_CODE]?.toString()
            }
            Type.LOGIN_SUCCESS -> {
                event_type = LOGIN_SUCCESS
                auth_code = data[AUTH_CODE]?.toString()
            }
            Type.LOGIN_FAILURE -> {
                event_type = LOGIN_FAILURE
            }
            Type.LOGIN_SSO -> {
                event_type = LOGIN_SSO
            }
            Type.AUTHN_SUCCESS -> {
                event_type = AUTHN_SUCCESS
                // Only a successful authentication records authN_ttl; a failure records just the
                // type.
                authN_type = data[AUTHN_TYPE]?.toString()
                authN_ttl = data[AUTHN_TTL]?.toString()
            }
            Type.AUTHN_FAILURE -> {
                event_type = AUTHN_FAILURE
                authN_type = data[AUTHN_TYPE]?.toString()
            }
            Type.AUTHZ_SUCCESS -> {
                event_type = AUTHZ_SUCCESS
                video_id = data[VIDEO_ID]?.toString()
            }
            Type.AUTHZ_FAILURE -> {
                event_type = AUTHZ_FAILURE
                video_id = data[VIDEO_ID]?.toString()
            }
            Type.AUTHN_EXPIRED -> {
                event_type = AUTHN_EXPIRED
            }
            else -> {

            }
        }
        return this
    }

    // Null fields print as null, and values here carry no quotes, unlike the quoted strings in the
    // base part.
    override fun toString(): String {
        return "MvpdAuthEvent(" +
                "authN_type=$authN_type," +
                "video_id=$video_id," +
                "auth_code=$auth_code," +
                "error_message=$error_message," +
                "authN_ttl=$authN_ttl)" +
                " " + super.toString()
    }
}
