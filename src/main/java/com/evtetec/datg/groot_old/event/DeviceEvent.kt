/*
 * Builds an analytics event about the device and app on top of the shared Event base. The
 * constructor passes the common session fields to Event, together with the device event type, the
 * current time in milliseconds and the data model version. getDeviceEvent then fills the ten
 * device fields from a map keyed by the companion constants and returns the same object. toString
 * prints those fields followed by the base class text.
 */
package com.evtetec.datg.groot_old.event

/**
 * Event carrying details about the device and the app.
 */
class DeviceEvent : Event {

    /**
     * All ten device fields start as null and stay null until getDeviceEvent sees a matching key.
     */
    var brand_id: String? = null        // brand id associated with the app
    var device_id: String? = null
    var device_family: String? = null
    var device_model: String? = null        // current device model of the item
    var os: String? = null              // current os the device is running
    var screen_resolution: String? = null        // screen resolution
    var app_build_number: String? = null
    var environment: String? = null
    var advertiser_id: String? = null
    var vendor_id: String? = null

    /**
     * The timestamp comes from System.currentTimeMillis() here, so it marks when the object was
     * built, not when getDeviceEvent later fills it.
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
            Event.DEVICE_EVENT, System.currentTimeMillis(), Event.DATAMODEL_VERSION)

    /**
     * This method does not assign the map to dataMap. Calling it again overwrites only the fields
     * whose keys appear in the new map and leaves the others unchanged.
     */
    fun getDeviceEvent(data: HashMap<String, Any>): Event {

        for ((key, value) in data) {

            // Keys that match no constant here, such as app_name, are skipped without error.
            when (key) {
                BRAND_ID -> {
                    // Each value becomes text through toString, so the number 1080 is stored as
                    // "1080". The map's value type is Any, not Any?, so a value here cannot be
                    // null.
                    this.brand_id = value.toString()
                }

                DEVICE_ID -> {
                    this.device_id = value.toString()
                }

                DEVICE_FAMILY -> {
                    this.device_family = value.toString()
                }

                DEVICE_MODEL -> {
                    this.device_model = value.toString()
                }

                OS -> {
                    this.os = value.toString()
                }

                SCREEN_RESOLUTION -> {
                    this.screen_resolution = value.toString()
                }

                APP_BUILD_NUMBER -> {
                    this.app_build_number = value.toString()
                }

                ENVIRONMENT -> {
                    this.environment = value.toString()
                }

                ADVERTISER_ID -> {
                    this.advertiser_id = value.toString()
                }

                VENDOR_ID -> {
                    this.vendor_id = value.toString()
                }
            }
        }
        // Returning this lets the call be chained directly after construction.
        return this
    }

    /**
     * A field that was never set prints as null, for example "brand_id=null,". One space separates
     * this text from the base class text.
     */
    override fun toString(): String {
        return "DeviceEvent(" +
                "brand_id=${this.brand_id}," +
                "device_id=${this.device_id}," +
                "device_family=${this.device_family}," +
                "device_model=${this.device_model}," +
                "os=${this.os}," +
                "screen_resolution=${this.screen_resolution}," +
                "app_build_number=${this.app_build_number}," +
                "environment=${this.environment}," +
                "advertiser_id=${this.advertiser_id}," +
                "vendor_id=${this.vendor_id}" +
                ")" + " " + super.toString()
    }

    /**
     * getDeviceEvent compares input keys against these strings with exact equality, so case must
     * match.
     */
    companion object {

        const val BRAND_ID = "brand_id"

        const val DEVICE_ID = "device_id"
        const val DEVICE_FAMILY = "device_family"

        const val DEVICE_MODEL = "device_model"     // current device model of the item

        const val OS = "os"    // current os the device is running

        const val SCREEN_RESOLUTION = "screen_resolution"

        const val APP_BUILD_NUMBER = "app_build_number"

        const val ENVIRONMENT = "environment"

        const val ADVERTISER_ID = "advertiser_id"        // Device advertiser id value of the item

        const val VENDOR_ID = "vendor_id"        // Device vendor id value of the item


        const val APP_NAME = "app_name"

        const val OS_VERSION = "os_version"

        const val APP_VERSION = "app_version"
    }
}
