/*
 * Wraps a failed concurrency call, keeping the cause's message and the cause itself, and tags it
 * with an ErrorCode. evaluationResult defaults to null when no evaluation came with it.
 */
package com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring

import com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring.models.EvaluationResult

/**
 * A failed concurrency call, with what the caller should do next and, when Adobe sent one, its
 * evaluation of the session.
 */
class ConcurrencyMonitorException(cause: Throwable,
                                  val errorCode: ErrorCode,
                                  val evaluationResult: EvaluationResult? = null) : Exception(cause.message, cause) {

    enum class ErrorCode {
        FETCH_METADATA,
        ACTION_REQUIRED,
        ADVICE,
        SKIP_CONCURRENCY_MONITORING
    }
}
