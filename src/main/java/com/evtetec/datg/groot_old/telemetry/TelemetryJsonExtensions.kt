/*
 * Turns each kind of telemetry event into an org.json JSONObject. Every per-type toJson extension
 * starts from jsonWithCommonFields, which writes the fields all events share. It then adds its own
 * fields to that same object inside apply and returns it. Every write goes through putNotEmpty, so
 * a missing value leaves its key out instead of writing null or "". Each call builds a new object,
 * so nothing is shared between calls and the order of conversions does not matter.
 */
package com.evtetec.datg.groot_old.telemetry

import com.evtetec.datg.groot_old.event.AdEvent
import com.evtetec.datg.groot_old.event.ApiEvent
import com.evtetec.datg.groot_old.event.AppEvent
import com.evtetec.datg.groot_old.event.DeviceEvent
import com.evtetec.datg.groot_old.event.ErrorEvent
import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.groot_old.event.LogEvent
import com.evtetec.datg.groot_old.event.MvpdAuthEvent
import com.evtetec.datg.groot_old.event.PageEvent
import com.evtetec.datg.groot_old.event.SessionEvent
import com.evtetec.datg.groot_old.event.VideoEvent

import org.json.JSONObject

/**
 * Builds the base object that every toJson below adds to. The keys are constants on Event and the
 * values are the event's own properties. Example: an event type of "play", a session id of "   ",
 * and null for the other two gives an object with only the event type key set to "play". The blank
 * id and the nulls are dropped.
 */
fun jsonWithCommonFields(event: Event): JSONObject {
    return JSONObject().apply {
        putNotEmpty(Event.EVENT_TYPE, event.event_type)
        putNotEmpty(Event.EVENT_TIME, event.event_time)
        putNotEmpty(Event.SESSION_ID, event.session_id)
        putNotEmpty(Event.DATAMODEL_VERSION_FIELD, event.datamodel_version)
    }
}

/**
 * Ad fields go onto the object after the common ones. JSONObject.put replaces a key that is
 * already present, so an AdEvent constant equal to a common key would overwrite the common value.
 * Any non-String field here, such as a count or position, is written even when it is zero.
 */
fun AdEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(AdEvent.DATG_AD_TRANSACTION_ID, datg_ad_transaction_id)
        putNotEmpty(AdEvent.AD_APPROACH, ad_approach)
        putNotEmpty(AdEvent.AD_TYPE, ad_type)
        putNotEmpty(AdEvent.AD_COUNT, ad_count)
        putNotEmpty(AdEvent.VIDEO_ID, video_id)
        putNotEmpty(AdEvent.SHOW_ID, show_id)
        putNotEmpty(AdEvent.COLLECTION_ID, collection_id)
        putNotEmpty(AdEvent.VIDEO_POSITION, video_position)
        putNotEmpty(AdEvent.AD_POD, ad_pod)
        putNotEmpty(AdEvent.AD_POSITION, ad_position)
        putNotEmpty(AdEvent.BITRATE, bitrate)
        putNotEmpty(AdEvent.DURATION, duration)
        putNotEmpty(AdEvent.ASSET_SIZE, asset_size)
        putNotEmpty(AdEvent.GROUP_TYPE, group_type)
        putNotEmpty(AdEvent.CREATIVE_ID, creative_id)
        putNotEmpty(AdEvent.AD_FORMAT, ad_format)
        putNotEmpty(AdEvent.RENDITION_ID, rendition_id)
        putNotEmpty(AdEvent.ASSET, asset)
        putNotEmpty(AdEvent.BEACON_URL, beacon_url)
        putNotEmpty(AdEvent.BEACON_TYPE, beacon_type)
    }
}

/**
 * The keys come from ApiEvent's own constants, so ApiEvent.ERROR_CODE and ErrorEvent.ERROR_CODE
 * are separate constants that happen to share a name. Request, response and tracing fields that
 * are null or blank are left out, so readers must treat each key as optional.
 */
fun ApiEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(ApiEvent.ERROR_CODE, error_code)
        putNotEmpty(ApiEvent.ENV, env)
        putNotEmpty(ApiEvent.NODE, node)
        putNotEmpty(ApiEvent.DATA_CENTER, data_center)
        putNotEmpty(ApiEvent.AVAILABILITY_ZONE, availability_zone)
        putNotEmpty(ApiEvent.SERVICE_TYPE, service_type)
        putNotEmpty(ApiEvent.REQUEST_URL, request_url)
        putNotEmpty(ApiEvent.RESPONSE_STATUS, response_status)
        putNotEmpty(ApiEvent.RESPONSE_DURATION, response_duration)
        putNotEmpty(ApiEvent.RESPONSE_SIZE, response_size)
        putNotEmpty(ApiEvent.SOURCE, source)
        putNotEmpty(ApiEvent.DOMAIN, domain)
        putNotEmpty(ApiEvent.COMPONENT, component)
        putNotEmpty(ApiEvent.ELEMENT, element)
        putNotEmpty(ApiEvent.TRACE_ID, trace_id)
    }

}

/**
 * Adds only a description and the launch number to the common fields. If launch_number is not a
 * String, a value of zero is still written, because only nulls and blank strings are skipped.
 */
fun AppEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(AppEvent.DESCRIPTION, description)
        putNotEmpty(AppEvent.LAUNCH_NUMBER, launch_number)
    }

}

/**
 * Adds device, operating system and app identity fields. Each one that is absent is left out
 * individually, so two devices can produce objects with different key sets.
 */
fun DeviceEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(DeviceEvent.BRAND_ID, brand_id)
        putNotEmpty(DeviceEvent.DEVICE_ID, device_id)
        putNotEmpty(DeviceEvent.DEVICE_FAMILY, device_family)
        putNotEmpty(DeviceEvent.DEVICE_MODEL, device_model)
        putNotEmpty(DeviceEvent.OS, os)
        putNotEmpty(DeviceEvent.OS_VERSION, os_version)
        putNotEmpty(DeviceEvent.SCREEN_RESOLUTION, screen_resolution)
        putNotEmpty(DeviceEvent.APP_NAME, app_name)
        putNotEmpty(DeviceEvent.APP_VERSION, app_version)
        putNotEmpty(DeviceEvent.APP_BUILD_NUMBER, app_build_number)
        putNotEmpty(DeviceEvent.ENVIRONMENT, environment)
        putNotEmpty(DeviceEvent.ADVERTISER_ID, advertiser_id)
        putNotEmpty(DeviceEvent.VENDOR_ID, vendor_id)
    }

}

/**
 * The stacktrace and the API request and response are copied as they are, with no trimming or size
 * limit. If they are Strings, a blank one is omitted rather than written empty.
 */
fun ErrorEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(ErrorEvent.ERROR_CODE, error_code)
        putNotEmpty(ErrorEvent.MESSAGE, message)
        putNotEmpty(ErrorEvent.STACKTRACE, stacktrace)
        putNotEmpty(ErrorEvent.API_REQUEST, api_request)
        putNotEmpty(ErrorEvent.API_RESPONSE, api_response)
    }

}

/**
 * A log event whose message is null or blank produces an object with only the common fields.
 */
fun LogEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(LogEvent.MESSAGE, message)
    }

}

/**
 * Adds the MVPD, authentication type, video and auth code fields to the common fields, using
 * MvpdAuthEvent's own key constants.
 */
fun MvpdAuthEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(MvpdAuthEvent.MVPD, mvpd)
        putNotEmpty(MvpdAuthEvent.AUTHN_TYPE, authN_type)
        putNotEmpty(MvpdAuthEvent.VIDEO_ID, video_id)
        putNotEmpty(MvpdAuthEvent.AUTH_CODE, auth_code)
    }

}

/**
 * The largest field set, covering user, auth status, location, affiliate and referrer data. The
 * latitude and longitude values are passed through unchanged, whatever type they have.
 */
fun SessionEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(SessionEvent.USER_ID, user_id)
        putNotEmpty(SessionEvent.USER_ID_SENDER, user_id_sender)
        putNotEmpty(SessionEvent.USER_TYPE, user_type)
        putNotEmpty(SessionEvent.ONEID_AUTH_STATUS, oneid_auth_status)
        putNotEmpty(SessionEvent.MVPD_AUTH_STATUS, mvpd_auth_status)
        putNotEmpty(SessionEvent.IP, ip)
        putNotEmpty(SessionEvent.LBS_ZIP_CODE, lbs_zip_code)
        putNotEmpty(SessionEvent.LBS_LAT, lbs_lat)
        putNotEmpty(SessionEvent.LBS_LONG, lbs_long)
        putNotEmpty(SessionEvent.AFFILIATE, affiliate)
        putNotEmpty(SessionEvent.DMA, dma)
        putNotEmpty(SessionEvent.MVPD, mvpd)
        putNotEmpty(SessionEvent.MVPD_ID, mvpd_id)
        putNotEmpty(SessionEvent.MUI, mui)
        putNotEmpty(SessionEvent.ADOBE_VID, adobe_vid)
        putNotEmpty(SessionEvent.ADOBE_MID, adobe_mid)
        putNotEmpty(SessionEvent.CONNECTION_TYPE, connection_type)
        putNotEmpty(SessionEvent.ENTRY_SCREEN, entry_screen)
        putNotEmpty(SessionEvent.EXIT_SCREEN, exit_screen)
        putNotEmpty(SessionEvent.REFERRER, referrer)
    }
}

/**
 * page_name is stored under PAGE_NAME_TELEMETRY, while every other field uses the constant that
 * matches its property name.
 */
fun PageEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(PageEvent.PAGE_NAME_TELEMETRY, page_name)
        putNotEmpty(PageEvent.SHOW_ID, show_id)
        putNotEmpty(PageEvent.COLLECTION_ID, collection_id)
        putNotEmpty(PageEvent.NETWORK, network)
        putNotEmpty(PageEvent.CONTENT_ID, content_id)
        putNotEmpty(PageEvent.LAYOUT_TYPE, layout_type)
        putNotEmpty(PageEvent.CAMPAIGN_ID, campaign_id)
        putNotEmpty(PageEvent.SITE_SECTION_LEVEL2, site_section_level2)
        putNotEmpty(PageEvent.SITE_SECTION_LEVEL3, site_section_level3)
        putNotEmpty(PageEvent.SITE_SECTION_LEVEL4, site_section_level4)
        putNotEmpty(PageEvent.SCREEN_ORIENTATION, screen_orientation)
        putNotEmpty(PageEvent.MULTITASKING, multitasking)
    }
}

/**
 * Non-String playback values such as position, bitrate or the live flag are written even when they
 * are zero or false, if they are not null.
 */
fun VideoEvent.toJson(): JSONObject {
    return jsonWithCommonFields(this).apply {
        putNotEmpty(VideoEvent.DURATION_WATCHED, duration_watched)
        putNotEmpty(VideoEvent.VIDEO_ID, video_id)
        putNotEmpty(VideoEvent.AUDIOTRACK_ID, audiotrack_id)
        putNotEmpty(VideoEvent.ACCESS_LEVEL, access_level)
        putNotEmpty(VideoEvent.BITRATE, bitrate)
        putNotEmpty(VideoEvent.VIDEO_POSITION, video_position)
        putNotEmpty(VideoEvent.PLAYLIST, playlist)
        putNotEmpty(VideoEvent.CASTING_TYPE, casting_type)
        putNotEmpty(VideoEvent.INITIATION_TYPE, initiation_type)
        putNotEmpty(VideoEvent.SOURCE, source)
        putNotEmpty(VideoEvent.LIVE, live)
        putNotEmpty(VideoEvent.NETWORK, network)
    }
}

/**
 * Skips a null value entirely. A String is kept only if it has at least one non-whitespace
 * character. Any other value is passed to put unchanged.
 */
fun JSONObject.putNotEmpty(key: String, value: Any?) {
    value?.let {
        //JSONObject will add a field with an empty string ("key":"") for blank strings even if all the other fields don't have values
        if (value is String) {
            // isNotBlank rejects both "" and whitespace-only text such as " \t". A kept string is
            // stored untrimmed, so " abc " keeps its spaces.
            if (value.isNotBlank()) {
                put(key, it)
            }
        } else {
            // Non-String values are never filtered beyond the null check, so 0, false or an empty
            // collection still produce a key.
            put(key, value)
        }
    }
}
