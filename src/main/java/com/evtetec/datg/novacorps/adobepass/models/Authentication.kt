/*
 * Holds an Adobe authentication token parsed from JSON through the null-safe readers, and decides
 * whether it has run out by comparing its expiry with the current clock.
 */
package com.evtetec.datg.novacorps.adobepass.models

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.jsonLong
import com.evtetec.datg.novacorps.adobepass.jsonString
import org.json.JSONException
import org.json.JSONObject

/**
 * An Adobe authentication token: the MVPD and user it was issued for and its expiry in epoch
 * milliseconds.
 */
data class Authentication(var mvpd: String? = null,
                          var userId: String? = null,
                          var requestor: String? = null,
                          var expires: Long? = null) {

    /**
     * A token without an expiry can't be kept, so it counts as expired.
     */
    val isExpired: Boolean
        get() = expires?.let { System.currentTimeMillis() >= it } ?: true

    /**
     * A malformed field is logged; the fields read before it are kept and the rest stay null.
     */
    constructor(json: JSONObject) : this() {
        try {
            // Missing keys give null rather than an exception, so an empty JSON object yields an
            // Authentication whose fields are all null.
            mvpd = json.jsonString(KEY_MVPD)
            requestor = json.jsonString(KEY_REQUESTOR)
            userId = json.jsonString(KEY_USER_ID)
            // expires is in epoch milliseconds: with expires 1000 and the clock at 1000 or later,
            // isExpired is true. If expires is missing it stays null, which isExpired also counts
            // as expired.
            expires = json.jsonLong(KEY_EXPIRES)
        } catch (e: JSONException) {
            Groot.error("Error parsing Authentication: ${e.message}")
        }
    }

    companion object {
        private const val KEY_MVPD = "mvpd"
        private const val KEY_REQUESTOR = "requestor"
        private const val KEY_USER_ID = "userId"
        private const val KEY_EXPIRES = "expires"
    }
}
