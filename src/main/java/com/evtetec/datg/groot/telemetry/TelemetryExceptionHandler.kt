/*
 * Wraps whatever uncaught-exception handler was installed before, which may be null.
 */
package com.evtetec.datg.groot.telemetry

/**
 * Tracks an app crash for an uncaught exception, then hands the exception on to the handler that
 * was installed before, which Telemetry.destroy() puts back.
 */
internal class TelemetryExceptionHandler(val originalHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            AppEvent().crash()
        } finally {
            // Being in finally, this passes the exception on even if tracking the crash throws;
            // with no original handler the exception goes no further.
            originalHandler?.uncaughtException(thread, throwable)
        }
    }
}
