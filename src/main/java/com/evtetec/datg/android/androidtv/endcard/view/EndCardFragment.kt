/*
 * Shows an end card in the host activity. initialize must run first: it stores the lateinit
 * controller that every later callback uses and then calls its startViewSetUp. onEndCardLoaded
 * turns the controller's presenter into the row adapter, installs the click listener, requests
 * focus and reports that the card appeared. Clicks on ListRow items go back to the controller, and
 * onLoadVideo hands the chosen video to the activity's player. updateHeaderView writes a title and
 * a timer into the first row's header.
 */
package com.evtetec.datg.android.androidtv.endcard.view

import android.content.Context
import android.support.v17.leanback.app.h
import android.support.v17.leanback.widget.ListRow
import android.support.v17.leanback.widget.ObjectAdapter
import android.support.v17.leanback.widget.OnItemViewClickedListener
import android.support.v17.leanback.widget.Presenter
import android.support.v17.leanback.widget.Row
import android.support.v17.leanback.widget.RowPresenter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TabStopSpan
import android.view.View
import android.widget.TextView

import com.evtetec.datg.android.androidtv.endcard.EndCardController
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo
import com.evtetec.datg.android.androidtv.videoplayer.view.EndCardTracking
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerView
import com.evtetec.datg.groot_old.event.VideoEvent
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.Video
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class EndCardFragment : h(), EndCardView, TraceFieldInterface {

    /**
     * Does nothing unless row 0 has a header view that is a TextView. A null row holder
     * short-circuits through the safe calls. The title and timer are joined by a tab, and the
     * TabStopSpan moves the timer to a fixed offset from the start of the label.
     */
    override fun updateHeaderView(title: String, timerText: String) {
        val rowViewHolder = rowsFragment.findRowViewHolderByPosition(0)
        val labelView = rowViewHolder?.headerViewHolder?.view

        if (labelView is TextView) {
            val infoString = SpannableStringBuilder(("$title${"\t"}$timerText"))
            // The 185 density-independent units are turned into pixels and truncated. For example,
            // a density of 2.0 gives 370 px, and 1.5 gives 277.5, which becomes 277.
            val minor = (185 * context.resources.displayMetrics.density).toInt()
            infoString.setSpan(TabStopSpan.Standard(minor), 0, infoString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            labelView.setText(infoString, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Reading this before initialize has run throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: EndCardController

    override fun initialize(controller: EndCardController) {
        this.controller = controller
        this.controller.startViewSetUp()
    }

    override fun onEndCardLoaded(layout: Layout) {

        // The presenter returned by the controller becomes the row adapter, so it must be an ObjectAdapter or
        // null or the cast fails.
        val presenter = controller.createEndCardPresenter(layout)
        adapter = presenter as ObjectAdapter?

        onItemViewClickedListener = ItemViewClickedListener()

        // The fragment may have no view yet, so focus is requested only when one exists.
        val view = view
        view?.requestFocus()

        val info = VideoEventInfo()
        // The appearance is tracked only when the host activity implements EndCardTracking.
        // Otherwise the card shows but no event is sent.
        if (activity is EndCardTracking) {
            val tracking = activity as EndCardTracking
            info.video = tracking.currentVideo

            val mediaPosition = tracking.mediaCurrentPosition
            val timeWatched = tracking.mediaElapsedSeconds
            val bingeCount = tracking.bingeCount

            // The position within the binge decides the initiation type
            if (bingeCount > 1) {
                // A bingeCount of 2 or more gives CONTINUOUS. A count of 1, 0 or less gives AUTO.
                info.initiationType = VideoEvent.InitiationType.CONTINUOUS
            } else {
                info.initiationType = VideoEvent.InitiationType.AUTO
            }
            // The playback position, elapsed seconds and binge count are read from the activity
            // right before this call, so they describe the moment the card appeared.
            controller.trackEndCardAppeared(info, mediaPosition, timeWatched, bingeCount,
                    VideoEvent.Type.ENDCARD_IN_FOCUS)
        }
    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {

        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder,
            item: Any,
                rowViewHolder: RowPresenter.ViewHolder,
                row: Row) {

            // Only clicks on ListRow rows reach the controller; clicks on any other row type are
            // ignored.
            when (row) {
                is ListRow -> {
                    // The clicked item is passed on without being checked. The controller receives
                    // a fixed initiation type and event type for every end card selection.
                    controller.onItemClicked(item, VideoEvent.InitiationType.END_CARD_CLICK,
                            VideoEvent.Type.ENDCARD_OPTION_SELECTED)
                }
            }
        }
    }

    /**
     * The host activity must implement VideoPlayerView or this cast throws. The start source comes
     * from the controller at the time of the click.
     */
    override fun onLoadVideo(videoEventInfo: VideoEventInfo, video: Video) {
        (activity as VideoPlayerView).loadVideoPlayer(videoEventInfo, video,
                controller.videoStartSource)
    }

    /**
     * Context lookups, including the density read in updateHeaderView, resolve through the host
     * activity.
     */
    override fun getContext(): Context {
        return activity
    }

    private val TAG = "ENDCARD_FRAGMENT"


    /**
     * The state monitor is told about the start only after the superclass has finished its own
     * onStart.
     */
    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
    @JvmField
    var _nr_trace: Trace? = null
}
