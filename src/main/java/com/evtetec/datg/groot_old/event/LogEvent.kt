/*
 * Defines a log record: an Event whose category starts as LOG_EVENT and whose time is taken when
 * the object is built. Afterwards getLogEvent stores the message and replaces event_type with the
 * lower-case level name. It returns the same object, and toString puts the message ahead of the
 * base fields.
 */
package com.evtetec.datg.groot_old.event

import java.util.Locale

/**
 * The ch field is given the site_section_level2 value, and event_time is fixed here, not when
 * getLogEvent runs.
 */
class LogEvent(device: String,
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
          LOG_EVENT,
          System.currentTimeMillis(),
          DATAMODEL_VERSION) {

    var message: String? = null

    companion object {
        const val MESSAGE = "message"
    }

    enum class Type {
        DEBUG,
        WARNING,
        INFORMATION,
        ERROR;

        override fun toString(): String {
            // Locale.ROOT keeps the lowering the same on every device; under a Turkish locale,
            // INFORMATION would otherwise gain a dotless i.
            return this.name.toLowerCase(Locale.ROOT)
        }
    }

    // Mutates and returns this, so a second call on the same object keeps only the last message
    // and level; e.g. Type.WARNING sets event_type to "warning", no longer LOG_EVENT.
    fun getLogEvent(data: String, type: Type): Event {
        message = data
        event_type = type.toString()
        return this
    }

    override fun toString(): String {
        return "LogEvent(message=$message) " + super.toString()
    }
}
