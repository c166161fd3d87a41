/*
 * Holds one analytics record as a flat set of mutable text fields for device, app, site section,
 * viewer and session, plus a free-form dataMap and the record's type, time and data model version.
 * Subclasses pass a category constant from the companion as event_type and fill in the time and
 * version themselves. Every property is a var, so callers can change any of them after
 * construction, and toString renders whatever values are current at that moment.
 */
package com.evtetec.datg.groot_old.event

/**
 * Every property is non-null; only the values inside dataMap may be null, so a missing text field
 * has to be passed as some string rather than null.
 */
open class Event (var device: String
        , var device_type: String
        , var device_version: String
        , var platform: String
        , var os_version: String
        , var video_network: String
        , var app_name: String
        , var app_version: String
        , var site_differentiator: String
        , var site_section_level2: String
        , var site_section_level3: String
        , var site_section_level4: String
        , var media_display_outlet: String
        , var orientation: String
        , var swid: String
        , var mvpd: String
        , var mvpd_user_id: String
        , var connection_type: String
        , var affiliate_id: String
        , var authenticated_user_flag: Boolean
        , var session_id: String
        , var campaign_id: String
        , var ch: String
        , var dataMap: Map<String, Any?>
        , var event_type: String
        , var event_time: Long
        , var datamodel_version: String) {

    /**
     * The first group are category values for event_type, with DATAMODEL_VERSION as the version
     * string; the last four strings are spelled the same as the properties they name.
     */
    companion object {
        const val API_EVENT = "api_event"
        const val PAGE_EVENT = "page_event"
        const val VIDEO_EVENT = "video_event"
        const val AD_EVENT = "ad_event"
        const val APP_EVENT = "app_event"
        const val SESSION_EVENT = "session_event"
        const val LOG_EVENT = "log_event"
        const val ERROR_EVENT = "error_event"
        const val MVPD_AUTH_EVENT = "mvpd_auth_event"
        const val DEVICE_EVENT = "device_event"
        const val DATAMODEL_VERSION = "0.3"

        const val EVENT_TYPE = "event_type"
        const val SESSION_ID = "session_id"
        const val DATAMODEL_VERSION_FIELD = "datamodel_version"
        const val EVENT_TIME = "event_time"
    }



    /**
     * Joins one piece per field, each ending in a comma except the last; strings are wrapped in
     * single quotes while the Boolean, the Long time and the map are not, e.g.
     * ...,authenticated_user_flag=true,...,event_time=1000,datamodel_version='0.3').
     */
    override fun toString(): String {
        val deviceString = "device=\'$device\',"
        val deviceTypeString = "device_type=\'$device_type\',"
        val deviceVersionString = "device_version=\'$device_version\',"
        val platformString = "platform=\'$platform\',"
        val osVersionString = "os_version=\'$os_version\',"
        val videoNetworkString = "video_network=\'$video_network\',"
        val appNameString = "app_name=\'$app_name\',"
        val appVersionString = "app_version=\'$app_version\',"
        val siteDifferentiatorString = "site_differentiator=\'$site_differentiator\',"
        val siteSectionL2String = "site_section_level2=\'$site_section_level2\',"
        val siteSectionL3String = "site_section_level3=\'$site_section_level3\',"
        val siteSectionL4String = "site_section_level4=\'$site_section_level4\',"
        val mediaDisplayString = "media_display_outlet=\'$media_display_outlet\',"
        val orientationString = "orientation=\'$orientation\',"
        val swidString = "swid=\'$swid\',"
        val mvpdString = "mvpd=\'$mvpd\',"
        val mvpdUserIdString = "mvpd_user_id=\'$mvpd_user_id\',"
        val connTypeString = "connection_type=\'$connection_type\',"
        val affIdString = "affiliate_id=\'$affiliate_id\',"
        val authUserString = "authenticated_user_flag=$authenticated_user_flag,"
        val sessionIdString = "session_id=\'$session_id\',"
        val campIdString = "campaign_id=\'$campaign_id\',"
        val chString = "ch=\'$ch\',"
        // The map prints with its own toString, so quotes or commas inside its values are not
        // escaped.
        val dataMapString = "dataMap=$dataMap,"
        val eventTypeString = "event_type=\'$event_type\',"
        val eventTimeString = "event_time=$event_time,"
        val datamodelVersionString = "datamodel_version=\'$datamodel_version\'"

        // Field order follows the constructor order; a new field needs both a piece above and a
        // slot in this chain, or it is left out of the output.
        return "Event($deviceString$deviceTypeString$deviceVersionString$platformString$osVersionString$videoNetworkString" +
                "$appNameString$appVersionString$siteDifferentiatorString$siteSectionL2String$siteSectionL3String$siteSectionL4String" +
                "$mediaDisplayString$orientationString$swidString$mvpdString$mvpdUserIdString$connTypeString" +
                "$affIdString$authUserString$sessionIdString$campIdString$chString" +
                "$dataMapString$eventTypeString$eventTimeString$datamodelVersionString" + ")"
    }
}
