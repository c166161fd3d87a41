/*
 * Stateless player helpers: a position window check, thumbnail URL building from asset slice data,
 * mapping of rating codes to labels, conversion of a stream position that counts ad breaks into a
 * content position, and advertising id lookup. translateRating combines the two rating mappers and
 * tries the movie code before the TV code.
 */
package com.evtetec.datg.novacorps.player.util

import android.content.Context
import android.provider.Settings

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.walkman.model.AssetInfo
import com.evtetec.datg.walkman.model.Metadata
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import kotlin.math.floor

object Util {

    private const val TV_Y = 1
    private const val TV_Y7 = 2
    private const val TV_G = 3
    private const val TV_PG = 4
    private const val TV_14 = 5
    private const val TV_MA = 6
    private const val TV_NR = 7

    private const val MV_G = 1
    private const val MV_PG = 2
    private const val MV_PG_13 = 3
    private const val MV_R = 4
    private const val MV_NC_17 = 5
    private const val MV_X = 6
    private const val MV_NR = 7

    private const val START_REFRESH_DELTA = 200L

    /**
     * The window is inclusive with START_REFRESH_DELTA on each side, so for checkPosition 1000 any
     * currentPosition from 800 through 1200 returns true.
     */
    fun checkWithinRefreshRange(checkPosition: Int, currentPosition: Int): Boolean =
            checkPosition - START_REFRESH_DELTA <= currentPosition && currentPosition <= checkPosition + START_REFRESH_DELTA

    fun generateThumbnailUrl(millis: Int, currentMetadata: Metadata?): String {
        val info = currentMetadata?.assetInfo
        info?.let {
            // Whole seconds divided by the slice duration give the slice index. Index 26 becomes
            // hex 1A, which is left-padded to 0000001A. With no metadata or asset info the result
            // is an empty string.
            val thumbnailIndex = floor((millis / 1000 / it.sliceDuration).toDouble()).toInt()
            val hex = Integer.toHexString(thumbnailIndex).toUpperCase()
            val zeroes = "00000000".substring(hex.length)

            return it.thumbnailPrefix + zeroes + hex + ".jpg"
        }
        return ""
    }

    internal fun translateTVRating(tvRating: Int, flags: Int): String {
        // Flags only matter for TV-Y7, which gets the FV suffix when flags equals 4.
        val hasFV = flags != -1 && flags == 4

        return when (tvRating) {
            TV_Y -> "TV-Y"
            TV_Y7 -> if (hasFV) "TV-Y7-FV" else "TV-Y7"
            TV_G -> "TV-G"
            TV_PG -> "TV-PG"
            TV_14 -> "TV-14"
            TV_MA -> "TV-MA"
            TV_NR -> "NR"
            else -> "N/A"
        }
    }

    internal fun translateMovieRating(movieRating: Int): String {
        return when (movieRating) {
            MV_G -> "G"
            MV_PG -> "PG"
            MV_PG_13 -> "PG-13"
            MV_R -> "R"
            MV_NC_17 -> "NC-17"
            MV_X -> "X"
            MV_NR -> "NR"
            else -> "N/A"
        }
    }

    internal fun translateRating(assetInfo: AssetInfo?): String {
        // A null asset or a missing code becomes -1 and maps to N/A, so the TV rating is tried
        // next. That gives N/A again if it is missing too.
        val movieRating = translateMovieRating(assetInfo?.movieRating ?: -1)
        return if ("N/A" == movieRating)
            translateTVRating(assetInfo?.tvRating ?: -1, assetInfo?.ratingFlags ?: -1)
        else movieRating
    }

    fun getContentPositionFromStreamPosition(adBreaks: List<AdBreak>?, streamPosition: Int): Int {
        return if (adBreaks == null || adBreaks.isEmpty())
            streamPosition
        else {
            var contentPosition = streamPosition
            for (adBreak in adBreaks) {
                // The loop stops at the first break that starts after the position, so breaks must
                // be sorted by start. Breaks already passed subtract their full duration, and the
                // break being played subtracts only its elapsed part. For breaks [0,30) and
                // [100,130) of duration 30 and stream position 115, the result is 115 - 30 - 15 =
                // 70.
                if (streamPosition < adBreak.start) {
                    break
                } else if (streamPosition >= adBreak.end) {
                    contentPosition -= adBreak.duration
                } else {
                    contentPosition -= (streamPosition - adBreak.start)
                }
            }
            Math.max(contentPosition, 0)
        }
    }

    fun getAdvertisingId(context: Context): String = when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
        ConnectionResult.SUCCESS,
        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> {
            // This call blocks and must not run on the main thread; a null info yields an empty
            // string.
            val adInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(context)
            adInfo?.let { it.id } ?: ""
        }
        else -> {
            // Without Google Play services (e.g. Kindle) the id is read from the secure settings
            try {
                // The id is returned only when the limit setting reads 0. A missing limit setting
                // also gives an empty string.
                if (Settings.Secure.getInt(context.contentResolver, "limit_ad_tracking") == 0) {
                    Settings.Secure.getString(context.contentResolver, "advertising_id")
                } else ""
            } catch (e: Settings.SettingNotFoundException) {
                Groot.warn("AdParams", "Not able to retrieve advertising Id for Kindle.")
                ""
            }
        }
    }
}
