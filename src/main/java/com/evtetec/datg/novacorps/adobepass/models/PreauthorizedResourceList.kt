/*
 * Wraps a list of PreauthorizedResource entries, filled either from the JSON "resources" array or
 * from a Parcel. Each array element is passed to the PreauthorizedResource JSON constructor. The
 * Parcel form depends on writeTypedList and createTypedArrayList both using the element type's
 * CREATOR.
 */
package com.evtetec.datg.novacorps.adobepass.models

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.jsonArray
import org.json.JSONException
import org.json.JSONObject

data class PreauthorizedResourceList(var resources: ArrayList<PreauthorizedResource> = arrayListOf()) : Parcelable {

    constructor(json: JSONObject) : this() {
        try {
            json.jsonArray(KEY_RESOURCES)?.let {
                // An empty array gives the range 0..-1 and leaves the list empty; when jsonArray
                // returns null, the loop is skipped entirely.
                for (i in 0..(it.length() - 1)) {
                    resources.add(PreauthorizedResource(it.optJSONObject(i)))
                }
            }
        } catch (e: JSONException) {
            Groot.error("Error parsing Preauthorized Resource List: ${e.message}")
        }
    }

    /**
     * Pairs with writeTypedList in writeToParcel, rebuilding each element through
     * PreauthorizedResource.CREATOR.
     */
    constructor(source: Parcel) : this(source.createTypedArrayList(PreauthorizedResource.CREATOR)!!)

    companion object {
        private const val KEY_RESOURCES = "resources"

        @JvmField
        val CREATOR: Parcelable.Creator<PreauthorizedResourceList> = object : Parcelable.Creator<PreauthorizedResourceList> {
            override fun createFromParcel(source: Parcel): PreauthorizedResourceList = PreauthorizedResourceList(source)
            override fun newArray(size: Int): Array<PreauthorizedResourceList?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeTypedList(resources)
}
