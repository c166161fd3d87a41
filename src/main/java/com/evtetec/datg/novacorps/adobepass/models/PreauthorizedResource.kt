/*
 * Models one resource's preauthorization result, built either from a JSON object or from a Parcel.
 * writeToParcel writes the id and then the flag, in the same order that the Parcel constructor
 * reads them back.
 */
package com.evtetec.datg.novacorps.adobepass.models

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.jsonString
import org.json.JSONException
import org.json.JSONObject

data class PreauthorizedResource(var id: String? = null,
                                 var authorized: Boolean = false) : Parcelable {

    constructor(json: JSONObject) : this() {
        try {
            id = json.jsonString(KEY_ID)
            // The flag arrives as a string: "true" in any letter case gives true, any other string
            // gives false, and a null result keeps the default false.
            authorized = json.jsonString(KEY_AUTHORIZED)?.toBoolean() ?: authorized
        } catch (e: JSONException) {
            Groot.error("Error parsing Preauthorized Resource: ${e.message}")
        }
    }

    constructor(source: Parcel) : this(
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean
    )

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_AUTHORIZED = "authorized"

        @JvmField
        val CREATOR: Parcelable.Creator<PreauthorizedResource> = object : Parcelable.Creator<PreauthorizedResource> {
            override fun createFromParcel(source: Parcel): PreauthorizedResource = PreauthorizedResource(source)
            override fun newArray(size: Int): Array<PreauthorizedResource?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeValue(authorized)
    }
}
