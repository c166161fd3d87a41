/*
 * Plays HLS streams through a SimpleExoPlayer behind the Walkman interface, turning the player's
 * listener callbacks into Rx PublishSubjects that callers read as shared observables.
 * setDataSource builds the HlsMediaSource, and it must run before prepare(), because mediaSource
 * is lateinit. prepare() wires the listener streams into the subjects once, calls player.prepare,
 * completes on the first READY state and then starts playback. ID3 frames pass through
 * id3FrameSource before they reach metadataObserver, and text cues reach an attached SubtitleView
 * only while captions are enabled. Every subscription sits in compositeSubscription, which
 * release() unsubscribes before it releases the player.
 */
package com.evtetec.datg.walkman.exoplayer

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.SurfaceHolder
import android.view.View

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.walkman.CaptionStyle
import com.evtetec.datg.walkman.Walkman
import com.evtetec.datg.walkman.model.Metadata
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.text.CaptionStyleCompat
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class ExoPlayer(val context: Context, val id3FrameSource: Id3FrameSource) : Walkman {

    private lateinit var mediaSource: MediaSource
    private var isLooping: Boolean = false

    private val bandwidthMeter = DefaultBandwidthMeter()
    /**
     * Video track selection adapts to the bandwidth measured by bandwidthMeter, with
     * MAX_1080_BITRATE as the bitrate argument to the library factory.
     */
    private val videoTrackSelectionFactory = AdaptiveVideoTrackSelection.Factory(bandwidthMeter, MAX_1080_BITRATE, 10000, 25000, 25000, 0.75f)
    private val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

    private val loadControl = DefaultLoadControl()

    /**
     * Handler on the main looper, so the HLS source's adaptive events are delivered on the main
     * thread.
     */
    private val handler = Handler(context.mainLooper)

    private val player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl)

    private val videoListener = ReactiveVideoListener()
    private val eventListener = ReactiveEventListener()
    private val adaptiveMediaSourceEventListener = ReactiveAdaptiveMediaSourceEventListener()

    /**
     * These subjects are hot: anything emitted while nothing is subscribed is dropped.
     * prepareObserver is fed by the READY state and completionObserver by the ENDED state.
     */
    private val prepareObserver = PublishSubject.create<Walkman>()
    private val bufferingObserver = PublishSubject.create<Int>()
    private val errorObserver = PublishSubject.create<Pair<Int, Int>>()
    private val infoObserver = PublishSubject.create<Pair<String, String>>()
    private val seekObserver = PublishSubject.create<Walkman>()
    private val videoSizeObserver = PublishSubject.create<Pair<Int, Int>>()
    private val completionObserver = PublishSubject.create<Walkman>()
    private val metadataObserver = PublishSubject.create<Metadata>()

    private val compositeSubscription = CompositeSubscription()

    /**
     * Kept so that looping can reload the same path after each completion.
     */
    private var dataSource: String? = null
    private var loopingSubscription: Subscription? = null
    private var subtitleView: SubtitleView? = null
    private var captionStyle: CaptionStyle? = null
    private var captionsEnabled: Boolean = false
    private var hasCaptions: Boolean = false
    /**
     * Guards prepareSubscriptions so the listener streams are bridged only once; without it every
     * prepare() call, including each loop restart, would add duplicate subscriptions.
     */
    private var prepared: Boolean = false
    private var surfaceHolder: SurfaceHolder? = null
    private var keepScreenOn = true

    init {
        player.videoListener = videoListener
        player.addListener(eventListener)
        val id3FrameSubject = PublishSubject.create<Id3Frame>()
        // concatMap handles one frame at a time in arrival order, and only results with a non-null
        // assetId reach metadataObserver.
        compositeSubscription.add(id3FrameSubject
            .concatMap({ id3FrameSource.handle(it) })
            .filter({ it.assetId != null })
            .map({
                metadataObserver.onNext(it)
            })
            .subscribe())
        player.setMetadataOutput({
            (0 until it.length()).map { index -> it.get(index) }.filter { it is Id3Frame }.map { it as Id3Frame }.forEach {
                id3FrameSubject.onNext(it)
            }
        })
        player.setTextOutput({
            // A null cue list marks the stream as having no captions, and cues are drawn only
            // while captions are enabled.
            hasCaptions = it != null
            if (captionsEnabled) subtitleView?.setCues(it)
        })
    }

    override fun start() {
        player.playWhenReady = true
    }

    override fun pause() {
        player.playWhenReady = false
    }

    override fun stop() {
        player.stop()
    }

    override fun release() {
        // Subscriptions are dropped first so that no subject receives events while the player is
        // torn down.
        compositeSubscription.unsubscribe()
        player.removeListener(eventListener)
        player.release()
        surfaceHolder = null
    }

    override fun reset() {

    }

    override fun seekTo(msec: Int) {
        player.seekTo(msec.toLong())
        // Emits as soon as the seek is requested, without waiting for the player to finish
        // seeking.
        seekObserver.onNext(this)
    }

    override fun seekToObserver(msec: Int): Observable<Walkman> {
        // The seek runs lazily on subscription, and the observable then emits this player.
        return Observable
                .fromCallable({
                    seekTo(msec)
                })
                .first()
                .map({ this })
    }

    override fun getCurrentPosition(): Int {
        // The player's Long millisecond values are narrowed to Int here and in getDuration.
        return player.currentPosition.toInt()
    }

    override fun getDuration(): Int {
        return player.duration.toInt()
    }

    override fun getVideoHeight(): Int {
        return player.videoFormat?.height ?: 0
    }

    override fun getVideoWidth(): Int {
        return player.videoFormat?.width ?: 0
    }

    override fun setLooping(looping: Boolean) {
        if (looping) {
            if (!isLooping) {
                // Subscribes once per switch to looping; each completion reloads dataSource and
                // prepares again. setDataSource must have been called before the first completion,
                // because dataSource is read with !!.
                loopingSubscription = completionObserver()
                    .flatMap({ setDataSource(dataSource!!); prepare() })
                    .subscribe()
                compositeSubscription.add(loopingSubscription)
            }
        } else {
            // Turning looping off only unsubscribes; the next enable creates a fresh subscription.
            loopingSubscription?.unsubscribe()
        }
        isLooping = looping
    }

    override fun isLooping(): Boolean {
        return isLooping
    }

    override fun isPlaying(): Boolean {
        return player.playWhenReady
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        keepScreenOn = screenOn
        updateSurfaceScreenOn()
    }

    override fun setVideoScalingMode(mode: Int) {
        player.videoScalingMode = mode
    }

    override fun setVolume(left: Float, right: Float) {
        // The single player volume is the mean of both channels, so 1.0 and 0.5 give 0.75.
        player.volume = (left + right) / 2
    }

    override fun getStreamQuality(): Int {
        // Converts bits per second to units of 1024: a 2048000 bitrate gives 2000, and with no
        // selection the fallback of -1024 gives -1.
        return (player.currentTrackSelections?.get(0)?.selectedFormat?.bitrate ?: -1024) / 1024
    }

    override fun setStreamQuality(qualityInKbps: Int) {
        Groot.info("setStreamQuality " + qualityInKbps)
    }

    override fun hasCaptions() = hasCaptions

    override fun prepare(): Observable<Walkman> {
        // player.prepare runs inside the callable. The chain then waits for the first READY
        // emitted by prepareObserver, and first() ends it there, so later READY states don't
        // restart playback.
        return Observable
            .fromCallable({
                if (!prepared) prepareSubscriptions()
                player.prepare(mediaSource)
            })
            .flatMap({ prepareObserver })
            .first()
            .map({
                prepared = true
                start()
                this
            })
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        player.setVideoSurfaceHolder(holder)
        surfaceHolder = holder
        updateSurfaceScreenOn()
    }

    override fun setDataSource(path: String) {
        dataSource = path
        // A new data source factory is built on every call, carrying the user agent computed
        // below.
        val mediaDataSourceFactory = DefaultDataSourceFactory(context, getDefaultUserAgent())
        mediaSource = HlsMediaSource(Uri.parse(path), mediaDataSourceFactory, 3, handler, adaptiveMediaSourceEventListener)
    }

    override fun setCaptionLayout(captionLayout: View?) {
        // Any other view is rejected. A SubtitleView takes on the current enabled flag and any
        // stored style, so a layout attached late still matches earlier settings.
        if (captionLayout is SubtitleView) {
            subtitleView = captionLayout
            setCaptionsEnabled(captionsEnabled)
            captionStyle?.let {
                setCaptionStyle(it)
            }
        } else {
            Groot.error("TormezoPlayer", "Caption Layout must be a SubtitleView")
        }
    }

    override fun setCaptionStyle(captionStyle: CaptionStyle) {
        // The style is stored even without a view, so setCaptionLayout can apply it later.
        this.captionStyle = captionStyle
        val styleEdgeType = when (captionStyle.edgeType) {
            CaptionStyle.EdgeType.NONE,
            CaptionStyle.EdgeType.UNIFORM -> CaptionStyleCompat.EDGE_TYPE_NONE
            CaptionStyle.EdgeType.DROP_SHADOW -> CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW
            CaptionStyle.EdgeType.RAISED -> CaptionStyleCompat.EDGE_TYPE_RAISED
            CaptionStyle.EdgeType.DEPRESSED -> CaptionStyleCompat.EDGE_TYPE_DEPRESSED
        }

        val style = CaptionStyleCompat(captionStyle.textColor, captionStyle.backgroundColor, captionStyle.windowColor, styleEdgeType, CaptionStyleCompat.DEFAULT.edgeColor, captionStyle.typeface)
        subtitleView?.setStyle(style)
        // textSize is a percentage of the default fraction: 100 keeps the default and 150 makes it
        // 1.5 times larger.
        val fractionalTextSize = captionStyle.textSize / 100f * SubtitleView.DEFAULT_TEXT_SIZE_FRACTION
        subtitleView?.setFractionalTextSize(fractionalTextSize)
    }

    override fun setCaptionPreviewText(row: Int, column: Int, text: String?) {
        // Row and column are not used; the preview is a single cue that replaces any cues shown.
        val cue = Cue(text)
        subtitleView?.setCues(listOf(cue))
    }

    override fun setCaptionsEnabled(enable: Boolean) {
        captionsEnabled = enable
        subtitleView?.isEnabled = captionsEnabled
        // Disabling also clears the cues already on screen.
        if (!captionsEnabled) subtitleView?.setCues(null)
    }

    override fun bufferingUpdateObserver(): Observable<Int> {
        return bufferingObserver.share()
    }

    override fun errorObserver(): Observable<Pair<Int, Int>> {
        return errorObserver.share()
    }

    override fun infoObserver(): Observable<Pair<String, String>> {
        return infoObserver.share()
    }

    override fun seekObserver(): Observable<Walkman> {
        return seekObserver.share()
    }

    override fun videoSizeChangedObserver(): Observable<Pair<Int, Int>> {
        return videoSizeObserver.share()
    }

    override fun completionObserver(): Observable<Walkman> {
        return completionObserver.share()
    }

    override fun metadataObserver(): Observable<Metadata> {
        // Consecutive equal Metadata values are dropped, so an ID3 frame that repeats the same
        // metadata is reported once.
        return metadataObserver.distinctUntilChanged().share()
    }

    private fun prepareSubscriptions() {
        // Each block bridges one listener stream into its subject. The map step exists only for
        // its onNext side effect.
        compositeSubscription.add(videoListener.videoSizeChangedObserver()
            .map({ videoSizeObserver.onNext(it) })
            .subscribe())

        compositeSubscription.add(eventListener.playerErrorObserver()
            .map({ errorObserver.onNext(Pair(it?.type ?: -1, it?.rendererIndex ?: -1)) })
            .subscribe())

        compositeSubscription.add(eventListener.playerStateChanged()
            .map({
                // The second item of the state pair is the playback state; only READY and ENDED
                // are forwarded, and every other state is ignored.
                when (it.second) {
                    com.google.android.exoplayer2.ExoPlayer.STATE_READY -> prepareObserver.onNext(this)
                    com.google.android.exoplayer2.ExoPlayer.STATE_ENDED -> completionObserver.onNext(this)
                    else -> {}
                }
            })
            .subscribe())

        compositeSubscription.add(adaptiveMediaSourceEventListener.loadCompletedObserver()
            .map({
                // Each completed load reports the player's current buffered percentage, not a
                // figure taken from the load itself.
                bufferingObserver.onNext(player.bufferedPercentage)
            })
            .subscribe())
    }

    private fun updateSurfaceScreenOn() {
        // Does nothing until setDisplay supplies a holder; setDisplay then applies the stored
        // flag.
        surfaceHolder?.setKeepScreenOn(keepScreenOn)
    }

    /**
     * Computes the default user agent for Android.
     * <p>
     * If the 'http-agent' system property is set, its value is used instead.
     */
    private fun getDefaultUserAgent(): String {
        var userAgent: StringBuilder? = null
        // A set http-agent property is returned unchanged, and the builder is used only when it is
        // absent.
        var userAgentString = System.getProperty("http-agent", null)

        if (null == userAgentString) {
            userAgent = StringBuilder(64)
            userAgent.append("Dalvik/")
            userAgent.append(System.getProperty("java.vm.version")) // such as 1.1.0
            userAgent.append(" (Linux; U; Android ")

            var version: String? = Build.VERSION.RELEASE // "1.0" or "3.4b5"
            // An empty or null release string falls back to "1.0".
            userAgent.append(if (version != null && version.length > 0) version else "1.0")

            // add the model for the release build
            if ("REL" == Build.VERSION.CODENAME) {
                val model = Build.MODEL
                if (model.length > 0) {
                    userAgent.append("; ")
                    userAgent.append(model)
                }
            }
            val id = Build.ID // "MASTER" or "M4-rc20"
            // The build id is added only when it is present and non-empty.
            if (id != null && id.length > 0) {
                userAgent.append(" Build/")
                userAgent.append(id)
            }
            userAgent.append(')')
        }

        return if (null != userAgentString) userAgentString else userAgent.toString()
    }

    companion object {
        /**
         * Passed to the adaptive video track selection factory as its bitrate argument.
         */
        const val MAX_1080_BITRATE = 8400000
    }
}
