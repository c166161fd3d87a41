/*
 * Fetches an end-card layout for a video, turns its video tile groups into Leanback rows, and
 * starts the next video while reporting end-card analytics. Control runs in order: getEndCard
 * stores the layout in currentLayout once the service replies on the main thread, and
 * startViewSetUp and initialize do nothing until then. createEndCardPresenter then fills adapter,
 * which findNextEndCardVideoTile, playNextVideo and trackEndCardAppeared read. buildVideoRows sets
 * headerTitle, modulePosition and videoStartSource, which the countdown and playback code reuse.
 * Playback and tracking cast the constructor context to EndCardTracking and VideoPlayerView, so
 * the context has to implement both.
 */
package com.evtetec.datg.android.androidtv.endcard

import android.content.Context
import android.support.v17.leanback.widget.HeaderItem
import android.support.v17.leanback.widget.ListRow
import android.support.v17.leanback.widget.ListRowPresenter
import android.support.v17.leanback.widget.ArrayObjectAdapter
import android.support.v17.leanback.widget.ClassPresenterSelector

import com.evtetec.datg.android.androidtv.AndroidTvApplication
import com.evtetec.datg.android.androidtv.analytics.Analytics
import com.evtetec.datg.android.androidtv.common.presenter.VideoPresenter
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule
import com.evtetec.datg.android.androidtv.endcard.service.EndCardService
import com.evtetec.datg.android.androidtv.endcard.view.EndCardView
import com.evtetec.datg.android.androidtv.util.LayoutUtil
import com.evtetec.datg.android.androidtv.util.StringUtil
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo
import com.evtetec.datg.android.androidtv.videoplayer.view.EndCardTracking
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerView
import com.evtetec.datg.groot_old.Log
import com.evtetec.datg.groot_old.event.VideoEvent
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.Tile
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.nebula.pluto.model.VideoTile
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * This class controls the widget for End Card, displayed at the end stage of each video.
 * It provides access to the service to get the End Card information and to the server to
 * send analytics events. It also handles the operations to initialize the view
 */
class EndCardController(private val context: Context, private val view: EndCardView) {
    private val TAG = "EndCardController"

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var endCardService: EndCardService

    private var currentLayout: Layout? = null

    private var adapter: ArrayObjectAdapter? = null
    private var modulePosition: Int = 0

    /**
     * Starts as "manual" and only buildVideoRows changes it, setting "recommended" as soon as the
     * layout has any video tile group; it is then sent with every tracking call and with the next
     * video load.
     */
    var videoStartSource = "manual"
        private set
    /**
     * Being lateinit, reading it before buildVideoRows has found a group with tiles throws
     * UninitializedPropertyAccessException, and updateCountDown reads it.
     */
    lateinit var headerTitle: String

    init {
        // Injection fills analytics and endCardService during construction, so both are set before
        // any method can be called.
        val component = AndroidTvApplication.get(context).applicationComponent
                .plus(MainActivityModule())
        component.inject(this)
    }

    fun getEndCard(videoId: String, playlistId: String?) {
        // Network work runs on the io scheduler and the result arrives on the main thread; a
        // failure is only logged and leaves the previous currentLayout in place, and nothing here
        // updates the view.
        endCardService.requestEndCard(videoId, playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.debug(TAG, "getEndCard")
                    currentLayout = it
                },
                        {
                            Log.error(TAG, it.message)
                        },
                        {
                            Log.debug(TAG, "getEndCard.onCompleted()")
                        })
    }

    fun startViewSetUp() {
        if (currentLayout != null) {
            view.onEndCardLoaded(currentLayout!!)
        }
    }

    fun initialize(){
        if (currentLayout != null ) {
            view.initialize(this)
        }
    }

    fun createEndCardPresenter(layout: Layout): ArrayObjectAdapter {
        val rowPresenterSelector = ClassPresenterSelector()
        rowPresenterSelector.addClassPresenter(ListRow::class.java, ListRowPresenter())
        // Each call replaces adapter with a new one, so the next-tile lookup always reads the rows
        // built most recently.
        adapter = ArrayObjectAdapter(rowPresenterSelector)

        val tileRows = buildVideoRows(layout)
        if (tileRows.isNotEmpty()) {
            for (item in tileRows) {
                adapter?.add(item)
            }
        }

        return adapter!!
    }

    /**
     * Groups without tiles are skipped. headerTitle is overwritten per group, so after the loop it
     * holds the last group that had tiles, and the countdown header uses it. modulePosition is
     * taken from the first group that had tiles, whose row autoplay plays from, and tracking uses it.
     */
    fun buildVideoRows(layout: Layout): List<ListRow> {
        val rows = mutableListOf<ListRow>()
        val videoTileGroups = LayoutUtil.getVideoTileGroups(layout)
        for (tileGroup in videoTileGroups) {
            videoStartSource = "recommended"
            if (!LayoutUtil.hasTiles(tileGroup)) {
                continue
            }
            // This reads currentLayout, not the layout parameter, so the position is only computed
            // when the fetched layout is set and has a module list.
            if (rows.isEmpty() && currentLayout != null && currentLayout!!.modules != null) {
                val layoutModules = currentLayout!!.modules
                // indexOf gives -1 when the group is not in the module list, and the cast throws
                // if the group is not a LayoutModule.
                modulePosition = layoutModules.indexOf(tileGroup as LayoutModule)
            }
            headerTitle = tileGroup.title

            val presenter = VideoPresenter.createShowDetailsPresenter(context, null)
            val rowListAdapter = ArrayObjectAdapter(presenter)
            val tiles = tileGroup.tiles
            for (tile in tiles) {
                rowListAdapter.add(tile)
            }

            if (rowListAdapter.unmodifiableList<Tile>().isNotEmpty()) {
                val rowHeaderItem = HeaderItem(headerTitle)
                rows.add(ListRow(rowHeaderItem, rowListAdapter))
            }
        }
        return rows
    }

    /**
     * Only VideoTile items start playback; any other clicked item is ignored.
     */
    fun onItemClicked(item: Any, playType: VideoEvent.InitiationType, endCardType: VideoEvent.Type) {
        if (item is VideoTile) {
            val video = item.video
            startNextVideo(video, playType, endCardType)
        }
    }

    fun updateCountDown( timeRemaining: Int, endCardViewEnabled: Boolean) {
        if (endCardViewEnabled) {
            view.updateHeaderView(headerTitle, timeRemaining.toString())
            // Reaching zero autoplays the first tile of the first row; when endCardViewEnabled is
            // false, neither the header update nor playback happens.
            if (timeRemaining == 0) {
                playNextVideo()
            }
        }
    }

    fun startNextVideo(video: Video, playType: VideoEvent.InitiationType, endCardType: VideoEvent.Type) {
        // prepare controls tracking
        val endVideoEventInfo = VideoEventInfo()
        // The ending video is tracked first, using the context's current video; after this cast
        // the context is used as EndCardTracking for the position, elapsed-seconds and binge-count
        // reads.
        endVideoEventInfo.video = (context as EndCardTracking).currentVideo
        endVideoEventInfo.initiationType = playType

        val videoRemainingTime = context.mediaCurrentPosition
        val videoStopPoint = context.mediaElapsedSeconds

        val bingeCount = context.bingeCount

        trackEndCardAction(endVideoEventInfo, videoRemainingTime, videoStopPoint,
                bingeCount, endCardType, video)

        // prepare current video
        val videoEventInfo = VideoEventInfo()
        videoEventInfo.video = video
        videoEventInfo.initiationType = playType
        // Passes the module position found in buildVideoRows, so the new playback is tied to the
        // row it came from.
        videoEventInfo.setLayoutModule(currentLayout, modulePosition)

        (context as VideoPlayerView).loadVideoPlayer(videoEventInfo, video, videoStartSource)

    }

    /**
     * Looks only at the first video tile group, so it returns false when that group is empty even
     * if a later group has tiles, while buildVideoRows would still build rows from those later
     * groups.
     */
    fun hasTiles(): Boolean {
        if (currentLayout != null) {
            val videoTileGroups = LayoutUtil.getVideoTileGroups(currentLayout!!)
            if (videoTileGroups.isNotEmpty() && LayoutUtil.hasTiles(videoTileGroups[0])) {
                return true
            }
        }

        return false
    }

    fun playNextVideo() {
        val item = findNextEndCardVideoTile()
        if (item != null) {
            // This initiation type and event type pair makes trackEndCardAction send the
            // continuous-play event.
            onItemClicked(item, VideoEvent.InitiationType.CONTINUOUS, VideoEvent.Type.ENDCARD_COUNTDOWN_FINISHED)
        }
    }

    /**
     * Returns null before createEndCardPresenter has run, or when the first item of the first row
     * is not a VideoTile.
     */
    fun findNextEndCardVideoTile(): VideoTile? {
        // Presenter selects tile to play from first logical ListRow in Presenter
        if (adapter != null) {
            // Throws if the adapter is empty, because the null result of the cast cannot be a ListRow.
            val listRow = adapter?.get(0) as ListRow
            val list = listRow.adapter
            val item = list?.get(0)
            if (item is VideoTile) {
                return item
            }
        }
        return null
    }

    fun giveVideoStartSource(str: String): String {
        // For example, "recommended_row" maps to "recommended"; any string that
        // StringUtil.hasSubString does not match maps to "manual".
        return if (StringUtil.hasSubString(str, "recommended")) {
            "recommended"
        } else {
            "manual"
        }
    }

    fun trackEndCardAppeared(videoEventInfo: VideoEventInfo, videoPosition: Int, contentPlayDuration: Int,
                             videoBingeCount: Int, endCardType: VideoEvent.Type) {

        val videoEventHandler = analytics.videoEvents()
        val tile = findNextEndCardVideoTile()

        // tile is null when no rows were built, and the event then carries no next video.
        videoEventHandler.onEndCardAppeared(videoEventInfo, endCardType, tile?.video, videoPosition,
                contentPlayDuration, videoBingeCount, videoStartSource)
    }

    fun trackEndCardAction(videoEventInfo: VideoEventInfo, videoPosition: Int,
                           contentPlayDuration: Int, videoBingeCount: Int, endCardType: VideoEvent.Type,
                           nextVideo: Video) {
        // Only a finished countdown and a selected option send events; every other type is logged
        // and dropped.
        when (endCardType) {
            (VideoEvent.Type.ENDCARD_COUNTDOWN_FINISHED) -> {
                analytics.videoEvents().onEndCardContinuousPlay(videoEventInfo, endCardType, nextVideo,
                        videoPosition, contentPlayDuration, videoBingeCount, videoStartSource)
            }
            (VideoEvent.Type.ENDCARD_OPTION_SELECTED) -> {
                analytics.videoEvents().onEndCardInteraction(videoEventInfo, endCardType, nextVideo,
                        videoPosition, contentPlayDuration, videoBingeCount, videoStartSource)
            }
            else -> Log.error(TAG, " No tracking sent for type $endCardType")
        }
    }



}
