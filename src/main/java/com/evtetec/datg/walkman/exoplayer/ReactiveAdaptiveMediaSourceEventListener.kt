/*
 * Turns the adaptive media source's load and format callbacks into Rx streams, one PublishSubject
 * per callback. Each callback discards all its arguments and pushes Unit, so subscribers learn
 * only that an event happened. The accessor methods expose each subject through share(), so
 * subscribers to one returned Observable share a single subscription. PublishSubject keeps
 * nothing, so events raised before a subscriber attaches are not replayed.
 */
package com.evtetec.datg.walkman.exoplayer

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener
import com.google.android.exoplayer2.upstream.DataSpec
import rx.subjects.PublishSubject
import java.io.IOException

/**
 * Wraps [AdaptiveMediaSourceEventListener] giving a class
 * with [Observer]s for its various events.
 */
class ReactiveAdaptiveMediaSourceEventListener : AdaptiveMediaSourceEventListener {

    /**
     * None of these subjects is ever completed or errored, so their streams stay open for the
     * listener's lifetime.
     */
    private val loadStartedSubject = PublishSubject.create<Unit>()
    private val downstreamFormatChangedSubject = PublishSubject.create<Unit>()
    private val upstreamDiscardedSubject = PublishSubject.create<Unit>()
    private val loadCanceledSubject = PublishSubject.create<Unit>()
    private val loadCompletedSubject = PublishSubject.create<Unit>()
    private val loadErrorSubject = PublishSubject.create<Unit>()

    override fun onLoadStarted(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long) {
        loadStartedSubject.onNext(Unit)
    }

    override fun onDownstreamFormatChanged(trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaTimeMs: Long) {
        downstreamFormatChangedSubject.onNext(Unit)
    }

    override fun onUpstreamDiscarded(trackType: Int, mediaStartTimeMs: Long, mediaEndTimeMs: Long) {
        upstreamDiscardedSubject.onNext(Unit)
    }

    override fun onLoadCanceled(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long, bytesLoaded: Long) {
        loadCanceledSubject.onNext(Unit)
    }

    override fun onLoadCompleted(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long, bytesLoaded: Long) {
        loadCompletedSubject.onNext(Unit)
    }

    /**
     * A load error is emitted as an ordinary Unit value, not onError, so subscribers stay attached
     * and see later events; the IOException itself is dropped.
     */
    override fun onLoadError(dataSpec: DataSpec?, dataType: Int, trackType: Int, trackFormat: Format?, trackSelectionReason: Int, trackSelectionData: Any?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long, bytesLoaded: Long, error: IOException?, wasCanceled: Boolean) {
        loadErrorSubject.onNext(Unit)
    }

    /**
     * Each call builds a new shared Observable over the same subject, so subscribers to different
     * calls still receive the same events.
     */
    fun loadStartedObserver() = loadStartedSubject.share()
    fun downstreamFormatChangedObserver() = downstreamFormatChangedSubject.share()
    fun upstreamDiscardedObserver() = upstreamDiscardedSubject.share()
    fun loadCanceledObserver() = loadCanceledSubject.share()
    fun loadCompletedObserver() = loadCompletedSubject.share()
    fun loadErrorObserver() = loadErrorSubject.share()
}
