/*
 * Supplies Groot with telemetry's settings at the TELEMETRY log level, with one TelemetryWriter
 * and one TelemetryFormatter.
 */
package com.evtetec.datg.groot.telemetry

import android.content.Context

import com.evtetec.datg.groot.Formatter
import com.evtetec.datg.groot.GrootConfiguration
import com.evtetec.datg.groot.LogLevel
import com.evtetec.datg.groot.Writer

class TelemetryConfiguration(
        val context: Context,
        val url: String,
        val environment: Environment,
        val messageLimit: Int? = null,
        val messageTimeout: Long? = null,
        val sessionTimeout: Long? = null): GrootConfiguration(LogLevel.TELEMETRY) {

    override fun createWriters(): List<Writer> {
        return listOf(TelemetryWriter())
    }

    override fun createFormatters(): List<Formatter> {
        return listOf(TelemetryFormatter())
    }

    /**
     * Passes this configuration to Telemetry.load, where a null messageTimeout becomes ten seconds
     * and a null sessionTimeout keeps SessionManager's current value.
     */
    override fun configure() {
        Telemetry.load(this)
    }
}
