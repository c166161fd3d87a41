/*
 * Global logging entry point for the app. Plain messages go through logger, which is rebuilt each
 * time executionMethod, formatters or writers is assigned; by default a logcat ConsoleWriter
 * handles the four main levels. Events use a separate eventLogger that only load creates. Until
 * load runs, log warns and queues each event in pendingEvents, and load then replays that queue.
 */
package com.evtetec.datg.groot

import java.util.concurrent.locks.ReentrantLock

object Groot {
    private const val TAG= "Groot"

    fun load(configs: List<GrootConfiguration>, executionMethod: LoggerConfiguration.ExecutionMethod) {
        val tempFormatters = mutableMapOf<LogLevel, List<Formatter>>()
        val tempWriters = mutableMapOf<LogLevel, List<Writer>>()
        configs.forEach { config ->
            tempWriters[config.logLevel] = config.createWriters()
            tempFormatters[config.logLevel] = config.createFormatters()
            // configure runs only after that config's writers and formatters have been created.
            config.configure()
        }

        eventLogger = Logger(LoggerConfiguration(tempFormatters.toMap(), tempWriters.toMap(), executionMethod))
        // Replays events that were queued before this event logger existed, in the order they
        // arrived.
        pendingEvents.forEach { event ->
            eventLogger?.log(event)
        }
    }

    /**
     * Assigning any of these three settings rebuilds the message logger from all three current
     * values.
     */
    var executionMethod: LoggerConfiguration.ExecutionMethod = LoggerConfiguration.SynchronousExecution(ReentrantLock())
        set(value) {
            field = value
            reloadLogger()
        }

    var formatters: Map<LogLevel, List<Formatter>> = mapOf()
        set(value) {
            field = value
            reloadLogger()
        }

    /**
     * The default key is one combined level with bitmask 15 (bits 0 to 3), not four separate keys.
     */
    var writers: Map<LogLevel, List<Writer>> = mapOf(
            LogLevel.DEBUG.or(LogLevel.INFO).or(LogLevel.WARNING).or(LogLevel.ERROR) to listOf(ConsoleWriter()))
        set(value) {
            field = value
            reloadLogger()
        }

    private fun reloadLogger() {
        val config = LoggerConfiguration(formatters, writers, executionMethod)
        logger = Logger(config)
    }

    /**
     * Events tracked before the event logger is configured.
     * @hide
     */
    internal val pendingEvents: MutableList<Event> = mutableListOf()

    /**
     * This is declared after the three settings so that their initial values exist when the first
     * logger is built.
     */
    private var logger = Logger(LoggerConfiguration(formatters, writers, executionMethod))
    private var eventLogger: Logger? = null

    @JvmStatic
    fun debug(message: () -> String) = logger.log(TAG, message, LogLevel.DEBUG)

    @JvmStatic
    fun debug(message: String) = logger.log(TAG, message, LogLevel.DEBUG)

    @JvmStatic
    fun debug(tag: String, message: String) = logger.log(tag, message, LogLevel.DEBUG)

    @JvmStatic
    fun debug(tag: String, message: () -> String) = logger.log(tag, message, LogLevel.DEBUG)

    @JvmStatic
    fun info(message: () -> String) = logger.log(TAG, message, LogLevel.INFO)

    @JvmStatic
    fun info(message: String) = logger.log(TAG, message, LogLevel.INFO)

    @JvmStatic
    fun info( tag: String, message: String) = logger.log(tag, message, LogLevel.INFO)

    @JvmStatic
    fun info( tag: String, message: () -> String) = logger.log(tag, message, LogLevel.INFO)

    @JvmStatic
    fun warn(message: () -> String) = logger.log(TAG, message, LogLevel.WARNING)

    @JvmStatic
    fun warn(message: String) = logger.log(TAG, message, LogLevel.WARNING)

    @JvmStatic
    fun warn( tag: String, message: String) = logger.log(tag, message, LogLevel.WARNING)

    @JvmStatic
    fun warn( tag: String, message: () -> String) = logger.log(tag, message, LogLevel.WARNING)

    @JvmStatic
    fun error(message: () -> String) = logger.log(TAG, message, LogLevel.ERROR)

    @JvmStatic
    fun error(message: String) = logger.log(TAG, message, LogLevel.ERROR)

    @JvmStatic
    fun error( tag: String, message: String) = logger.log(tag, message, LogLevel.ERROR)

    @JvmStatic
    fun error( tag: String, message: () -> String) = logger.log(tag, message, LogLevel.ERROR)

    @JvmStatic
    fun log(event: Event) {
        // With no event logger, the elvis branch logs a warning through the message logger and
        // then queues the event.
        eventLogger?.log(event) ?:
                warn { "Event logger is not configured, adding event to pending list." }.let {
                    pendingEvents.add(event)
        }
    }
}
