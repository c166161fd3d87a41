/*
 * Gathers static helpers that fetch a remote JSON file, format event values, and choose a device
 * id string resource. The methods share no state, and most are marked JvmStatic so Java callers
 * can reach them without the object instance.
 */
package com.evtetec.datg.android.androidtv.util

import android.content.res.Resources
import android.os.Build

import com.evtetec.datg.android.androidtv.R
import com.evtetec.datg.groot_old.event.VideoEvent
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.json

import org.json.JSONObject

import rx.Observable

object GrootUtil {

    @JvmStatic
    fun fetchOnlineFile(url: String): Observable<JSONObject> =
                Rocket.get(url).create().json()

    @JvmStatic
    fun formatVideoPlayType(initiationType: VideoEvent.InitiationType): String {
        // The enum name is lowercased and its underscores become spaces, so END_CARD_CLICK turns
        // into "end card click".
        return initiationType.name.toLowerCase().replace('_', ' ')
    }

    @JvmStatic
    fun isAbc(): Boolean {
        return "abc".equals("djr", ignoreCase = true)
    }

    /**
     * This one is not JvmStatic, so Java callers must go through INSTANCE.
     */
    fun formatContinuousFromTo(fShowName: String,
        fVideoTrackCode: String,
        fVideoId: String,
        tShowName: String,
        tVideoTrackCode: String,
        tVideoId: String): String {
        // Values are inserted raw. For example, shows A and B give
        // "f[A]:f[ep12]:f[v1]:t[B]:t[ep13]:t[v2]".
        return "f[$fShowName]:f[$fVideoTrackCode]:f[$fVideoId]:t[$tShowName]:t[$tVideoTrackCode]:t[$tVideoId]"
    }

    @JvmStatic
    fun getDeviceID(resources: Resources): String {
        // The Build.MODEL check is nested inside this branch, so the model affects the result only
        // when the outer comparison is true.
        if ("android tv".equals("fire tv")) {
            if (Build.MODEL.contains("AFTT") || Build.MODEL.contains("AFTM")) {
                return resources.getString(R.string.device_id_fire_tv_stick)
            }
            return resources.getString(R.string.device_id_fire_tv)
        } else {
            return resources.getString(R.string.device_id_android_tv)
        }
    }

}
