/*
 * Holds a registration code record that can be filled from a JSON object or passed between Android
 * components as a Parcel. The JSON constructor reads each key through the jsonString, jsonLong and
 * jsonObject helpers and builds a nested Info when an info object is present. The Parcel path
 * writes and reads the six fields in one fixed order, and CREATOR rebuilds instances from a Parcel
 * through the Parcel constructor.
 */
package com.evtetec.datg.novacorps.adobepass.models

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.jsonLong
import com.evtetec.datg.novacorps.adobepass.jsonObject
import com.evtetec.datg.novacorps.adobepass.jsonString
import org.json.JSONException
import org.json.JSONObject

data class RegistrationCode(
    var id: String? = null,
    var code: String? = null,
    var requestor: String? = null,
    var generated: Long? = null,
    var expires: Long? = null,
    var info: Info? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts values into the wrong fields; readValue lets a null Long or Info come back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Info::class.java.classLoader) as Info?
    )

    override fun describeContents(): Int {
        throw UnsupportedOperationException()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(code)
        writeString(requestor)
        // writeValue is used instead of writeLong so that a null timestamp stays null after the
        // round trip.
        writeValue(generated)
        writeValue(expires)
        writeValue(info)
    }

    /**
     * The keys are read one after another, so a JSONException stops parsing at that key: fields
     * set before it keep their values, the rest stay null, and the object is still created after
     * the error is logged.
     */
    internal constructor(json: JSONObject) : this() {
        try {
            id = json.jsonString(KEY_ID)
            code = json.jsonString(KEY_CODE)
            requestor = json.jsonString(KEY_REQUESTOR)
            generated = json.jsonLong(KEY_GENERATED)
            expires = json.jsonLong(KEY_EXPIRES)

            // info is only assigned when the helper returns a non-null object, so a missing key
            // leaves it null.
            json.jsonObject(KEY_INFO)?.let {
                info = Info(it)
            }
        } catch (e: JSONException) {
            Groot.error("Error parsing Registration Code: " + e.message)
        }
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_CODE = "code"
        private const val KEY_REQUESTOR = "requestor"
        private const val KEY_GENERATED = "generated"
        private const val KEY_EXPIRES = "expires"
        private const val KEY_INFO = "info"

        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationCode> = object : Parcelable.Creator<RegistrationCode> {
            override fun createFromParcel(source: Parcel): RegistrationCode = RegistrationCode(source)

            override fun newArray(size: Int): Array<RegistrationCode?> = arrayOfNulls(size)
        }
    }
}
