/*
 * Validates telemetry events by checking required fields for each event class, and for some
 * classes for each event type. Each validate extension runs its checks in a fixed order inside a
 * when expression. The first missing or invalid field is reported through onError, which ends the
 * check with false, and later fields are not examined. When every check passes the result is true.
 * onError only prints the field name and value, so callers learn of a failure only from the
 * Boolean result.
 */
package com.evtetec.datg.groot_old.telemetry

import com.evtetec.datg.groot_old.event.AdEvent
import com.evtetec.datg.groot_old.event.ApiEvent
import com.evtetec.datg.groot_old.event.AppEvent
import com.evtetec.datg.groot_old.event.DeviceEvent
import com.evtetec.datg.groot_old.event.ErrorEvent
import com.evtetec.datg.groot_old.event.LogEvent
import com.evtetec.datg.groot_old.event.MvpdAuthEvent
import com.evtetec.datg.groot_old.event.PageEvent
import com.evtetec.datg.groot_old.event.SessionEvent
import com.evtetec.datg.groot_old.event.VideoEvent

/**
 * These are the types treated as ad interactions, which require ad type, ad pod, position,
 * creative, format, rendition and asset. AD_START, AD_END and AD_BEACON are in this list, so their
 * own type-specific checks run in addition to the interaction checks, not instead of them.
 */
val AD_INTERACTION_EVENTS = listOf(
    AdEvent.Type.AD_START,
    AdEvent.Type.AD_END,
    AdEvent.Type.AD_CLICK,
    AdEvent.Type.AD_PAUSE,
    AdEvent.Type.AD_SKIP,
    AdEvent.Type.AD_BEACON)

/**
 * Returns true when all applicable fields are present, and blank strings count as missing. For
 * example, an AD_END event with bitrate null and creative_id blank fails on bitrate, because that
 * branch comes earlier, and creative_id is never reported.
 */
fun AdEvent.validate() = with(this) {
    val adInteractionEvent = AD_INTERACTION_EVENTS.contains(type)
    val adAwarenessEvent = type == AdEvent.Type.AD_POD_START
    val adPodEvent = type == AdEvent.Type.AD_POD_END
    val adStartEvent = type == AdEvent.Type.AD_START
    val adEndEvent = type == AdEvent.Type.AD_END
    val adBeaconEvent = type == AdEvent.Type.AD_BEACON
    // ad_pod is required for interaction, AD_POD_START and AD_POD_END events, and any other type
    // may omit it.
    val shouldValidateAdPod = adInteractionEvent || adAwarenessEvent || adPodEvent

    when {
        // The transaction id and approach are required for every ad type, so they are checked
        // before any type-specific rule.
        datg_ad_transaction_id.isNullOrBlank() -> onError(AdEvent.DATG_AD_TRANSACTION_ID, datg_ad_transaction_id)
        ad_approach.isNullOrBlank() -> onError(AdEvent.AD_APPROACH, ad_approach)
        adInteractionEvent && ad_type == null -> onError(AdEvent.AD_TYPE, ad_type)
        adAwarenessEvent && ad_count == null -> onError(AdEvent.AD_COUNT, ad_count)
        // video_position applies to all types. Because it sits here, an AD_POD_START event missing
        // both ad_count and video_position reports only ad_count.
        video_position == null -> onError(AdEvent.VIDEO_POSITION, video_position)
        shouldValidateAdPod && ad_pod == null -> onError(AdEvent.AD_POD, ad_pod)
        adInteractionEvent && ad_position == null -> onError(AdEvent.AD_POSITION, ad_position)
        adEndEvent && bitrate == null -> onError(AdEvent.BITRATE, bitrate)
        adStartEvent && duration == null -> onError(AdEvent.DURATION, duration)
        adEndEvent && asset_size == null -> onError(AdEvent.ASSET_SIZE, asset_size)
        adAwarenessEvent && group_type.isNullOrBlank() -> onError(AdEvent.GROUP_TYPE, group_type)
        adInteractionEvent && creative_id.isNullOrBlank() -> onError(AdEvent.CREATIVE_ID, creative_id)
        adInteractionEvent && ad_format.isNullOrBlank() -> onError(AdEvent.AD_FORMAT, ad_format)
        adInteractionEvent && rendition_id.isNullOrBlank() -> onError(AdEvent.RENDITION_ID, rendition_id)
        adInteractionEvent && asset.isNullOrBlank() -> onError(AdEvent.ASSET, asset)
        adBeaconEvent && beacon_url.isNullOrBlank() -> onError(AdEvent.BEACON_URL, beacon_url)
        adBeaconEvent && beacon_type.isNullOrBlank() -> onError(AdEvent.BEACON_TYPE, beacon_type)
        else -> true
    }
}

/**
 * Checks every field unconditionally in this order. response_status and response_size fail when
 * blank, while response_duration is only checked for null.
 */
fun ApiEvent.validate() = with(this) { when {
    request_url.isNullOrBlank() -> onError(ApiEvent.REQUEST_URL, request_url)
    response_status.isNullOrBlank() -> onError(ApiEvent.RESPONSE_STATUS, response_status)
    response_duration == null -> onError(ApiEvent.RESPONSE_DURATION, response_duration)
    response_size.isNullOrBlank() -> onError(ApiEvent.RESPONSE_SIZE, response_size)
    source.isNullOrBlank() -> onError(ApiEvent.SOURCE, source)
    domain.isNullOrBlank() -> onError(ApiEvent.DOMAIN, domain)
    component.isNullOrBlank() -> onError(ApiEvent.COMPONENT, component)
    element.isNullOrBlank() -> onError(ApiEvent.ELEMENT, element)
    else -> true
} }

/**
 * Both flags compare against APP_FEEDBACK_SUBMITTED, so description is required only for that type
 * and launch_number only for APP_LAUNCHED. Every other app type passes.
 */
fun AppEvent.validate() = with(this)  {
    // The lambdas are invoked immediately, so each flag is a plain Boolean computed once.
    val shouldValidateDescription = {
        val feedbackShare = type == AppEvent.Type.APP_FEEDBACK_SUBMITTED
        val shareInitiated = type == AppEvent.Type.APP_FEEDBACK_SUBMITTED
        (feedbackShare || shareInitiated) && description.isNullOrBlank()
    }()

    val shouldValidateLaunchNumber = {
        type == AppEvent.Type.APP_LAUNCHED && launch_number == null
    }()

    // If both conditions held, only the description failure would be reported, since it is tested
    // first.
    when {
        shouldValidateDescription -> onError(AppEvent.DESCRIPTION, description)
        shouldValidateLaunchNumber -> onError(AppEvent.LAUNCH_NUMBER, launch_number)
        else -> true
    }
}

/**
 * Every device field is mandatory whatever the event type, and the first null or blank one in this
 * order is reported.
 */
fun DeviceEvent.validate() = with(this) { when {
    brand_id.isNullOrBlank() -> onError(DeviceEvent.BRAND_ID, brand_id)
    device_id.isNullOrBlank() -> onError(DeviceEvent.DEVICE_ID, device_id)
    device_model.isNullOrBlank() -> onError(DeviceEvent.DEVICE_MODEL, device_model)
    os.isNullOrBlank() -> onError(DeviceEvent.OS, os)
    os_version.isNullOrBlank() -> onError(DeviceEvent.OS_VERSION, os_version)
    screen_resolution.isNullOrBlank() -> onError(DeviceEvent.SCREEN_RESOLUTION, screen_resolution)
    app_name.isNullOrBlank() -> onError(DeviceEvent.APP_NAME, app_name)
    app_version.isNullOrBlank() -> onError(DeviceEvent.APP_VERSION, app_version)
    app_build_number.isNullOrBlank() -> onError(DeviceEvent.APP_BUILD_NUMBER, app_build_number)
    environment.isNullOrBlank() -> onError(DeviceEvent.ENVIRONMENT, environment)
    advertiser_id.isNullOrBlank() -> onError(DeviceEvent.ADVERTISER_ID, advertiser_id)
    else -> true
} }

/**
 * All five error fields, including stacktrace and both API payloads, must be non-blank for any
 * error event to pass.
 */
fun ErrorEvent.validate() = with(this) { when {
    error_code.isNullOrBlank() -> onError(ErrorEvent.ERROR_CODE, error_code)
    message.isNullOrBlank() -> onError(ErrorEvent.MESSAGE, message)
    stacktrace.isNullOrBlank() -> onError(ErrorEvent.STACKTRACE, stacktrace)
    api_request.isNullOrBlank() -> onError(ErrorEvent.API_REQUEST, api_request)
    api_response.isNullOrBlank() -> onError(ErrorEvent.API_RESPONSE, api_response)
    else -> true
} }

/**
 * Only message is required, and a null, empty or whitespace-only message fails.
 */
fun LogEvent.validate() = with(this) { when {
    message.isNullOrBlank() -> onError(LogEvent.MESSAGE, message)
    else -> true
} }

/**
 * All four MVPD fields are required, with no exceptions by type.
 */
fun MvpdAuthEvent.validate() = with(this) { when {
    mvpd.isNullOrBlank() -> onError(MvpdAuthEvent.MVPD, mvpd)
    authN_type.isNullOrBlank() -> onError(MvpdAuthEvent.AUTHN_TYPE, authN_type)
    video_id.isNullOrBlank() -> onError(MvpdAuthEvent.VIDEO_ID, video_id)
    auth_code.isNullOrBlank() -> onError(MvpdAuthEvent.AUTH_CODE, auth_code)
    else -> true
} }

/**
 * Every one of these session fields is mandatory, so a session lacking location, MVPD or referrer
 * data fails, and only the first missing field is printed.
 */
fun SessionEvent.validate() = with(this) { when {
    user_id.isNullOrBlank() -> onError(SessionEvent.USER_ID, user_id)
    user_id_sender.isNullOrBlank() -> onError(SessionEvent.USER_ID_SENDER, user_id_sender)
    user_type.isNullOrBlank() -> onError(SessionEvent.USER_TYPE, user_type)
    oneid_auth_status.isNullOrBlank() -> onError(SessionEvent.ONEID_AUTH_STATUS, oneid_auth_status)
    mvpd_auth_status.isNullOrBlank() -> onError(SessionEvent.MVPD_AUTH_STATUS, mvpd_auth_status)
    lbs_zip_code.isNullOrBlank() -> onError(SessionEvent.LBS_ZIP_CODE, lbs_zip_code)
    lbs_lat.isNullOrBlank() -> onError(SessionEvent.LBS_LAT, lbs_lat)
    lbs_long.isNullOrBlank() -> onError(SessionEvent.LBS_LONG, lbs_long)
    affiliate.isNullOrBlank() -> onError(SessionEvent.AFFILIATE, affiliate)
    dma.isNullOrBlank() -> onError(SessionEvent.DMA, dma)
    mvpd.isNullOrBlank() -> onError(SessionEvent.MVPD, mvpd)
    mvpd_id.isNullOrBlank() -> onError(SessionEvent.MVPD_ID, mvpd_id)
    mui.isNullOrBlank() -> onError(SessionEvent.MUI, mui)
    adobe_vid.isNullOrBlank() -> onError(SessionEvent.ADOBE_VID, adobe_vid)
    adobe_mid.isNullOrBlank() -> onError(SessionEvent.ADOBE_MID, adobe_mid)
    connection_type.isNullOrBlank() -> onError(SessionEvent.CONNECTION_TYPE, connection_type)
    entry_screen.isNullOrBlank() -> onError(SessionEvent.ENTRY_SCREEN, entry_screen)
    exit_screen.isNullOrBlank() -> onError(SessionEvent.EXIT_SCREEN, exit_screen)
    referrer.isNullOrBlank() -> onError(SessionEvent.REFERRER, referrer)
    else -> true
} }

/**
 * content_id is required for PAGE_VIEW, PAGE_EXIT and CLICK, and layout_type only for PAGE_VIEW
 * and PAGE_EXIT. The remaining fields apply to every page type.
 */
fun PageEvent.validate() = with(this) {
    val pageViewOrExitEvent = type == PageEvent.Type.PAGE_VIEW || type == PageEvent.Type.PAGE_EXIT
    val shouldValidateContentId = pageViewOrExitEvent || type == PageEvent.Type.CLICK

    when {
        page_name.isNullOrBlank() -> onError(PageEvent.PAGE_NAME, page_name)
        // video_network is reported under the NETWORK name constant, so the printed field name
        // differs from the property name.
        video_network.isNullOrBlank() -> onError(PageEvent.NETWORK, video_network)
        shouldValidateContentId && content_id.isNullOrBlank() -> onError(PageEvent.CONTENT_ID, content_id)
        pageViewOrExitEvent && layout_type.isNullOrBlank() -> onError(PageEvent.LAYOUT_TYPE, layout_type)
        campaign_id.isNullOrBlank() -> onError(PageEvent.CAMPAIGN_ID, campaign_id)
        site_section_level2.isNullOrBlank() -> onError(PageEvent.SITE_SECTION_LEVEL2, site_section_level2)
        site_section_level3.isNullOrBlank() -> onError(PageEvent.SITE_SECTION_LEVEL3, site_section_level3)
        site_section_level4.isNullOrBlank() -> onError(PageEvent.SITE_SECTION_LEVEL4, site_section_level4)
        orientation.isNullOrBlank() -> onError(PageEvent.SCREEN_ORIENTATION, orientation)
        multitasking.isNullOrBlank() -> onError(PageEvent.MULTITASKING, multitasking)
        else -> true
    }
}

/**
 * The type flags select conditional checks, while network, video id, access_level, live and
 * orientation apply to every type.
 */
fun VideoEvent.validate() = with(this) {
    val castingEvent = type == VideoEvent.Type.CASTING_STARTED || type == VideoEvent.Type.CASTING_ENDED
    val initiationEvent = type == VideoEvent.Type.INITIATE
    val audiotrackEvent = type == VideoEvent.Type.AUDIOTRACK_UPDATED
    val playbackProgressEvent = type == VideoEvent.Type.PLAYBACK_PROGRESS

    when {
        video_network.isNullOrBlank() -> onError(VideoEvent.NETWORK, video_network)
        video_id.isNullOrBlank() -> onError(VideoEvent.VIDEO_ID, video_id)
        audiotrackEvent && audiotrack_id.isNullOrBlank() -> onError(VideoEvent.AUDIOTRACK_ID, audiotrack_id)
        // access_level must be exactly 0 or 1. For example, a value of 2 fails and that value is
        // printed.
        access_level !=0 && access_level != 1 -> onError(VideoEvent.ACCESS_LEVEL, access_level)
        initiationEvent && initiation_type.isNullOrBlank() -> onError(VideoEvent.INITIATION_TYPE, initiation_type)
        // bitrate is required for both PLAYBACK_PROGRESS and INITIATE, through two separate
        // branches. An INITIATE event with both playlist and bitrate null reports playlist,
        // because that branch is tested first.
        playbackProgressEvent && bitrate == null -> onError(VideoEvent.BITRATE, bitrate)
        initiationEvent && playlist == null -> onError(VideoEvent.PLAYLIST, playlist)
        castingEvent && casting_type.isNullOrBlank() -> onError(VideoEvent.CASTING_TYPE, casting_type)
        initiationEvent && bitrate == null -> onError(VideoEvent.BITRATE, bitrate)
        // live must also be 0 or 1, and any other value, such as -1, fails.
        live != 1 && live != 0 -> onError(VideoEvent.LIVE, live)
        orientation.isNullOrBlank() -> onError(VideoEvent.SCREEN_ORIENTATION, orientation)
        else -> true
    }
}

/**
 * This is the shared failure path for every validator. It prints instead of throwing, and its
 * false becomes the validator's result through the matching when branch.
 */
private fun onError(name: String, value: Any?): Boolean {
    println("Validation error for field $name with value $value")
    return false
}
