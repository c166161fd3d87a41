/*
 * Per-level setup that Groot.load reads: writers and formatters, then a configure call.
 */
package com.evtetec.datg.groot

abstract class GrootConfiguration (val logLevel: LogLevel) {
    abstract fun createWriters(): List<Writer>

    abstract fun createFormatters(): List<Formatter>

    abstract fun configure()
}
