/*
 * Models one group of ads inside an ad break, parsed from JSON or restored from a Parcel. The JSON
 * constructor turns each entry of the ad array into an Ad, keeps what Ad.filter returns, and sums
 * the durations of the kept ads into the group duration. AdBreak depends on isValid, through
 * AdGroup.filter, to drop groups that have no ads.
 */
package com.evtetec.datg.nebula.ads.model

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.nebula.config.model.BaseModel
import com.evtetec.datg.nebula.config.util.ParcelUtil
import org.json.JSONArray
import org.json.JSONObject

class AdGroup : BaseModel, Parcelable {
    var ads: List<Ad>? = null
        private set
        get() {
            return field
        }
    var label: String? = null
        private set
    var type: String? = null
        private set
    var duration: Int = 0
        private set

    /**
     * Reads ads, type, label and duration in the order writeToParcel writes them; here type comes
     * before label, unlike in the JSON constructor.
     */
    private constructor(source: Parcel) {
        ads = ParcelUtil.readParcelTypedList(source, Ad.CREATOR)
        type = source.readString()
        label = source.readString()
        duration = source.readInt()
    }

    constructor(json: JSONObject) {
        ads = jsonArray(json, KEY_AD).toList { jsonArray: JSONArray, index: Int ->
            Ad(jsonArray.getJSONObject(index))
        }
        ads = ads?.let { Ad.filter(it) }
        label = jsonString(json, KEY_LABEL)
        type = jsonString(json, KEY_TYPE)

        // Summed only when ads is non-null, otherwise duration stays 0; e.g. ads lasting 15 and 30
        // give 45.
        ads?.apply {
            val totalDuration = fold(0) { total, ad -> total + ad.duration }
            duration = totalDuration
        }
    }

    /**
     * A group is valid as soon as it holds one ad, whether or not that ad is playable.
     */
    override fun isValid(): Boolean {
        return ads?.isNotEmpty() == true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtil.writeParcelTypedList(dest, ads)
        dest.writeString(type)
        dest.writeString(label)
        dest.writeInt(duration)
    }

    /**
     * Indicates whether this [AdGroup] contains at least one [Ad] that's playable.
     */
    fun containsPlayableAd(): Boolean {
        // A null ads list gives false, as does a list with no playable ad.
        return ads?.any { it.isPlayable } == true
    }

    fun containsInteractiveAd(): Boolean {
        // Handles null the same way as containsPlayableAd: a null list or no interactive ad gives
        // false.
        return ads?.any { it.isInteractive } == true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdGroup

        // Covers the same four fields as hashCode, so keep the two in step.
        return ads == other.ads &&
                type == other.type &&
                label == other.label &&
                duration == other.duration
    }

    override fun hashCode(): Int {
        var result = ads?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + duration
        return result
    }

    override fun toString(): String {
        return "AdGroup{" +
                "ads=$ads," +
                "type=$type," +
                "label=$label," +
                "duration=$duration" +
                "}"
    }

    companion object {
        private val KEY_AD = "ad"
        private val KEY_LABEL = "label"
        private val KEY_TYPE = "type"

        @JvmField val CREATOR: Parcelable.Creator<AdGroup> = object : Parcelable.Creator<AdGroup> {
            override fun createFromParcel(source: Parcel) = AdGroup(source)
            override fun newArray(size: Int) = arrayOfNulls<AdGroup>(size)
        }

        /**
         * Keeps only the valid ad groups; returns null when none is left.
         */
        internal fun filter(adGroups: List<AdGroup>): List<AdGroup>? {
            // AdBreak stores this result directly, so a list with no valid group leaves its
            // adGroups null and the break invalid.
            val filteredList = adGroups.filter { it.isValid() }

            return when (filteredList.isEmpty()) {
                true -> null
                false -> filteredList
            }
        }
    }
}
