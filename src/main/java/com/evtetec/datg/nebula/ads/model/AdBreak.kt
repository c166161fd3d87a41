/*
 * Models one ad break, parsed from a JSON object or restored from a Parcel. The JSON constructor
 * builds its groups through AdGroup and drops the invalid ones. It then derives start, end and
 * duration in one of two ways, depending on whether a time position is given. The parcel
 * constructor and writeToParcel must handle the fields in exactly the same order. The two flags
 * and the transaction id are set by callers after parsing, and they take part in equals, hashCode
 * and the parcel like every other field.
 */
package com.evtetec.datg.nebula.ads.model

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.nebula.config.model.BaseModel
import com.evtetec.datg.nebula.config.util.ParcelUtil
import org.json.JSONObject

class AdBreak : BaseModel, Parcelable {
    var adGroups: List<AdGroup>? = null
        private set
    var type: String? = null
        private set
    var index: Int = 0
        private set
    var start: Int = 0
        private set
    var end: Int = 0
        private set
    var duration: Int = 0
        private set
    /**
     * No constructor reads this from JSON; it stays false until a caller sets it, and it is kept
     * across the parcel.
     */
    var hasBeenWatched: Boolean = false

    var adEventStarted: Boolean = false
    /**
     * Not read from the json response; it is set from outside.
     */
    var transactionId: String? = null
    var analyticsTrackers: List<AnalyticsTracker>? = null
        private set
    var id: String? = null
        private set

    /**
     * Reads fields in the order writeToParcel writes them; each boolean comes back from a single
     * byte, where any non-zero byte means true.
     */
    private constructor(source: Parcel) {
        adGroups = ParcelUtil.readParcelTypedList(source, AdGroup.CREATOR)
        type = source.readString()
        index = source.readInt()
        start = source.readInt()
        end = source.readInt()
        duration = source.readInt()
        hasBeenWatched = source.readByte().toInt() != 0
        adEventStarted = source.readByte().toInt() != 0
        id = source.readString()
        transactionId = source.readString()
        analyticsTrackers = ParcelUtil.readParcelTypedList(source, AnalyticsTracker.CREATOR)
    }

    constructor(json: JSONObject) {
        id = jsonString(json, KEY_ID)
        adGroups =
                getTypedListFromJsonArray(jsonArray(json, KEY_AD_GROUP), AdGroup::class.java)
        // AdGroup.filter returns null rather than an empty list when no group is valid, so a break
        // whose groups are all invalid gets null adGroups, fails isValid and reports isEmpty.
        adGroups = adGroups?.let { AdGroup.filter(it) }
        type = jsonString(json, KEY_TYPE)
        index = jsonInt(json, KEY_NUM)

        // Trackers are read only when both the analytics object and its tracker array are present;
        // otherwise analyticsTrackers stays null.
        jsonObject(json, KEY_ANALYTICS)?.also { adBreakAnalytics ->
            adBreakAnalytics.optJSONArray(KEY_TRACKER)?.also { analyticsTrackersArray ->
                analyticsTrackers = getTypedListFromJsonArray(analyticsTrackersArray,
                        AnalyticsTracker::class.java)
            }
        }

        // A present, non-null time position wins over start and end: timePosition 30 gives start
        // 30000, end stays 0, and duration is the plain, unscaled sum of the group durations.
        if (json.has(KEY_TIME_POSITION) && !json.isNull(KEY_TIME_POSITION)) {
            start = jsonInt(json, KEY_TIME_POSITION) * 1000
            adGroups?.also { list ->
                duration = list.fold(0) { total, next -> total + next.duration }
            }
        }
        else {
            // Both bounds are scaled by 1000 and duration is their difference, e.g. start 10 and
            // end 40 give 10000, 40000 and duration 30000; with null adGroups duration stays 0.
            start = jsonInt(json, KEY_START) * 1000
            end = jsonInt(json, KEY_END) * 1000

            if (adGroups != null) {
                duration = end - start
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must match the parcel constructor field for field, so a new field has to go in at the same
     * position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtil.writeParcelTypedList(dest, adGroups)
        dest.writeString(type)
        dest.writeInt(index)
        dest.writeInt(start)
        dest.writeInt(end)
        dest.writeInt(duration)
        dest.writeByte((if (hasBeenWatched) 1 else 0).toByte())
        dest.writeByte((if (adEventStarted) 1 else 0).toByte())
        dest.writeString(id)
        dest.writeString(transactionId)
        ParcelUtil.writeParcelTypedList(dest, analyticsTrackers)
    }

    /**
     * Use this to check if an [AdBreak] can be discarded or cannot be played.
     *
     * @return true if empty or cannot be played, false otherwise.
     */
    fun isEmpty(): Boolean {
        // A break with no groups left after filtering has nothing to play.
        val localAdGroups = adGroups ?: return true

        // True only when no group holds an ad whose isPlayable is true.
        return !localAdGroups.any { it.ads?.any { ad -> ad.isPlayable } as Boolean }
    }

    /**
     * Use this to check if an [AdBreak] can be used.
     *
     * @return true if the start is not negative and there is at least one ad group, false otherwise.
     */
    override fun isValid() = start >= 0 && adGroups?.isNotEmpty() == true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdBreak

        // Compares the same eleven fields that hashCode mixes, the caller-set flags and
        // transaction id included; a field added here must also be added there.
        return id == other.id &&
                adGroups == other.adGroups &&
                type == other.type &&
                index == other.index &&
                start == other.start &&
                end == other.end &&
                duration == other.duration &&
                hasBeenWatched == other.hasBeenWatched &&
                adEventStarted == other.adEventStarted &&
                analyticsTrackers == other.analyticsTrackers &&
                transactionId == other.transactionId
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (adGroups?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + start
        result = 31 * result + end
        result = 31 * result + duration
        result = 31 * result + hasBeenWatched.hashCode()
        result = 31 * result + adEventStarted.hashCode()
        result = 31 * result + (transactionId?.hashCode() ?: 0)
        result = 31 * result + (analyticsTrackers?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "AdBreak{" +
            "id=$id," +
            "adGroups=$adGroups," +
            "type=$type," +
            "index=$index," +
            "start=$start," +
            "end=$end," +
            "duration=$duration," +
            "hasBeenWatched=$hasBeenWatched," +
            "adEventStarted=$adEventStarted," +
            "transactionId=$transactionId," +
            "analyticsTrackers=$analyticsTrackers" +
            "}"

    companion object {
        private val KEY_AD_GROUP = "adgroup"
        private val KEY_TYPE = "type"
        private val KEY_NUM = "num"
        private val KEY_ANALYTICS = "analytics"
        private val KEY_TIME_POSITION = "timePosition"
        private val KEY_TRACKER = "tracker"
        private val KEY_START = "start"
        private val KEY_END = "end"
        private val KEY_ID = "id"

        @JvmField val CREATOR: Parcelable.Creator<AdBreak> = object : Parcelable.Creator<AdBreak> {
            override fun createFromParcel(source: Parcel) = AdBreak(source)
            override fun newArray(size: Int) = arrayOfNulls<AdBreak>(size)
        }

        /**
         * Keeps only the valid ad breaks.
         */
        @JvmStatic
        fun filter(adBreaks: List<AdBreak>): List<AdBreak> {
            // Checks only start and group count, not whether any ad is playable; isEmpty covers
            // that.
            return adBreaks.filter { it.isValid() }
        }
    }
}
