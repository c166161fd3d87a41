/*
 * Writes log messages and events either to standard output or to Android logcat, as chosen at
 * construction; logcat is the default. Each message passes through the given formatters in list
 * order before it is written. PRINT mode puts the tag in brackets in front of the text, while
 * logcat mode passes the tag separately and maps the level.
 */
package com.evtetec.datg.groot

import android.util.Log

class ConsoleWriter(val method: Method = Method.LOGCAT) : Writer {

    enum class Method {
        PRINT, LOGCAT
    }

    override fun writeMessage(tag: String, message: String, logLevel: LogLevel, formatters: List<Formatter>?) {
        var formattedMessage = if (method == Method.PRINT) {
            "[$tag] $message"
        } else {
            message
        }
        formatters?.forEach { formatter ->
            formattedMessage = formatter.formatMessage(formattedMessage, logLevel)
        }
        when (method) {
            Method.PRINT -> println(formattedMessage)
            Method.LOGCAT -> printLogcat(tag, formattedMessage, logLevel)
        }
    }

    /**
     * Events are always written at DEBUG, with the event name as the tag and its toString as the
     * text.
     */
    override fun writeEvent(event: Event, formatters: List<Formatter>?) =
            writeMessage(event.name, event.toString(), LogLevel.DEBUG, formatters)

    private fun printLogcat(tag: String, message: String, logLevel: LogLevel) {

        // Matching compares whole bitmasks, so combined levels and TELEMETRY fall to else and are
        // written as INFO.
        val level = when (logLevel.bitmask) {
            LogLevel.DEBUG.bitmask -> Log.DEBUG
            LogLevel.INFO.bitmask -> Log.INFO
            LogLevel.WARNING.bitmask -> Log.WARN
            LogLevel.ERROR.bitmask -> Log.ERROR
            else -> Log.INFO
        }
        Log.println(level, tag, message)
    }
}
