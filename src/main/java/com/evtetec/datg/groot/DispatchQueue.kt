package com.evtetec.datg.groot

import java.util.concurrent.Executors

import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

class DispatchQueue(val name: String, val concurrencyMode: ConcurrencyMode) {

    fun async(function: () -> Unit): Observable<Unit> {
        if (concurrencyMode == ConcurrencyMode.SYNCHRONIZED) {
            return runSynchronized(function).subscribeOn(queueScheduler)
        } else {
            return runAsync(function).subscribeOn(concurrentScheduler)
        }
    }

    /**
     * Each queue owns its executors, so every DispatchQueue instance adds its own threads.
     */
    private val concurrentScheduler: Scheduler = Schedulers.from(Executors.newCachedThreadPool())
    /**
     * One thread means SYNCHRONIZED work runs strictly one task at a time in subscription order.
     */
    private val queueScheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    private fun runAsync(function: () -> Unit): Observable<Unit> {
        // Nothing runs until the returned Observable is subscribed.
        return Observable.fromCallable { function() }
    }

    /**
     * The lock only guards building the Observable, not running the function; serial execution
     * comes from queueScheduler.
     */
    @Synchronized
    private fun runSynchronized(function: () -> Unit): Observable<Unit> {
        return runAsync(function)
    }

    /**
     * ConcurrencyMode
     *
     * Determines whether the dispatch queue runs work on a single serial thread or on a pool of threads.
     *
     * - Synchronized: Dispatches on one background thread, one task after another
     * - Concurrent: Dispatches on a pool of background threads
     */
    enum class ConcurrencyMode {
        SYNCHRONIZED, CONCURRENT
    }

    override fun toString(): String {
        return "DispatchQueue($name, $concurrencyMode)"
    }
}
