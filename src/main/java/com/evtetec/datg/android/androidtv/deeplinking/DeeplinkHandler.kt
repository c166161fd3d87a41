/*
 * Turns a video deeplink URI into a request for that video's player by picking an id from the URI
 * path and passing it to the show service.
 */
package com.evtetec.datg.android.androidtv.deeplinking

import android.content.Context
import android.net.Uri
import android.util.Log

import com.evtetec.datg.android.androidtv.home.service.ShowService
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer

import rx.Single

class DeeplinkHandler(val showService: ShowService, val context: Context) : DeeplinkManager {
    override fun handleVideoDeeplink(videoUri: Uri): Single<VideoPlayer> {
        // Example: path /show/video/42 gives "42", and a lone segment /42 also gives "42".
        // Anything else, such as /a/b or an empty path, yields an empty id that is still
        // requested.
        return if (videoUri.pathSegments != null) {
            // The video id is the segment that follows "video"
            val id = if (videoUri.pathSegments.size > 1 && videoUri.pathSegments[videoUri.pathSegments.lastIndex - 1] == "video") {
                videoUri.lastPathSegment
            } else if (videoUri.pathSegments.size == 1) {
                // A single segment (as in scheme://video/<id>) is the id itself.
                videoUri.lastPathSegment
            } else {
                ""
            }

            Log.d(DeeplinkManager.TAG, "Video playing from Deeplink : $id")
            // The service's Observable is turned into a Single, which errors unless exactly one
            // item is emitted.
            showService.requestVideoPlayer(id).toSingle()
        } else {
            Single.error(Oops("Video ID not available"))
        }
    }

}
