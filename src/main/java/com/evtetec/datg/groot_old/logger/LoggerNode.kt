/*
 * Holds a Logger together with a mutable set of log flag bits.
 */
package com.evtetec.datg.groot_old.logger

class LoggerNode {
    val logger: Logger
    var logFlags: Int

    constructor(logger: Logger, logFlags: Int) {
        this.logger = logger
        this.logFlags = logFlags
    }
}
