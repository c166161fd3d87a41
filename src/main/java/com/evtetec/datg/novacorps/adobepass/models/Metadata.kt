/*
 * Holds user, provider and rating metadata taken from a JSON response, and carries it between
 * components as an Android Parcelable. The JSON constructor reads its fields from a nested "data"
 * object, with the three rating fields one level deeper under "maxRating". The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.evtetec.datg.novacorps.adobepass.models

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.jsonArray
import com.evtetec.datg.novacorps.adobepass.jsonObject
import com.evtetec.datg.novacorps.adobepass.jsonString
import org.json.JSONException
import org.json.JSONObject

data class Metadata(var userId: String? = null,
                    var mvpd: String? = null,
                    var householdId: String? = null,
                    var zip: ArrayList<String> = arrayListOf(),
                    var channelId: ArrayList<String> = arrayListOf(),
                    var mpaaRating: String? = null,
                    var vchipRating: String? = null,
                    var ratingUrl: String? = null,
                    var hbaStatus: Boolean = false) : Parcelable {

    /**
     * Starts from all defaults and fills in only what the JSON supplies; hbaStatus is never read
     * here and stays false. If a JSONException is thrown partway, fields already assigned keep
     * their values and the rest keep their defaults.
     */
    constructor(json: JSONObject) : this() {
        try {
            // Everything below runs only when the data object is present; otherwise the instance
            // keeps its defaults.
            json.jsonObject(KEY_DATA)?.apply {
                userId = jsonString(KEY_USER_ID)
                mvpd = jsonString(KEY_MVPD)
                householdId = jsonString(KEY_HOUSEHOLD_ID)

                jsonObject(KEY_MAX_RATING)?.apply {
                    mpaaRating = jsonString(KEY_MPAA)
                    vchipRating = jsonString(KEY_VCHIP)
                    ratingUrl = jsonString(KEY_RATING_URL)
                }

                jsonArray(KEY_CHANNEL_ID)?.apply {
                    // For an empty array length() is 0, so the range is 0..-1 and nothing is
                    // added.
                    for (i in 0..(length() - 1)) {
                        channelId.add(optString(i))
                    }
                }

                jsonArray(KEY_ZIP)?.apply {
                    for (i in 0..(length() - 1)) {
                        zip.add(optString(i))
                    }
                }
            }
        } catch (e: JSONException) {
            Groot.error("Error parsing Metadata: ${e.message}")
        }
    }

    /**
     * The read order mirrors writeToParcel: three strings, then zip, then channelId, then three
     * rating strings, then the flag. Reordering either side would shift every later field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.createStringArrayList()!!,
        source.createStringArrayList()!!,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean
    )

    companion object {
        private const val KEY_DATA = "data"
        private const val KEY_USER_ID = "userID"
        private const val KEY_MVPD = "mvpd"
        private const val KEY_HOUSEHOLD_ID = "householdID"
        private const val KEY_CHANNEL_ID = "channelID"
        private const val KEY_ZIP = "zip"
        private const val KEY_MAX_RATING = "maxRating"
        private const val KEY_MPAA = "MPAA"
        private const val KEY_VCHIP = "VCHIP"
        private const val KEY_RATING_URL = "URL"

        @JvmField
        val CREATOR: Parcelable.Creator<Metadata> = object : Parcelable.Creator<Metadata> {
            override fun createFromParcel(source: Parcel): Metadata = Metadata(source)
            override fun newArray(size: Int): Array<Metadata?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(userId)
        writeString(mvpd)
        writeString(householdId)
        writeStringList(zip)
        writeStringList(channelId)
        writeString(mpaaRating)
        writeString(vchipRating)
        writeString(ratingUrl)
        // Written with writeValue so that the Parcel constructor can read it back with readValue
        // and cast it to Boolean.
        writeValue(hbaStatus)
    }
}
