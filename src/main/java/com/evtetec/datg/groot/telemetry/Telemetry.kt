/*
 * Buffers telemetry events in local storage and uploads them in batches once stored items exist
 * and no upload is running, after a configurable delay. load must run first: it wires up the
 * configuration, storage and session manager, then subscribes the event pipeline and installs a
 * crash handler. enqueue pushes events through a subject onto the IO scheduler and into storage,
 * which sets itemsAvailable. That flag and idle are BehaviorSubjects combined into a ready signal
 * that triggers dispatchPendingEvents. A dispatch clears idle, reads the pending files, sends
 * them, deletes them on success, and sets idle again when there was nothing to send, when the send
 * failed, or after removal.
 */
package com.evtetec.datg.groot.telemetry

import android.content.Context

import com.evtetec.datg.groot.Event
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.LogLevel
import com.evtetec.datg.groot.telemetry.api.TelemetryRequest

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

object Telemetry {
    private const val TAG = "Telemetry"
    private const val DEFAULT_TIMEOUT_SECONDS = 10L

    /**
     * Hot subject fed by enqueue; events sent before initialize subscribes to it, or after destroy
     * clears that subscription, are dropped.
     */
    private val eventConsumer: PublishSubject<TelemetryEvent> = PublishSubject.create()
    var config: TelemetryConfiguration? = null
        private set

    var context: Context? = null
        private set

    internal var storage: TelemetryInternalStorage? = null
        private set

    internal var ioScheduler: Scheduler = Schedulers.io()
    /**
     * A single dedicated thread runs the dispatch delays, so timers fire one at a time and off the
     * caller's thread.
     */
    internal var timerScheduler: Scheduler? = Schedulers.from(Executors.newSingleThreadExecutor())

    private var readySubscription: Subscription? = null
    /**
     * Starting from false and true means the ready signal stays false until the first event is
     * stored.
     */
    private val itemsAvailableObserver: BehaviorSubject<Boolean> = BehaviorSubject.create(false)
    private val idleObserver: BehaviorSubject<Boolean> = BehaviorSubject.create(true)
    private val timeoutObserver: BehaviorSubject<Long> = BehaviorSubject.create(DEFAULT_TIMEOUT_SECONDS)
    private var compositeSubscription: CompositeSubscription? = null

    private var exceptionHandler: TelemetryExceptionHandler? = null

    /**
     * Setting this pushes into timeoutObserver, which, once initialize has subscribed, rebuilds
     * the ready subscription with the new delay.
     */
    var timeout: Long
        get() = timeoutObserver.value
        private set(value) = timeoutObserver.onNext(value)

    var idle: Boolean
        get() = idleObserver.value
        internal set(value) = idleObserver.onNext(value)

    var itemsAvailable: Boolean
        get() = itemsAvailableObserver.value
        internal set(value) = itemsAvailableObserver.onNext(value)

    fun load(configuration: TelemetryConfiguration) {
        Groot.debug(TAG) { "Loading Telemetry Configuration $configuration" }

        this.config = configuration
        this.context = configuration.context

        // A null session timeout leaves SessionManager's existing value in place.
        configuration.sessionTimeout?.let { SessionManager.timeout = it }
        SessionManager.context = configuration.context

        storage = TelemetryInternalStorage(configuration.context)
        storage?.limit = configuration.messageLimit

        // Set before initialize; because a BehaviorSubject replays its latest value, the
        // subscription made there runs resetReadySubscription once with this timeout.
        this.timeout = configuration.messageTimeout ?: DEFAULT_TIMEOUT_SECONDS

        initialize()
        setupExceptionHandler()
    }

    fun enqueue(event: Event) {
        // SessionManager sees every event, including one rejected just below.
        SessionManager.onEvent(event)

        if (event is TelemetryEvent) {
            eventConsumer.onNext(event)
        } else {
            throw IllegalArgumentException("Telemetry can only process TelemetryEvents.")
        }
    }

    fun log(message: String, logLevel: LogLevel) = enqueue(LogEvent(message, logLevel))

    fun destroy() {
        // Resetting the timeout first rebuilds the ready subscription through the still-active
        // timeout subscription, and the next line then unsubscribes it.
        timeout = DEFAULT_TIMEOUT_SECONDS
        readySubscription?.unsubscribe()
        compositeSubscription?.clear()
        context = null
        storage = null
        config = null
        exceptionHandler?.let {
            // Puts back the handler that was the default when load ran.
            Thread.setDefaultUncaughtExceptionHandler(it.originalHandler)
        }
        SessionManager.destroy()
    }

    private fun initialize() {
        // A later load replaces the earlier one's subscriptions instead of running beside them.
        compositeSubscription?.unsubscribe()
        compositeSubscription = CompositeSubscription()
        compositeSubscription?.add(
                eventConsumer
                        .onBackpressureBuffer()
                        .observeOn(ioScheduler)
                        .subscribe({ event ->
                            storage?.let {
                                // Runs on ioScheduler; when storage is null, as after destroy, the
                                // event is discarded and itemsAvailable is not set.
                                it.add(event)
                                itemsAvailable = true
                            }
                        }, { error -> Groot.error(TAG, "Error storing Telemetry event: ${error.message}") }))

        compositeSubscription?.add(timeoutObserver.subscribe { resetReadySubscription() })
    }

    private fun setupExceptionHandler() {
        Groot.debug(TAG, "Setting up telemetry exception handler")
        // Wraps whatever handler is the default at this moment.
        exceptionHandler = TelemetryExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
        exceptionHandler?.let { Thread.setDefaultUncaughtExceptionHandler(it) }
    }

    internal fun resetReadySubscription() {
        readySubscription?.unsubscribe()

        // Emits whenever both flags turn true after not both being true; for example, with timeout
        // 10, an event stored while idle starts a dispatch 10 seconds later. The delay uses the
        // timeout read here, which is why a timeout change rebuilds this chain.
        readySubscription = Observable.combineLatest(itemsAvailableObserver, idleObserver,
                Func2<Boolean, Boolean, Boolean> { itemsAvailable, idle -> itemsAvailable && idle })
                .distinctUntilChanged()
                .filter { it == true }
                .delay(timeout, TimeUnit.SECONDS, timerScheduler)
                .subscribe {
                    Groot.debug(TAG, "Starting to dispatch pending Telemetry events...")
                    dispatchPendingEvents()
                }
    }

    internal fun dispatchPendingEvents() {
        val config = this.config
        val storage = this.storage

        if (config != null && storage != null) {
            // Clearing idle drops the combined signal to false, so no second dispatch is scheduled
            // while this one runs.
            idle = false
            storage.retrievePendingEvents()
                    .subscribeOn(ioScheduler)
                    .subscribe(
                            { events -> writeToTelemetry(events, config.url) },
                            { error -> Groot.error(TAG, "Error fetching pending Telemetry events: ${error.message}") })
        }
    }

    internal fun writeToTelemetry(events: List<TelemetryFileData>, url: String) {
        if (events.isEmpty()) {
            // Nothing to send, so only idle is restored and itemsAvailable is left as it is.
            idle = true
            Groot.info(TAG, "No Telemetry events to write.")
        } else {
            // Paths are captured before sending, so only the files in this batch are removed and
            // not ones stored in the meantime.
            val paths = events.map { it.fullPath }
            TelemetryRequest.sendEvents(events, url)
                    .subscribeOn(ioScheduler)
                    .subscribe({
                        Groot.debug(TAG, "Telemetry request sent, cleaning local files...")
                        removeFiles(paths)
                    }, {
                        // A failed send leaves the files and itemsAvailable untouched, so
                        // restoring idle schedules a retry of the same files after the timeout.
                        idle = true
                        Groot.error(TAG, "Error executing Telemetry request: ${it.message}")
                    })
        }
    }

    internal fun removeFiles(paths: List<String>) {
        storage?.let { storage ->
            try {
                storage.remove(paths)
                // Recomputed from storage because events may have been stored during the upload;
                // it is set before idle, so if files remain, the next dispatch follows after the
                // timeout.
                itemsAvailable = storage.hasPendingFiles()
                Groot.debug(TAG, "Telemetry local files removed. Dispatching completed.")
            } catch (error: Throwable) {
                Groot.error(TAG, "Error removing Telemetry files: ${error.message}")
            } finally {
                // Runs even when removal throws, so dispatching can resume.
                idle = true
            }
        }
    }
}
