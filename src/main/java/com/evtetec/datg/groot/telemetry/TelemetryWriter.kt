/*
 * Routes events into telemetry. writeEvent passes the event through each formatter in order and
 * drops it as soon as any formatter returns null. Otherwise it hands the final result to
 * Telemetry.enqueue. Plain log messages are not supported and throw.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.Event
import com.evtetec.datg.groot.Formatter
import com.evtetec.datg.groot.LogLevel
import com.evtetec.datg.groot.Writer

class TelemetryWriter : Writer {
    override fun writeMessage(tag: String, message: String, logLevel: LogLevel, formatters: List<Formatter>?) {
        throw UnsupportedOperationException()
    }

    override fun writeEvent(event: Event, formatters: List<Formatter>?) {
        var currentEvent = event
        formatters?.let {
            for (formatter in it) {
                currentEvent = formatter.formatEvent(currentEvent) ?: return
            }
        }

        Telemetry.enqueue(currentEvent)
    }
}
