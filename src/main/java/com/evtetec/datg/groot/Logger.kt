package com.evtetec.datg.groot

open class Logger internal constructor(val configuration: LoggerConfiguration) {

    var enabled = true

    /**
     * Logs a message for a log level
     */
    internal fun log(tag: String, message: () -> String, logLevel: LogLevel) {
        // The lambda is only invoked inside the executed function, so a disabled logger never
        // builds the message and async execution builds it off the calling thread.
        executeSyncOrAsync {
            logMessageIfLogLevelAllows(tag, message(), logLevel)
        }
    }

    /**
     * Logs a message for a log level
     */
    internal fun log(tag: String, message: String, logLevel: LogLevel) {
        executeSyncOrAsync {
            logMessageIfLogLevelAllows(tag, message, logLevel)
        }
    }

    /**
     * Log an event to the logger
     *
     * @param event the event call to be logged
     */
    internal fun log(event: () -> Event) {
        executeSyncOrAsync {
            logEvent(event())
        }
    }

    /**
     * Log an event to the logger
     *
     * @param event the event call to be logged
     */
    internal fun log(event: Event) {
        executeSyncOrAsync {
            logEvent(event)
        }
    }

    private fun logEvent(event: Event) {
        // Levels are single-bit keys after restructuring, so an event whose level combines several
        // bits matches no key and is dropped.
        if (configuration.writers.containsKey(event.logLevel)) {
            val formatters = configuration.formatters[event.logLevel]
            configuration.writers[event.logLevel]?.forEach { it.writeEvent(event, formatters) }
        }
    }

    private fun logMessageIfLogLevelAllows(tag: String, message: String, logLevel: LogLevel) {
        // Checked before formatting so levels with no writers skip the lookup of formatters
        // entirely.
        if (configuration.writers.containsKey(logLevel)) {
            logMessage(tag, message, logLevel)
        }
    }

    private fun logMessage(tag: String, message: String, logLevel: LogLevel) {
        // Formatters may be null when a level has writers but no formatters; writers receive that
        // null as is.
        val formatters = configuration.formatters[logLevel]
        configuration.writers[logLevel]?.forEach { it.writeMessage(tag, message, logLevel, formatters) }
    }

    private fun executeSyncOrAsync(function: () -> Unit) {
        // Checked at call time, so toggling enabled affects only calls made afterwards, not calls
        // already queued.
        if (enabled) {
            configuration.executionMethod.execute(function)
        }
    }
}
