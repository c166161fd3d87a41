package com.evtetec.datg.groot

import java.util.concurrent.locks.Lock

/**
 * The configuration of the logger
 */
class LoggerConfiguration(formatters: Map<LogLevel, List<Formatter>>,
                                     writers: Map<LogLevel, List<Writer>>,
                                     val executionMethod: ExecutionMethod) {

    /**
     * Indicates whether the logger calls on background thread or hold the calling thread until the log has finished
     */
    interface ExecutionMethod {
        fun execute(function: () -> Unit)
    }

    /**
     * Performs the log call on a dispatch queue without blocking the calling thread
     *
     * @param queue The dispatch queue to operate on
     */
    class AsynchronousExecution(private val queue: DispatchQueue) : ExecutionMethod {
        override fun execute(function: () -> Unit) {
            // The error handler keeps a failing log call from reaching the default error handling;
            // failures are only printed.
            queue.async(function).subscribe({}, {
                onError(it)
            })
        }

        private fun onError(throwable: Throwable) {
            println("Error on asynchronous log call: $throwable message: ${throwable.message}")
        }
    }

    /**
     * Holds the calling thread under the lock until the log call has finished
     */
    class SynchronousExecution(private val lock: Lock) : ExecutionMethod {
        override fun execute(function: () -> Unit) {
            lock.lock()
            try {
                function()
            } catch (error: Throwable) {
                println("Error on synchronous log call: $error message: ${error.message}")
            } finally {
                // Released in finally so a throwing log call cannot leave the lock held.
                lock.unlock()
            }
        }
    }

    /**
     * The formatters to use for each log level
     */
    val formatters = restructureMapValuesPerBitBasedLogLevel(formatters)

    /**
     * The writers to use for each log level
     */
    val writers = restructureMapValuesPerBitBasedLogLevel(writers)

    /**
     * Splits each multi-bit level into one entry per set bit. Example: a key with bitmask 6 and
     * writer W yields keys 2 and 4, each listing W.
     */
    private fun <T> restructureMapValuesPerBitBasedLogLevel(values: Map<LogLevel, List<T>>): Map<LogLevel, List<T>> {
        val newValues = mutableMapOf<LogLevel, List<T>>()
        // Bits 0 to 30 only; bit 31 is the sign bit and is never mapped.
        for (bit in 0..30) {
            val currentBitMask = 1.shl(bit)
            val valuesPerBit = values.filterKeys {
                (it.bitmask and currentBitMask) > 0
            }
            val aggregatedValues = mutableListOf<T>()
            for (entry in valuesPerBit.entries) {
                aggregatedValues.addAll(entry.value)
            }
            // Bits with nothing assigned get no key, so containsKey doubles as the has-writers
            // check.
            if (aggregatedValues.isNotEmpty()) {
                newValues[LogLevel(currentBitMask)] = aggregatedValues
            }
        }
        return newValues
    }
}
