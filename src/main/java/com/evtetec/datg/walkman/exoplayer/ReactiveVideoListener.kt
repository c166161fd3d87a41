/*
 * Exposes the player's video callbacks as shared Rx streams backed by PublishSubjects, which emit
 * nothing to late subscribers.
 */
package com.evtetec.datg.walkman.exoplayer

import com.google.android.exoplayer2.SimpleExoPlayer
import rx.subjects.PublishSubject

/**
 * Wraps [SimpleExoPlayer.VideoListener] giving a class
 * with [Observer]s for its various events.
 */
class ReactiveVideoListener : SimpleExoPlayer.VideoListener {

    private val videoSizeChangedSubject = PublishSubject.create<Pair<Int, Int>>()
    private val renderedFirstFrameSubject = PublishSubject.create<Unit>()

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        // Only width and height are kept; rotation and pixel aspect ratio are dropped.
        videoSizeChangedSubject.onNext(Pair(width, height))
    }

    override fun onRenderedFirstFrame() {
        // Each first-frame render arrives as a bare Unit value.
        renderedFirstFrameSubject.onNext(Unit)
    }

    fun videoSizeChangedObserver() = videoSizeChangedSubject.share()
    fun renderedFirstFramObserver() = renderedFirstFrameSubject.share()
}
