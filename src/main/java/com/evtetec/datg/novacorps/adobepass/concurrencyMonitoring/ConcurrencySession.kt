package com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring

/**
 * A concurrency session as the response headers give it: the session location, the server's date
 * and expires headers, and expireTime, the time between the two in milliseconds.
 */
data class ConcurrencySession(val location: String,
                              val date: String,
                              val expires: String,
                              val expireTime: Long)
