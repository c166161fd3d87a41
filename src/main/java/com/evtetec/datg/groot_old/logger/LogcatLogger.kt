/*
 * Sends log messages and events to Android logcat through Log.println, mapping Groot flags to
 * logcat priorities with priority. A LogFormatter set through setLogFormatter supplies the text of
 * both kinds of line. Without one, each line gets a compact timestamp built from the shared
 * calendar field. That one Calendar instance is overwritten on every call, so its value only holds
 * within the call that set it.
 */
package com.evtetec.datg.groot_old.logger

import android.util.Log
import com.evtetec.datg.groot_old.Groot
import com.evtetec.datg.groot_old.LogMessage
import com.evtetec.datg.groot_old.event.Event
import java.util.Calendar

/**
 * LogcatLogger prints logs to Android logcat
 */
class LogcatLogger : Logger {

    var formatter : LogFormatter? = null
    var calendar = Calendar.getInstance()

    override fun logMessage(message: LogMessage) {
        val formatted: String? =
            if(formatter != null) formatter?.formatLogMessage(message)
            else {
                calendar.setTimeInMillis(message.timestamp)
                // Fields are joined with no separators or zero padding, and Calendar.MONTH counts
                // from 0. For example, hour 9, minute 7 and second 3 append "973".
                val timeStampStr = calendar[Calendar.YEAR].toString() + calendar[Calendar.MONTH] + calendar[Calendar.DAY_OF_MONTH] + calendar[Calendar.HOUR_OF_DAY] + calendar[Calendar.MINUTE] + calendar[Calendar.SECOND] + calendar[Calendar.MILLISECOND];
                val flag = message.flag
                val levelStr = when (flag) {
                    Groot.FLAG_ERROR -> "E"
                    Groot.FLAG_WARNING -> "W"
                    Groot.FLAG_INFO -> "I"
                    Groot.FLAG_DEBUG -> "D"
                    Groot.FLAG_VERBOSE -> "V"
                    Groot.FLAG_TRACE -> "T"
                    else -> "X"
                }
                levelStr + " " + timeStampStr + " " + message.message
            }
        // A null result from the formatter is logged as an empty string, and the tag comes from
        // the message itself.
        Log.println(priority(message.flag), message.tag, formatted.orEmpty())
    }

    override fun logEvent(event: Event) {
        val formatted = event.toString()
        val finalStr =
                if (formatter != null) formatter?.formatMessage(formatted)
                else {
                    // Events carry no timestamp here, so the current time is used instead.
                    calendar.timeInMillis = System.currentTimeMillis()
                    val timeStampStr = calendar[Calendar.YEAR].toString() + calendar[Calendar.MONTH] + calendar[Calendar.DAY_OF_MONTH] + calendar[Calendar.HOUR_OF_DAY] + calendar[Calendar.MINUTE] + calendar[Calendar.SECOND] + calendar[Calendar.MILLISECOND];
                    "EVENT " + timeStampStr + " " + formatted
                }
        // Events always go out with the priority of `FLAG_EVENT` and tag `EVENT`, whatever formatter
        // is set.
        Log.println(priority(Groot.FLAG_EVENT), "EVENT", finalStr.orEmpty());
    }

    override fun setLogFormatter(formatter: LogFormatter) {
        this.formatter = formatter
    }

    // Groot flags are bits, not `Log` priorities: verbose, trace and event go out as VERBOSE.
    private fun priority(flag: Int): Int = when (flag) {
        Groot.FLAG_ERROR -> Log.ERROR
        Groot.FLAG_WARNING -> Log.WARN
        Groot.FLAG_INFO -> Log.INFO
        Groot.FLAG_DEBUG -> Log.DEBUG
        else -> Log.VERBOSE
    }
}
