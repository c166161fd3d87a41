/*
 * Wraps an exception thrown while running a request; the message defaults to the cause's.
 */
package com.evtetec.datg.rocket

class RocketRequestFailedException(val request: Request, cause: Throwable, detailMessage: String? = cause.message) : Exception(detailMessage, cause)
