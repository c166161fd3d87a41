package com.evtetec.datg.groot

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Prepends a timestamp to the front of a log message
 */
class TimestampFormatter : Formatter {

    /**
     * SimpleDateFormat is not thread-safe; concurrent formatMessage calls on one instance rely on
     * the execution method serialising them.
     */
    var timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun formatMessage(message: String, logLevel: LogLevel): String {
        // Example output: "2020-01-02 03:04:05.678/ message".
        return timestampFormat.format(Date()) + "/ " + message
    }

    override fun formatEvent(event: Event): Event {
        return event
    }
}
