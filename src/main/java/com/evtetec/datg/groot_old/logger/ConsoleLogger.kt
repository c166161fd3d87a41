/*
 * Writes log messages and events to standard output as single lines, each prefixed with the
 * current wall-clock time from DATE_FORMAT. A LogFormatter set through setLogFormatter takes over
 * the body text of both kinds of line. Without one, messages get a level name and source location,
 * and events get an EVENT prefix.
 */
package com.evtetec.datg.groot_old.logger

import com.evtetec.datg.groot_old.Groot
import com.evtetec.datg.groot_old.LogMessage
import com.evtetec.datg.groot_old.event.Event
import java.text.SimpleDateFormat
import java.util.Date

/**
 * ConsoleLogger prints logs to the Java console through System.out.
 */
class ConsoleLogger : Logger {

    var formatter: LogFormatter? = null
    /**
     * The k pattern counts hours from 1 to 24, so five past midnight prints as 24:05:00.000 rather
     * than 0:05:00.000.
     */
    val DATE_FORMAT = SimpleDateFormat("MM-dd k:mm:ss.SSS")

    override fun logMessage(message: LogMessage) {
        val logStr =
            if (formatter != null) formatter!!.formatLogMessage(message)
            else {
                val flag: Int = message.flag
                val levelStr = when (flag) {
                    Groot.FLAG_ERROR -> "ERROR"
                    Groot.FLAG_WARNING -> "WARNING"
                    Groot.FLAG_INFO -> "INFO"
                    Groot.FLAG_DEBUG -> "DEBUG"
                    Groot.FLAG_VERBOSE -> "VERBOSE"
                    Groot.FLAG_TRACE -> "TRACE"
                    else -> "X"
                }
                // TRACE lines drop the class and line number, for example "TRACE hello" against
                // "DEBUG/Foo:12 hello".
                if (message.flag != Groot.FLAG_TRACE) levelStr + "/" + message.className + ":" + message.lineNumber + " " + message.message
                else levelStr + " " + message.message
            }
        // The time is taken when the line is printed, not from message.timestamp.
        val timeStr = DATE_FORMAT.format(Date())
        val formattedString = "$timeStr $logStr"
        println(formattedString)
    }

    override fun logEvent(event: Event) {
        val logStr = event.toString()
        val finalStr =
            if (formatter != null) formatter?.formatMessage(logStr)
            else "EVENT $logStr"
        val timeStr = DATE_FORMAT.format(Date())
        val formattedString = "$timeStr $finalStr"
        println(formattedString)
    }

    override fun setLogFormatter(formatter: LogFormatter) {
        this.formatter = formatter
    }
}
