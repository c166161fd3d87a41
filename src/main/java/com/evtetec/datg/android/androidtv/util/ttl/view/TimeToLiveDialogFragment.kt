/*
 * Shows the expired-sign-in alert and, on the user's choice, calls back into a TimeToLiveView.
 * newInstance packs the destination screen, video and event info into the fragment's arguments.
 * onCreateDialog reads them back and passes them unchanged to startActivation.
 */
package com.evtetec.datg.android.androidtv.util.ttl.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

import com.evtetec.datg.android.androidtv.R
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo
import com.evtetec.datg.nebula.pluto.model.Video

/**
 * Tells the user their sign-in has expired; sign in hands the destination on to the hosting
 * TimeToLiveView's activation, continue goes on without it.
 */
class TimeToLiveDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // arguments is only set by newInstance, so building the fragment any other way leaves it
        // null and this line throws.
        val destination = arguments.getSerializable(DESTINATION_SCREEN) as ActivationViewController.DestinationScreen
        val video = arguments.getParcelable<Video>(VIDEO)
        val videoEventInfo = arguments.getParcelable<VideoEventInfo>(VIDEO_EVENT_INFO)
        // A target fragment, when set, receives the callbacks ahead of the activity. Whichever one
        // is used must implement TimeToLiveView, or the cast throws.
        val ttlView = (targetFragment ?: activity) as TimeToLiveView
        return AlertDialog.Builder(activity)
                .setMessage(R.string.ttl_message)
                .setPositiveButton(R.string.ttl_sign_in) { _, _ -> ttlView.startActivation(destination, video, videoEventInfo) }
                .setNegativeButton(R.string.ttl_continue) { _, _ -> ttlView.continueWithoutActivation() }
                .create()
    }

    /**
     * Keeping the argument keys private leaves newInstance as the only way to fill them. Because
     * fragment arguments survive recreation, the values come back after a configuration change.
     */
    companion object {
        private const val DESTINATION_SCREEN = "DESTINATION_SCREEN"
        private const val VIDEO = "VIDEO"
        private const val VIDEO_EVENT_INFO = "VIDEO_EVENT_INFO"

        fun newInstance(destinationScreen: ActivationViewController.DestinationScreen, video: Video?,
                        videoEventInfo: VideoEventInfo?): TimeToLiveDialogFragment {
            val arguments = Bundle()
            arguments.putSerializable(DESTINATION_SCREEN, destinationScreen)
            arguments.putParcelable(VIDEO, video)
            arguments.putParcelable(VIDEO_EVENT_INFO, videoEventInfo)
            val fragment = TimeToLiveDialogFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
