/*
 * Wraps an existing Walkman and passes nearly every call straight through to it, but turns
 * setDataSource into a queue of paths. Each prepare resets the wrapped player, hands it the oldest
 * queued path and prepares it, so one queued path is used up per prepare. Observables that emit a
 * Walkman are mapped to emit this wrapper, so subscribers always get back the queue player rather
 * than the inner one. The queue is a ConcurrentLinkedQueue, so paths can be added and polled from
 * different threads without locking.
 */
package com.evtetec.datg.novacorps.player.factory

import android.view.SurfaceHolder
import android.view.View

import com.evtetec.datg.walkman.CaptionStyle
import com.evtetec.datg.walkman.Walkman
import com.evtetec.datg.walkman.model.Metadata

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

import rx.Observable

/**
 * Wrapper for the Walkman media player. Adds a queue of data sources; each prepare() plays the next one.
 * This class acts as a proxy for an existing, fully functioning Walkman media player.
 */
class QueuePlayer(var player: Walkman): Walkman {

    /**
     * Paths are kept in first-in, first-out order, so they play in the order they were added.
     */
    private val dataSources: Queue<String> = ConcurrentLinkedQueue()

    /**
     * The path is only queued here; the wrapped player's source stays as it is until the next
     * prepare.
     */
    override fun setDataSource(path: String) {
        dataSources.add(path)
    }

    /** Drops the paths still queued, e.g. those of an aborted ad break. */
    fun clearDataSources() = dataSources.clear()

    override fun completionObserver(): Observable<Walkman> {
        // Emits this wrapper instead of the inner player, so callers that chain on the emitted
        // value keep working with the queue.
        return player.completionObserver().map { this }
    }

    override fun bufferingUpdateObserver(): Observable<Int> {
        return player.bufferingUpdateObserver()
    }

    override fun errorObserver(): Observable<Pair<Int, Int>> {
        return player.errorObserver()
    }

    override fun getCurrentPosition(): Int {
        return player.currentPosition
    }

    override fun getDuration(): Int {
        return player.duration
    }

    override fun getVideoHeight(): Int {
        return player.videoHeight
    }

    override fun getVideoWidth(): Int {
        return player.videoWidth
    }

    override fun infoObserver(): Observable<Pair<String, String>> {
        return player.infoObserver()
    }

    override fun isLooping(): Boolean {
        return player.isLooping()
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    override fun metadataObserver(): Observable<Metadata> {
        return player.metadataObserver()
    }

    override fun pause() {
        player.pause()
    }

    override fun prepare(): Observable<Walkman> {
        // Reset comes first so the inner player leaves the state of the previous item before it
        // takes a new source. For example, after setDataSource("a") and setDataSource("b"), the
        // first prepare plays "a" and the second plays "b".
        reset()
        // poll removes the head path, so each prepare uses up one queued entry.
        player.setDataSource(dataSources.poll())
        return player.prepare().map { this }
    }

    override fun release() {
        player.release()
    }

    override fun reset() {
        player.reset()
    }

    override fun seekObserver(): Observable<Walkman> {
        return player.seekObserver().map { this }
    }

    override fun seekTo(millis: Int) {
        player.seekTo(millis)
    }

    override fun seekToObserver(millis: Int): Observable<Walkman> {
        return player.seekToObserver(millis).map { this }
    }

    override fun setCaptionLayout(layout: View?) {
        player.setCaptionLayout(layout)
    }

    override fun setCaptionPreviewText(row: Int, column: Int, text: String?) {
        player.setCaptionPreviewText(row, column, text)
    }

    override fun setCaptionStyle(style: CaptionStyle) {
        player.setCaptionStyle(style)
    }

    override fun setCaptionsEnabled(enabled: Boolean) {
        player.setCaptionsEnabled(enabled)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        player.setDisplay(holder)
    }

    override fun setLooping(looping: Boolean) {
        player.setLooping(looping)
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        player.setScreenOnWhilePlaying(screenOn)
    }

    override fun setVideoScalingMode(mode: Int) {
        player.setVideoScalingMode(mode)
    }

    override fun setVolume(left: Float, right: Float) {
        player.setVolume(left, right)
    }

    override fun start() {
        player.start()
    }

    override fun stop() {
        player.stop()
    }

    override fun videoSizeChangedObserver(): Observable<Pair<Int, Int>> {
        return player.videoSizeChangedObserver()
    }

    override fun getStreamQuality(): Int {
        return player.streamQuality
    }

    override fun setStreamQuality(maxKbps: Int) {
        // Forwards the kbps cap through the wrapped player's streamQuality property.
        player.streamQuality = maxKbps
    }

    override fun hasCaptions(): Boolean {
        return player.hasCaptions()
    }
}
