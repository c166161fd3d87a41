package com.evtetec.datg.novacorps.player.factory

import android.view.SurfaceHolder
import android.widget.RelativeLayout

import com.evtetec.datg.walkman.CaptionStyle
import com.evtetec.datg.walkman.Walkman
import com.evtetec.datg.walkman.model.Metadata

import java.util.concurrent.TimeUnit

import rx.Observable

abstract class BaseMediaPlayer(private val player: Walkman) : MediaPlayer{

    companion object {
        const val BUFFER_SIZE = 50L
        const val POSITION_UPDATE_FREQUENCY = 200L
    }

    /**
     * publish().refCount() shares one upstream subscription across all subscribers and drops it
     * when the last one leaves.
     */
    private val bufferingObserver = player.bufferingUpdateObserver().publish().refCount()
    private val errorObserver = player.errorObserver().publish().refCount()
    private val infoObserver = player.infoObserver().publish().refCount()
    private val seekObserver = player.seekObserver().publish().refCount()
    private val videoSizeObserver = player.videoSizeChangedObserver().publish().refCount()
    private val completionObserver = player.completionObserver().publish().refCount()
    private val metadataObserver = player.metadataObserver().publish().refCount()

    /**
     * Polls the current position every 200 ms; up to 50 ticks are buffered when a subscriber falls
     * behind.
     */
    private val positionObserver = Observable.interval(POSITION_UPDATE_FREQUENCY, TimeUnit.MILLISECONDS)
            .onBackpressureBuffer(BUFFER_SIZE)
            .map { player.currentPosition }
            .publish().refCount()

    override fun start() {
        player.start()
    }

    override fun pause() {
        player.pause()
    }

    override fun stop() {
        player.stop()
    }

    override fun release() {
        player.release()
    }

    override fun reset() {
        player.reset()
    }

    override fun seekTo(millis: Int) {
        player.seekTo(millis)
    }

    /**
     * Maps the result to this wrapper so callers chain on the MediaPlayer interface instead of the
     * underlying player.
     */
    override fun seekToObserver(millis: Int): Observable<MediaPlayer> =
            player.seekToObserver(millis).map { this }

    override fun getCurrentPosition(): Int = player.currentPosition

    override fun getDuration(): Int = player.duration

    override fun getVideoHeight(): Int = player.videoHeight

    override fun getVideoWidth(): Int = player.videoWidth

    override fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    override fun isLooping(): Boolean = player.isLooping

    override fun isPlaying(): Boolean = player.isPlaying

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        player.setScreenOnWhilePlaying(screenOn)
    }

    override fun setVideoScalingMode(mode: Int) {
        player.setVideoScalingMode(mode)
    }

    override fun setVolume(left: Float, right: Float) {
        player.setVolume(left, right)
    }

    override fun prepare(): Observable<MediaPlayer> =
            player.prepare().map { this }

    override fun setDisplay(holder: SurfaceHolder?) {
        player.setDisplay(holder)
    }

    override fun setCaptionLayout(layout: RelativeLayout?) {
        player.setCaptionLayout(layout)
    }

    override fun setCaptionStyle(style: CaptionStyle) {
        player.setCaptionStyle(style)
    }

    override fun setCaptionPreviewText(row: Int, column: Int, text: String?) {
        player.setCaptionPreviewText(row, column, text)
    }

    override fun setCaptionsEnabled(enabled: Boolean) {
        player.setCaptionsEnabled(enabled)
    }

    override fun getStreamQuality(): Int = player.streamQuality

    override fun setStreamQuality(maxKbps: Int) {
        player.setStreamQuality(maxKbps)
    }

    /**
     * Provides a hook to be notified as the buffering percent increases.
     *
     * @return [Observable] of buffering percent.
     */
    override fun bufferingUpdateObserver(): Observable<Int> =
            bufferingObserver

    /**
     * OnError hook to let developers deal with playback issues
     *
     * @return [Observable] Pair of integer error codes.
     */
    override fun errorObserver(): Observable<Pair<Int, Int>> =
            errorObserver

    /**
     * Provides a hook to give developers information such as media type and requesting available
     * audio tracks.
     *
     * @return [Observable] Pair of strings representing the information
     */
    override fun infoObserver(): Observable<Pair<String, String>> =
            infoObserver

    /**
     * Provides a hook where developers get notified any time a seek occurs.
     *
     * @return [Observable] [MediaPlayer].
     */
    override fun seekObserver(): Observable<MediaPlayer> =
            seekObserver.map { this }

    /**
     * Provides a hook to be notified when the video size changes.
     *
     * @return [Observable] Pair of size integers.
     */
    override fun videoSizeChangedObserver(): Observable<Pair<Int, Int>> =
            videoSizeObserver

    /**
     * Provides a hook to be notified when a playback has reached the end of the stream.
     *
     * @return [Observable] Of [MediaPlayer].
     */
    override fun completionObserver(): Observable<MediaPlayer> =
            completionObserver.map { this }

    /**
     * OnMetadata hook to let developers get a callback for every new metadata emitted on this stream
     *
     * @return [Observable] of [Metadata]
     */
    override fun metadataObserver(): Observable<Metadata> =
            metadataObserver

    /**
     * Provides a hook to get position updates that can be used to update the position of the UI
     *
     * @return [Observable] of positions.
     */
    override fun positionUpdatedObserver(): Observable<Int> =
            positionObserver

    /**
     * Provides a hook to get position updates that can be used when the Player crosses a certain
     * threshold
     *
     * @param positions [IntArray] array of time positions in milliseconds
     *
     * @return [Observable] that can be used to inform the calling entity the player has reached this threshold
     */
    override fun positionBoundaryCrossedObserver(positions: IntArray): Observable<Int> =
            positionUpdatedObserver().filter {
                // A position matches when it falls within one polling interval of a target; for a
                // target of 10000, any tick from 9800 to 10200 matches.
                var match = false
                for (duration in positions) {
                    if ((Math.abs(it - duration)).toLong() <= POSITION_UPDATE_FREQUENCY) {
                        match = true
                        break
                    }
                }
                // Several ticks can match the same target, so debounce over two intervals (400 ms)
                // leaves one emission per crossing.
                match
            }
                .debounce(POSITION_UPDATE_FREQUENCY * 2, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer(BUFFER_SIZE)
                .publish().refCount()
}
