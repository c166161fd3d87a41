/*
 * Represents log levels as bit flags, so several levels combine into one value with or; for
 * example, DEBUG or INFO gives bitmask 3. Only single-flag values have a name. Any other bitmask
 * reports unknown, and toString prints its bits instead.
 */
package com.evtetec.datg.groot

data class LogLevel(val bitmask: Int) {

    override fun toString(): String {
        val logLevel = if (description == UNKNOWN) {
            // Pads to 31 digits, so bitmask 3 prints as 29 zeros followed by 11.
            Integer.toBinaryString(bitmask).padStart(31, '0')
        } else {
            description
        }
        return "LogLevel($logLevel)"
    }

    fun or(other: LogLevel): LogLevel {
        // Equality is data-class equality on the bitmask, so combining a level with itself gives
        // an equal level.
        val combinedBitmask = this.bitmask or other.bitmask
        return LogLevel(combinedBitmask)
    }

    val description: String
        get() = when (bitmask) {
            DEBUG_BITMASK -> "debug"
            INFO_BITMASK -> "informative"
            WARNING_BITMASK -> "warning"
            ERROR_BITMASK -> "error"
            TELEMETRY_BITMASK -> "telemetry"
            else -> UNKNOWN
        }

    companion object {
        val DEBUG: LogLevel = LogLevel(DEBUG_BITMASK)
        val INFO: LogLevel = LogLevel(INFO_BITMASK)
        val WARNING: LogLevel = LogLevel(WARNING_BITMASK)
        val ERROR: LogLevel = LogLevel(ERROR_BITMASK)
        val TELEMETRY: LogLevel = LogLevel(TELEMETRY_BITMASK)

        private const val UNKNOWN = "unknown"

        /**
         * Each level owns its own bit, bits 0 to 4, so any or-combination can be split back into
         * its parts.
         */
        private const val DEBUG_BITMASK: Int = 1 shl 0
        private const val INFO_BITMASK: Int = 1 shl 1
        private const val WARNING_BITMASK: Int = 1 shl 2
        private const val ERROR_BITMASK: Int = 1 shl 3
        private const val TELEMETRY_BITMASK: Int = 1 shl 4
    }
}
