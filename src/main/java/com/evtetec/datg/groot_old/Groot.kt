package com.evtetec.datg.groot_old

import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.groot_old.logger.Logger
import com.evtetec.datg.groot_old.logger.LoggerNode

object Groot {

    const val DATAMODEL_VERSION = "0.3"

    const val FLAG_ERROR   = 1
    const val FLAG_WARNING = 1 shl 1
    const val FLAG_INFO    = 1 shl 2
    const val FLAG_DEBUG   = 1 shl 3
    const val FLAG_VERBOSE = 1 shl 4
    const val FLAG_TRACE   = 1 shl 5
    const val FLAG_EVENT   = 1 shl 6

    const val LEVEL_NONE    = 0
    const val LEVEL_ERROR   = FLAG_ERROR   //This should be just error messages or loggers.
    /**
     * Levels are not cumulative past warning: LEVEL_INFO is 2|4 = 6 and excludes errors,
     * LEVEL_DEBUG is 4|8 = 12.
     */
    const val LEVEL_WARNING = FLAG_ERROR or FLAG_WARNING
    const val LEVEL_INFO    = FLAG_WARNING or FLAG_INFO    //App level loggers with info level messages. For instance, telling when a method has been called, etc.. very high level.
    const val LEVEL_DEBUG   = FLAG_INFO or FLAG_DEBUG //This is debug messages. more or less helpping to define the calls and debug the application.
    const val LEVEL_VERBOSE = FLAG_DEBUG or FLAG_VERBOSE
    /**
     * All bits set, so every current and future flag, including FLAG_EVENT, passes the mask test.
     */
    const val LEVEL_ALL     = Int.MAX_VALUE

    val FLAGS = mutableMapOf(FLAG_ERROR to "error", FLAG_WARNING to "warning", FLAG_INFO to "info", FLAG_DEBUG to "debug", FLAG_VERBOSE to "verbose", FLAG_TRACE to "trace")

    val LOGGERS = mutableListOf<LoggerNode>()
    var activeFlags = LEVEL_NONE

    const val SWID = "com.datg.watch.swid"

    @JvmStatic
    fun addFlag(flag: Int, name: String) = FLAGS.put(flag, name)

    @JvmStatic
    fun addLogger(logger: Logger, flags: Int = LEVEL_ALL) {
        // activeFlags is the union of all loggers' flags so Log can skip building a message no
        // logger would accept.
        activeFlags = activeFlags or flags
        LOGGERS.add(LoggerNode(logger, flags))
    }

    @JvmStatic
    fun removeLogger(logger: Logger) : Boolean {
        val logger = LOGGERS.firstOrNull { it.logger == logger }
        val removed = logger != null && LOGGERS.remove(logger)

        if(removed) {
            // Rebuilt from the remaining loggers because OR cannot be undone for just the removed
            // logger's bits.
            activeFlags = LEVEL_NONE
            LOGGERS.forEach { logger -> activeFlags = activeFlags or logger.logFlags }
        }

        return removed
    }

    @JvmStatic
    fun updateLogger(logger: Logger, flag: Int) {
        for(node in LOGGERS) {
            if(node.logger == logger) {
                node.logFlags = flag
                activeFlags = LEVEL_NONE
                LOGGERS.forEach { activeFlags = activeFlags or it.logFlags }
                return //updated we can leave
            }
        }
        throw RuntimeException("Trying to update a non-existent logger")
    }

    @JvmStatic
    fun logMessage(message: LogMessage) {
        LOGGERS.forEach { node ->
            //This will allow us to log different levels in different loggers.
            if(node.logFlags and message.flag > 0) node.logger.logMessage(message)
        }
    }

    @JvmStatic
    fun logEvent(event: Event) {
        // Events ignore flags and go to every registered logger.
        LOGGERS.forEach { node ->
            node.logger.logEvent(event)
        }
    }
}
