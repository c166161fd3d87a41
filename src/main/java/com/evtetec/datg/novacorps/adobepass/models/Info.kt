/*
 * Carries device and app identifiers plus a registration URL, filled from JSON, read from a Parcel
 * or set directly. The six fields travel through a Parcel as plain strings in a fixed order.
 * Adding or reordering a field therefore means changing writeToParcel and the Parcel constructor
 * together.
 */
package com.evtetec.datg.novacorps.adobepass.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.jsonString
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * Model class to hold the device and app info fields
 *
 */
data class Info (var deviceId: String? = null,
            var deviceType: String? = null,
            var deviceUser: String? = null,
            var appId: String? = null,
            var appVersion: String? = null,
            var registrationUrl: String? = null) : Parcelable {

    constructor(json: JSONObject) : this() {
        // If a JSONException escapes, the fields read before it keep their values, the later ones
        // stay null, and the error is only logged.
        try {
            deviceId = json.jsonString(KEY_DEVICE_ID)
            deviceType = json.jsonString(KEY_DEVICE_TYPE)
            deviceUser = json.jsonString(KEY_DEVICE_USER)
            appId = json.jsonString(KEY_APP_ID)
            appVersion = json.jsonString(KEY_APP_VERSION)
            registrationUrl = json.jsonString(KEY_REGISTRATION_URL)

        } catch (e: JSONException) {
            Groot.error("Error parsing Info: ${e.message}")
        }
    }

    @SuppressLint("ParcelClassLoader")
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(),
            source.readString(), source.readString(), source.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId)
        dest.writeString(deviceType)
        dest.writeString(deviceUser)
        dest.writeString(appId)
        dest.writeString(appVersion)
        dest.writeString(registrationUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Info> = object : Parcelable.Creator<Info> {
            override fun createFromParcel(source: Parcel) = Info(source)
            override fun newArray(size: Int) = arrayOfNulls<Info?>(size)
        }

        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_DEVICE_TYPE = "deviceType"
        private const val KEY_DEVICE_USER = "deviceUser"
        private const val KEY_APP_ID = "appId"
        private const val KEY_APP_VERSION = "appVersion"
        /**
         * The JSON key is spelled registrationURL, with capital letters, unlike the property name.
         */
        private const val KEY_REGISTRATION_URL = "registrationURL"
    }
}
