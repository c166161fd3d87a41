/*
 * Holds the tracking data for one vendor: five string lists read from the keys starts,
 * firstquartiles, mids, thirdquartiles and completes, plus a list of Click entries. An instance is
 * built from a JSON object through BaseModel helpers and the toStringList extension, or from a
 * Parcel through CREATOR. writeToParcel writes the fields in the same order that the Parcel
 * constructor reads them back. The property setters are private, so only the constructors assign
 * the fields.
 */
package com.evtetec.datg.nebula.ads.model

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.nebula.config.model.BaseModel
import com.evtetec.datg.nebula.config.util.ParcelUtil
import org.json.JSONObject

class AnalyticsTracker : BaseModel, Parcelable {
    var vendor: String? = null
        private set
    var startBeacons: List<String>? = null
        private set
    var firstQuartileBeacons: List<String>? = null
        private set
    var midPointBeacons: List<String>? = null
        private set
    var thirdQuartileBeacons: List<String>? = null
        private set
    var completesBeacons: List<String>? = null
        private set
    var clicks: List<Click>? = null
        private set

    companion object {
        /**
         * These five keys are public, unlike the clicks and vendor keys, so code outside this
         * class can refer to them.
         */
        const val KEY_STARTS = "starts"
        const val KEY_FIRST_QUARTILES = "firstquartiles"
        const val KEY_MIDS = "mids"
        const val KEY_THIRD_QUARTILES = "thirdquartiles"
        const val KEY_COMPLETES = "completes"
        private const val KEY_CLICKS = "clicks"
        private const val KEY_VENDOR = "vendor"

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsTracker> = object : Parcelable.Creator<AnalyticsTracker> {
            override fun createFromParcel(source: Parcel): AnalyticsTracker {
                return AnalyticsTracker(source)
            }

            override fun newArray(size: Int): Array<AnalyticsTracker?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(json: JSONObject) {
        vendor = jsonString(json, KEY_VENDOR)
        // toStringList turns a null array into an empty list, so each beacon list is non-null
        // after JSON construction even when jsonArray finds nothing for its key.
        startBeacons = jsonArray(json, KEY_STARTS).toStringList()
        firstQuartileBeacons = jsonArray(json, KEY_FIRST_QUARTILES).toStringList()
        midPointBeacons = jsonArray(json, KEY_MIDS).toStringList()
        thirdQuartileBeacons = jsonArray(json, KEY_THIRD_QUARTILES).toStringList()
        completesBeacons = jsonArray(json, KEY_COMPLETES).toStringList()
        // Unlike the beacon lists, clicks is assigned only when the array is present, so a missing
        // clicks key leaves it null.
        jsonArray(json, KEY_CLICKS)?.run {
            clicks = getTypedListFromJsonArray(this, Click::class.java)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: vendor, then the five
     * beacon lists from starts through completes, then clicks. Reordering either side misaligns
     * every read that follows.
     */
    private constructor(parcel: Parcel) {
        vendor = parcel.readString()
        startBeacons = ParcelUtil.readParcelList(parcel, ArrayList::class.java.classLoader)
        firstQuartileBeacons = ParcelUtil.readParcelList(parcel, ArrayList::class.java.classLoader)
        midPointBeacons = ParcelUtil.readParcelList(parcel, ArrayList::class.java.classLoader)
        thirdQuartileBeacons = ParcelUtil.readParcelList(parcel, ArrayList::class.java.classLoader)
        completesBeacons = ParcelUtil.readParcelList(parcel, ArrayList::class.java.classLoader)
        clicks = ParcelUtil.readParcelTypedList(parcel, Click.CREATOR)
    }

    /**
     * Zero means the flattened data contains no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vendor)
        ParcelUtil.writeParcelList(dest, startBeacons)
        ParcelUtil.writeParcelList(dest, firstQuartileBeacons)
        ParcelUtil.writeParcelList(dest, midPointBeacons)
        ParcelUtil.writeParcelList(dest, thirdQuartileBeacons)
        ParcelUtil.writeParcelList(dest, completesBeacons)
        ParcelUtil.writeParcelTypedList(dest, clicks)
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain
     * AnalyticsTracker. A null list and an empty list count as different.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other?.javaClass != javaClass -> false
        vendor != (other as AnalyticsTracker).vendor -> false
        startBeacons != other.startBeacons -> false
        firstQuartileBeacons != other.firstQuartileBeacons -> false
        midPointBeacons != other.midPointBeacons -> false
        thirdQuartileBeacons != other.thirdQuartileBeacons -> false
        completesBeacons != other.completesBeacons -> false
        clicks != other.clicks -> false
        else -> true
    }

    /**
     * Combines the same seven fields as equals, using a multiplier of 31 and 0 for null, so equal
     * objects get equal hashes. With every field null, the result is 0.
     */
    override fun hashCode(): Int {
        var result = vendor?.hashCode() ?: 0
        result = 31 * result + (startBeacons?.hashCode() ?: 0)
        result = 31 * result + (firstQuartileBeacons?.hashCode() ?: 0)
        result = 31 * result + (midPointBeacons?.hashCode() ?: 0)
        result = 31 * result + (thirdQuartileBeacons?.hashCode() ?: 0)
        result = 31 * result + (completesBeacons?.hashCode() ?: 0)
        result = 31 * result + (clicks?.hashCode() ?: 0)
        return result
    }

    /**
     * Vendor is printed without quotes, while each list is wrapped in single quotes.
     */
    override fun toString(): String {
        return "AnalyticsTracker{" +
                "vendor=" + vendor + "," +
                "startBeacons='" + startBeacons + "'," +
                "firstQuartileBeacons='" + firstQuartileBeacons + "'," +
                "midPointBeacons='" + midPointBeacons + "'," +
                "thirdQuartileBeacons='" + thirdQuartileBeacons + "'," +
                "completesBeacons='" + completesBeacons + "'," +
                "clicks='" + clicks + "'" +
                "}"
    }
}
