/*
 * Tracks a telemetry session and publishes its START and END states to subscribers. Setting the
 * context fires newSession, which ends any current session, starts a new one and sets up the event
 * pipeline on first use. Incoming non-API telemetry events are debounced, then switchMap restarts
 * an interval timer, so a session is replaced only after timeout milliseconds pass without such
 * events. destroy unsubscribes and clears state, so the next non-null context starts fresh.
 */
package com.evtetec.datg.groot.telemetry

import android.content.Context
import android.provider.Settings
import com.evtetec.datg.groot.Event
import com.evtetec.datg.groot.Groot
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

/**
 * Controls the lifecycle of a session
 */
object SessionManager {
    //region TAG
    @JvmStatic
    private val TAG = "SessionManager"
    //endregion

    //region Validation
    /**
     * Default timeout for the session
     */
    private val DEFAULT_TIMEOUT_MS = 1800000L
    /**
     * Read only when initialize builds the interval, so a change takes effect only after destroy
     * and re-initialization.
     */
    internal var timeout = DEFAULT_TIMEOUT_MS
    //endregion

    //region Subscribe
    /**
     * Observable to subscribe to session updates
     */
    private val sessionUpdateSubject: PublishSubject<SessionState> = PublishSubject.create()
    /**
     * share lets many subscribers use one upstream subscription; being a PublishSubject, late
     * subscribers miss earlier states.
     */
    val sessionUpdateObserver: Observable<SessionState> = sessionUpdateSubject.asObservable().share()
    //endregion

    //region Props
    /**
     * Current Session ID
     */
    var sessionId: String? = null
        private set

    /**
     * Events sent before initialize subscribes are dropped, since a PublishSubject with no
     * subscriber keeps nothing.
     */
    private val eventConsumer: PublishSubject<Event> = PublishSubject.create()

    private var compositeSubscription: CompositeSubscription? = null

    /**
     * Current Application Context
     */
    internal var context: Context? by Delegates.observable(null,
            { property, oldValue, newValue -> newSession() })
    //endregion

    //region Groot internals
    internal var scheduler: Scheduler = Schedulers.computation()

    /**
     * Observable that will signal switchMap to create a new session
     */
    private var intervalObservable: Observable<Long> =
            Observable.interval(timeout, TimeUnit.MILLISECONDS, scheduler)

    /**
     * Sent through the same pipeline as real events to start or restart the timeout countdown.
     */
    private val triggerEvent = object : TelemetryEvent("", TelemetryEvent.Priority.HIGH) {}

    private var isInitialized: Boolean = false
    //endregion

    //region Public Methods
    /**
     * Can be called to start a new session or continue an existing one
     */
    fun refreshSessionTimeout() {
        eventConsumer.onNext(triggerEvent)
    }
    //endregion

    //region Internal Methods
    /**
     * Notify session manager when event happens
     */
    internal fun onEvent(event: Event) {
        eventConsumer.onNext(event)
    }

    internal fun destroy() {
        if (compositeSubscription != null) {
            compositeSubscription!!.unsubscribe()
        }
        isInitialized = false
        sessionId = null
        // This assignment fires the context delegate, whose newSession call does nothing because
        // context is now null.
        context = null
    }

    private fun initialize() {
        Groot.info(TAG, "initialize")
        intervalObservable = Observable.interval(timeout, TimeUnit.MILLISECONDS, scheduler)
        // Drops the previous pipeline so two timers never run at once.
        compositeSubscription?.unsubscribe()
        compositeSubscription = CompositeSubscription()

        // startWith arms the timer at once, and debounce waits for a quiet second. switchMap then
        // cancels the running interval and starts a new one. With the default 1800000 ms, an event
        // at t=0 followed by silence yields a new session at about 1 s plus 30 minutes.
        compositeSubscription?.add(eventConsumer.startWith(triggerEvent)
                .onBackpressureDrop()
                .filter({ it is TelemetryEvent && it !is ApiEvent })
                .debounce(1, TimeUnit.SECONDS, scheduler)
                .switchMap {
                    intervalObservable
                            .observeOn(scheduler)
                            .doOnNext { _ ->
                                newSession()
                            }
                }
                .subscribe(
                        {},
                        { error ->
                            Groot.error(TAG, "Error refreshing session: ${error.message} ")
                        }
                ))

        isInitialized = true
    }

    /**
     * Creates a new session
     */
    internal fun newSession() {
        if (context != null) {
            Groot.debug(TAG, "newSession")
            if (!isInitialized) {
                initialize()
            }

            // END is sent for the old id before it is overwritten.
            sessionId?.let {
                sessionUpdateSubject.onNext(SessionState(SessionEvent.Type.END, it))
            }

            // Null if hashing fails, and then no START is sent.
            sessionId = generateSessionId()
            sessionId?.let {
                sessionUpdateSubject.onNext(SessionState(SessionEvent.Type.START, it))
            }

            refreshSessionTimeout()
        }
    }

    /**
     * Generates a new session id
     */
    private fun generateSessionId(): String? {
        val ctx = context ?: return null
        // The appended timestamp makes successive ids differ on the same device.
        val id = Settings.Secure.getString(ctx.contentResolver,
                Settings.Secure.ANDROID_ID) + System.currentTimeMillis().toString()
        val hexArray = "0123456789abcdef".toCharArray()

        return try {
            val digest = MessageDigest.getInstance("MD5").apply {
                update(id.toByteArray())
            }
            val digestBytes = digest.digest()
            val hexChars = CharArray(digestBytes.size * 2)
            var hexCharsIndex = 0

            // Each byte becomes two lowercase hex digits, high nibble first. Byte 0xAF gives (0xAF
            // ushr 4) and 0xF = 10 → 'a', then 0xAF and 0xF = 15 → 'f'. The 16 MD5 bytes give 32
            // characters.
            for (byteIndex in 0..digestBytes.size - 1) {
                val byteValue = digestBytes[byteIndex].toInt()
                hexChars[hexCharsIndex++] = hexArray[byteValue ushr 4 and 0xF]
                hexChars[hexCharsIndex++] = hexArray[byteValue and 0xF]
            }
            hexChars.joinToString("")
        } catch (e: Exception) {
            Groot.error(TAG, "Error generating new session id: ${e.message}")
            null
        }
    }
    //endregion
}
