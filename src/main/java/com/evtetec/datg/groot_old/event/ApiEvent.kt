/*
 * Builds an API-call event on top of the shared Event base. The constructor passes device, app,
 * session and site-section context to Event, fixes the event type to API_EVENT and stamps the time
 * at construction. Then getApiEvent copies the recognised keys of a map into the nullable API
 * fields below. Call it after construction, because those fields stay null until then. toString
 * prints these fields first and the base description after them.
 */
package com.evtetec.datg.groot_old.event

/**
 * event_time comes from System.currentTimeMillis() when the object is built, not when getApiEvent
 * runs. site_section_level2 is passed to the base twice, once under its own name and once for
 * another parameter.
 */
class ApiEvent(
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
        dataMap: HashMap<String, Any>)

    : Event(
        dataMap = dataMap,
        device = device,
        device_type = device_type,
        device_version = device_version,
        platform = platform,
        os_version = os_version,
        video_network = video_network,
        app_name = app_name,
        app_version = app_version,
        site_differentiator = site_differentiator,
        site_section_level2 = site_section_level2,
        site_section_level3 = site_section_level3,
        site_section_level4 = site_section_level4,
        media_display_outlet = media_display_outlet,
        orientation = orientation,
        swid = swid,
        mvpd = mvpd,
        mvpd_user_id = mvpd_user_id,
        connection_type = connection_type,
        affiliate_id = affiliate_id,
        authenticated_user_flag = authenticated_user_flag,
        session_id = session_id,
        campaign_id = campaign_id,
        event_type = API_EVENT,
        event_time = System.currentTimeMillis(),
        ch = site_section_level2,
        datamodel_version = DATAMODEL_VERSION)

{

    // Each of these fields stays null until getApiEvent sees its key, and toString then prints it
    // as "null".
    var error_code: String? = null
    var env: String? = null
    var node: String? = null
    var data_center: String? = null
    var availability_zone: String? = null
    var service_type: String? = null
    var request_url: String? = null
    var response_status: String? = null
    // This is the only field kept as a number; every other API field is stored as text.
    var response_duration: Long? = null
    var response_size: String? = null
    var source: String? = null
    var domain: String? = null
    var component: String? = null
    var element: String? = null
    var trace_id: String? = null


    // Walks every entry and compares its key with the companion constants using case-sensitive
    // string equality. Unknown keys are skipped, so {"env": "prod", "retries": 3} sets env to
    // "prod" and ignores retries, and "ENV" would match nothing. Only keys that are present
    // overwrite a field, so a second call keeps earlier values for absent keys. The return type is
    // Event, so a caller needs a cast to reach these fields.
    public fun getApiEvent(data: HashMap<String, Any>) : Event{

        for(entry in data.entries) {
            val key = entry.key
            val value = entry.value

            // Only one branch runs per entry, because each constant holds a different string.
            if(key == ERROR_CODE) {
                error_code = value.toString()
            } else if(key == ENV) {
                env = value.toString()
            } else if(key == NODE) {
                node = value.toString()
            } else if(key == DATA_CENTER) {
                data_center = value.toString()
            } else if(key == AVAILABILITY_ZONE) {
                availability_zone = value.toString()
            } else if(key == SERVICE_TYPE) {
                service_type = value.toString()
            } else if(key == REQUEST_URL) {
                request_url = value.toString()
            } else if(key == RESPONSE_STATUS) {
                response_status = value.toString()
            } else if(key == RESPONSE_DURATION) {
                // The value must be a boxed number (Long, Int and so on) and is converted with
                // toLong(). A String throws ClassCastException here and stops the loop partway,
                // leaving earlier fields already set.
                response_duration = (value as Number).toLong()
            } else if(key == RESPONSE_SIZE) {
                // Numbers are turned into text here, so 1024 is stored as "1024".
                response_size = value.toString()
            } else if(key == SOURCE) {
                source = value.toString()
            } else if(key == DOMAIN) {
                domain = value.toString()
            } else if(key == COMPONENT) {
                component = value.toString()
            } else if(key == ELEMENT) {
                element = value.toString()
            } else if(key == TRACE_ID) {
                trace_id = value.toString()
            }
        }

        // Returns the same instance, not a copy, so a caller can chain this after the constructor.
        return this
    }

    // Lists the API fields in declaration order, then a space, then the base class's own toString.
    override fun toString(): String {
        return "ApiEvent(" +
                "error_code=$error_code," +
                "env=$env," +
                "node=$node," +
                "data_center=$data_center," +
                "availability_zone=$availability_zone," +
                "service_type=$service_type," +
                "request_url=$request_url," +
                "response_status=$response_status," +
                "response_duration=$response_duration," +
                "response_size=$response_size," +
                "source=$source," +
                "domain=$domain," +
                "component=$component," +
                "element=$element," +
                "trace_id=$trace_id" +
                ") " + super.toString()
    }

    // These are the map keys that getApiEvent recognises, and each one matches the name of its
    // field. Because of @JvmField they show up as static fields on ApiEvent for Java callers.
    companion object {
        @JvmField val ERROR_CODE: String = "error_code"
        @JvmField val ENV: String = "env"
        @JvmField val NODE: String = "node"
        @JvmField val DATA_CENTER: String = "data_center"
        @JvmField val AVAILABILITY_ZONE: String = "availability_zone"
        @JvmField val SERVICE_TYPE: String = "service_type"
        @JvmField val REQUEST_URL: String = "request_url"
        @JvmField val RESPONSE_STATUS: String = "response_status"
        @JvmField val RESPONSE_DURATION: String = "response_duration"
        @JvmField val RESPONSE_SIZE: String = "response_size"
        @JvmField val SOURCE: String = "source"
        @JvmField val DOMAIN: String = "domain"
        @JvmField val COMPONENT: String = "component"
        @JvmField val ELEMENT: String = "element"
        @JvmField val TRACE_ID: String = "trace_id"
    }
}
