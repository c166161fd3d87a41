/*
 * Parses one advice entry from JSON and carries it across a Parcel as three nullable strings. Both
 * the JSON and the Parcel constructors start from the all-null primary constructor.
 */
package com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import org.json.JSONException
import org.json.JSONObject

/**
 * One piece of advice from a session evaluation: the rule it comes from and the attribute and
 * value it names.
 */
data class Advice(var rule: String? = null,
                  var attribute: String? = null,
                  var value: String? = null) : Parcelable {

    constructor(json: JSONObject) : this() {
        try {
            // getString throws on a missing key. Because the fields are filled in order, a failure
            // leaves that field and the ones after it null, and the error is logged.
            rule = json.getString(KEY_RULE)
            attribute = json.getString(KEY_ATTRIBUTE)
            value = json.getString(KEY_VALUE)
        } catch (e: JSONException) {
            Groot.error("Error parsing Advice: ${e.message}")
        }
    }

    @SuppressLint("ParcelClassLoader")
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rule)
        dest.writeString(attribute)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Advice> = object : Parcelable.Creator<Advice> {
            override fun createFromParcel(source: Parcel) = Advice(source)
            override fun newArray(size: Int) = arrayOfNulls<Advice?>(size)
        }

        private const val KEY_RULE = "rule"
        private const val KEY_ATTRIBUTE = "attribute"
        private const val KEY_VALUE = "value"
    }
}
