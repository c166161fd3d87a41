package com.evtetec.datg.groot_old

import com.evtetec.datg.groot_old.event.Event

object Log {

    @JvmStatic
    fun <T>error(vararg args: T) {
        // Checked before generateTracerMessage because capturing a stack trace is costly.
        if(Groot.activeFlags and Groot.FLAG_ERROR > 0) {
            Groot.logMessage(generateTracerMessage(Groot.FLAG_ERROR, *args))
        }
    }

    @JvmStatic
    fun <T>warning(vararg args: T) {
        if(Groot.activeFlags and Groot.FLAG_WARNING > 0) {
            Groot.logMessage(generateTracerMessage(Groot.FLAG_WARNING, *args))
        }
    }

    @JvmStatic
    fun <T>info(vararg args: T) {
        if(Groot.activeFlags and Groot.FLAG_INFO > 0) {
            Groot.logMessage(generateTracerMessage(Groot.FLAG_INFO, *args))
        }
    }

    @JvmStatic
    fun <T>debug(vararg args: T) {
        if(Groot.activeFlags and Groot.FLAG_DEBUG > 0) {
            Groot.logMessage(generateTracerMessage(Groot.FLAG_DEBUG, *args))
        }
    }

    @JvmStatic
    fun <T>verbose(vararg args: T) {
        if(Groot.activeFlags and Groot.FLAG_VERBOSE > 0) {
            Groot.logMessage(generateTracerMessage(Groot.FLAG_VERBOSE, *args))
        }
    }

    @JvmStatic
    fun trace() {
        if(Groot.activeFlags and Groot.FLAG_TRACE > 0) {
            // Without args this takes the overload that always tags FLAG_TRACE.
            Groot.logMessage(generateTracerMessage())
        }
    }

    @JvmStatic
    fun event(event: Event) {
        Groot.logEvent(event)
    }

    @JvmStatic
    fun <T>generateTracerMessage(flag: Int, vararg args: T): LogMessage {
        // Index 0 is this method and 1 is the Log wrapper, so 2 is the caller of Log; calling this
        // directly shifts the frame by one.
        val stack = Throwable().stackTrace
        val className = stack[2].className
        val method = stack[2].methodName
        val line = stack[2].lineNumber
        // Args are concatenated with no separator, so error("a", 1) yields "a1".
        val message = args.joinToString("")
        /**Important. We are trying to stick to the model, we are not saving the args separated, is this ok ?  */
        return LogMessage.Builder(message)
            .flag(flag)
            .tag(className) //TODO should default tag be default tag to be the same as the rest of the loggers ???
            .className(className)
            .methodName(method)
            .lineNumber(line) //TODO define what needs to be passed as a metadata
            .build()
    }

    @JvmStatic
    fun generateTracerMessage(): LogMessage {
        val stack = Throwable().stackTrace
        val className = stack[2].className
        val method = stack[2].methodName
        val line = stack[2].lineNumber
        // Records only the caller position, for example "[onCreate:42]".
        val message = "[$method:$line]"
        return LogMessage.Builder(message) //just log the debugging line
            .flag(Groot.FLAG_TRACE)
            .tag(className)
            .build()
    }
}
