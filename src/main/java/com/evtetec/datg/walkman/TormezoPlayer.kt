/*
 * Adapts the Tormezo MediaPlayer to the Walkman interface. Control calls forward straight to one
 * MediaPlayer instance. Its callbacks are registered once in init and republished through
 * PublishSubjects that callers read through the observer methods. PublishSubjects replay nothing,
 * so subscribers see only events raised after they subscribe. prepare and seekToObserver start
 * their asynchronous work inside doOnSubscribe, so the call runs only once a subscriber attaches,
 * and the first matching event completes that stream.
 */
package com.evtetec.datg.walkman

import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.walkman.model.AssetInfo
import com.evtetec.datg.walkman.model.Metadata
import com.tormezo.media.MediaPlayer
import rx.Observable
import rx.subjects.PublishSubject

class TormezoPlayer : Walkman {

    private val player = MediaPlayer()
    private val bufferingObserver = PublishSubject.create<Int>()
    private val errorObserver = PublishSubject.create<Pair<Int,Int>>()
    private val infoObserver = PublishSubject.create<Pair<String,String>>()
    private val seekObserver = PublishSubject.create<Walkman>()
    private val videoSizeObserver = PublishSubject.create<Pair<Int,Int>>()
    private val completionObserver = PublishSubject.create<Walkman>()
    private val metadataObserver = PublishSubject.create<Metadata>()

    /**
     * Listeners are set once here, so each subject receives every callback for the lifetime of
     * this object.
     */
    init {
        player.setOnBufferingUpdateListener { mp, percent ->
            bufferingObserver.onNext(percent)
        }
        // Error codes are forwarded unchanged as a (what, extra) pair.
        player.setOnErrorListener { mp, what, extra ->
            errorObserver.onNext(Pair(what, extra))
            true
        }
        // Numeric info codes become strings so they can share infoObserver with the ID3 key/value
        // pairs sent below, and subscribers cannot tell the two sources apart by type.
        player.setOnInfoListener { mp, what, extra ->
            infoObserver.onNext(Pair(what.toString(), extra.toString()))
            true
        }
        player.setOnSeekCompleteListener { seekObserver.onNext(this) }
        player.setOnVideoSizeChangedListener { mp, width, height ->
            videoSizeObserver.onNext(Pair(width, height))
        }
        player.setOnCompletionListener {
            completionObserver.onNext(this)
        }
        player.setOnID3MetadataListener { mp, id3 ->
            infoObserver.onNext(Pair(id3.key, id3.value))
            true
        }
        // Callbacks with a null info or a null assetInfo are dropped, so metadataObserver emits
        // only when asset details are present.
        player.setOnTormezoMetadataListener { mp, info ->
            info?.let {
                info.assetInfo?.let {
                    val metadata = Metadata(info.assetID, info.ray, info.sliceNumber,
                            AssetInfo(info.assetInfo))
                    metadataObserver.onNext(metadata)
                }
            }
            true
        }
    }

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
     * first() takes the next seek-complete event after subscribing, so a seek started through
     * seekTo that finishes first would also satisfy it.
     */
    override fun seekToObserver(millis: Int): Observable<Walkman> {
        return seekObserver.first().doOnSubscribe { player.seekTo(millis) }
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

    /**
     * Looping requests are ignored, and isLooping always reports false.
     */
    override fun setLooping(looping: Boolean) {
        // no op
    }

    override fun isLooping(): Boolean {
        return false
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying
    }

    override fun hasCaptions(): Boolean = player.hasCaptions()

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        player.setScreenOnWhilePlaying(screenOn)
    }

    override fun setVideoScalingMode(mode: Int) {
        // no op
    }

    override fun setVolume(left: Float, right: Float) {
        player.setVolume(left, right)
    }

    /**
     * Integer division truncates: a playback bitrate of 2,560,000 gives 2500, while
     * setStreamQuality passes its value through undivided.
     */
    override fun getStreamQuality(): Int {
        return player.getPlaybackBitrate() / 1024
    }

    override fun setStreamQuality(maxKbps: Int) {
        player.setMaxBitrate(maxKbps)
    }

    /**
     * Each call creates a fresh subject and replaces the prepared listener, so only the latest
     * observable receives the event. prepareAsync runs once per subscription, so subscribing twice
     * calls it twice.
     */
    override fun prepare(): Observable<Walkman> {
        val prepareSubject = PublishSubject.create<Walkman>()
        player.setOnPreparedListener { mediaPlayer -> prepareSubject.onNext(this) }
        return prepareSubject.first().doOnSubscribe { player.prepareAsync() }
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        player.setDisplay(holder)
    }

    override fun setDataSource(path: String) {
        player.setDataSource(path)
    }

    /**
     * Only null or a RelativeLayout is forwarded. Any other view is logged as an error and the
     * call does nothing.
     */
    override fun setCaptionLayout(layout: View?) {
        if (layout == null || layout is RelativeLayout) {
            player.setCaptionLayoutContainer(layout as RelativeLayout?)
        } else {
            Groot.error("TormezoPlayer", "Caption Layout must be a RelativeLayout")
        }

    }

    override fun setCaptionStyle(style: CaptionStyle) {
        val captionStyle = com.tormezo.media.CaptionStyle().apply {
            textColor = style.textColor
            textSize = style.textSize
            // The library receives the enum ordinal, not the constant itself.
            edgeType = style.edgeType.ordinal
            typeface = style.typeface
            backgroundColor = style.backgroundColor
            windowColor = style.windowColor
        }
        player.setCaptionStyle(captionStyle)
    }

    override fun setCaptionPreviewText(row: Int, column: Int, text: String?) {
        player.setCaptionPreviewText(row, column, text)
    }

    override fun setCaptionsEnabled(enabled: Boolean) {
        player.setCaptionsEnabled(enabled)
    }

    /**
     * No subject is ever completed or errored here, so these streams stay open even after
     * release().
     */
    override fun bufferingUpdateObserver(): Observable<Int> {
        return bufferingObserver
    }

    override fun errorObserver(): Observable<Pair<Int, Int>> {
        return errorObserver
    }

    override fun infoObserver(): Observable<Pair<String, String>> {
        return infoObserver
    }

    override fun seekObserver(): Observable<Walkman> {
        return seekObserver
    }

    override fun videoSizeChangedObserver(): Observable<Pair<Int, Int>> {
        return videoSizeObserver
    }

    override fun completionObserver(): Observable<Walkman> {
        return completionObserver
    }

    override fun metadataObserver(): Observable<Metadata> {
        return metadataObserver
    }

}
