/*
 * Bridges the player's event callbacks to Rx streams, forwarding each callback's arguments as the
 * emitted value, paired when there are two. One PublishSubject per callback receives the values,
 * and the accessor methods hand out share()d views of them. Nothing is buffered, so only
 * subscribers present when a callback fires see it.
 */
package com.evtetec.datg.walkman.exoplayer

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import rx.subjects.PublishSubject

/**
 * Wraps [ExoPlayer.EventListener] giving a class
 * with [Observer]s for its various events.
 */
class ReactiveEventListener : ExoPlayer.EventListener {

    private val tracksChangedSubject = PublishSubject.create<Pair<TrackGroupArray?, TrackSelectionArray?>>()
    /**
     * Errors travel as ordinary values, including a null error, so the stream never terminates and
     * can report more than one failure.
     */
    private val playerErrorSubject = PublishSubject.create<ExoPlaybackException?>()
    private val loadingChangedSubject = PublishSubject.create<Boolean>()
    private val positionDiscontinuitySubject = PublishSubject.create<Unit>()
    private val timelineChangedSubject = PublishSubject.create<Pair<Timeline?, Any?>>()
    /**
     * Holds playWhenReady with the raw playback state integer exactly as the player passes it; no
     * mapping to names is done here.
     */
    private val playerStateChangedSubject = PublishSubject.create<Pair<Boolean, Int>>()

    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
        tracksChangedSubject.onNext(Pair(trackGroups, trackSelections))
    }

    override fun onPlayerError(error: ExoPlaybackException?) {
        playerErrorSubject.onNext(error)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        loadingChangedSubject.onNext(isLoading)
    }

    override fun onPositionDiscontinuity() {
        positionDiscontinuitySubject.onNext(Unit)
    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {
        timelineChangedSubject.onNext(Pair(timeline, manifest))
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        playerStateChangedSubject.onNext(Pair(playWhenReady, playbackState))
    }

    fun tracksChangedObserver() = tracksChangedSubject.share()
    fun playerErrorObserver() = playerErrorSubject.share()
    fun loadingChangedObserver() = loadingChangedSubject.share()
    fun positionDiscontinuityObserver() = positionDiscontinuitySubject.share()
    fun timelineChangedObserver() = timelineChangedSubject.share()
    fun playerStateChanged() = playerStateChangedSubject.share()
}
