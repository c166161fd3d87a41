/*
 * Models one obligation with a namespace, an action and string arguments, filled from JSON or from
 * a Parcel. threshold is never read from JSON or from a Parcel, so it stays null unless it is set
 * directly.
 */
package com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import org.json.JSONException
import org.json.JSONObject

data class Obligation(var namespace: String? = null,
                      var action: String? = null,
                      var arguments: MutableList<String>? = null,
                      var threshold: Int? = null) : Parcelable {

    /**
     * Fields are set in the order namespace, action, arguments. If a key is missing, getString or
     * getJSONArray throws, the fields already set are kept, the rest stay null, and the error is
     * only logged.
     */
    constructor(json: JSONObject) : this() {
        try {
            namespace = json.getString(KEY_NAMESPACE)
            action = json.getString(KEY_ACTION)
            val argumentsJson = json.getJSONArray(KEY_ARGUMENTS)
            // With an empty array, arguments stays null and the safe-call add below is skipped.
            if(argumentsJson.length() > 0) {
                arguments = mutableListOf()
            }
            for (i in 0 until argumentsJson.length()) {
                arguments?.add(argumentsJson.getString(i))
            }

        } catch (e: JSONException) {
            Groot.error("Error parsing Info: ${e.message}")
        }
    }

    // threshold is not part of the parcel
    @SuppressLint("ParcelClassLoader")
    constructor(source: Parcel) : this(source.readString(), source.readString()) {
        val incomingArguments = mutableListOf<String>()
        source.readStringList(incomingArguments)
        if(incomingArguments.isNotEmpty()) {
            arguments = incomingArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(namespace)
        dest.writeString(action)
        dest.writeStringList(arguments)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Obligation> = object : Parcelable.Creator<Obligation> {
            override fun createFromParcel(source: Parcel) = Obligation(source)
            override fun newArray(size: Int) = arrayOfNulls<Obligation?>(size)
        }

        private const val KEY_NAMESPACE = "namespace"
        private const val KEY_ACTION = "action"
        private const val KEY_ARGUMENTS = "arguments"
    }
}
