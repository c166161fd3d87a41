/*
 * Parses Adobe's authorize answer into four nullable fields through the null-safe readers. Unlike
 * Authentication, it has no expiry check of its own.
 */
package com.evtetec.datg.novacorps.adobepass.models

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.jsonLong
import com.evtetec.datg.novacorps.adobepass.jsonString
import org.json.JSONException
import org.json.JSONObject

/**
 * Adobe's answer to an authorize request: the resource it grants and until when.
 */
data class Authorization(var mvpd: String? = null,
                         var requestor: String? = null,
                         var resource: String? = null,
                         var expires: Long? = null) {

    constructor(json: JSONObject) : this() {
        // An absent key leaves its field null. A value of the wrong type throws, is logged, and
        // leaves that field and the ones after it null.
        try {
            mvpd = json.jsonString(KEY_MVPD)
            requestor = json.jsonString(KEY_REQUESTOR)
            resource = json.jsonString(KEY_RESOURCE)
            expires = json.jsonLong(KEY_EXPIRES)
        } catch (e: JSONException) {
            Groot.error("Error parsing Authorization: ${e.message}")
        }
    }

    companion object {
        private const val KEY_MVPD = "mvpd"
        private const val KEY_REQUESTOR = "requestor"
        private const val KEY_RESOURCE = "resource"
        private const val KEY_EXPIRES = "expires"
    }
}
