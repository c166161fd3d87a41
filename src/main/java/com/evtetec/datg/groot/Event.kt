/*
 * Base class for named events that carry a level plus optional defaults and properties maps; track
 * stores the properties and hands the event to Groot.
 */
package com.evtetec.datg.groot

abstract class Event(val name: String, val logLevel: LogLevel) {

    var properties: EventProperties? = null
    var defaults: EventProperties? = null

    val data: Map<String, Any?>
        get() {
            val defaultsValue = defaults ?: mapOf<String, Any?>()
            val propertiesValue = properties ?: mapOf<String, Any?>()
            // On a key clash the right side of + wins, so a property overrides a default with the
            // same key.
            return defaultsValue + propertiesValue
        }

    open fun track(properties: EventProperties) {
        this.properties = properties
        Groot.log(this)
    }

    override fun toString(): String {
        val name = "name='$name',"
        val logLevel = "logLevel=${logLevel.description},"
        val properties = "properties=$properties,"
        val defaults = "defaults=$defaults"
        return "Event{$name$logLevel$properties$defaults}"
    }

}
