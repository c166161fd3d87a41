/*
 * Parses a short media token entry into nullable fields and decodes the serialized token only when
 * asked. Nothing is decoded at parse time, so a token that cannot be decoded only shows when
 * base64DecodedToken is read.
 */
package com.evtetec.datg.novacorps.adobepass.models

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.SignatureGenerator
import com.evtetec.datg.novacorps.adobepass.jsonString
import org.json.JSONException
import org.json.JSONObject

/**
 * The short media token for one resource. Adobe sends it Base64 encoded; the entitlement request
 * takes it decoded.
 */
data class AuthorizationToken(var mvpd: String? = null,
                              var requestor: String? = null,
                              var resource: String? = null,
                              var serializedToken: String? = null) {

    /**
     * Worked out again on every read. It is null whenever SignatureGenerator.base64Decode returns
     * null; otherwise it is the decoded bytes read as UTF-8 text.
     */
    val base64DecodedToken: String?
        get() = SignatureGenerator.base64Decode(serializedToken)?.let { String(it, Charsets.UTF_8) }

    constructor(json: JSONObject) : this() {
        try {
            mvpd = json.jsonString(KEY_MVPD)
            requestor = json.jsonString(KEY_REQUESTOR)
            resource = json.jsonString(KEY_RESOURCE)
            serializedToken = json.jsonString(KEY_SERIALIZED_TOKEN)
        } catch (e: JSONException) {
            Groot.error("Error parsing Authorization Token: ${e.message}")
        }
    }

    companion object {
        private const val KEY_MVPD = "mvpd"
        private const val KEY_REQUESTOR = "requestor"
        private const val KEY_RESOURCE = "resource"
        private const val KEY_SERIALIZED_TOKEN = "serializedToken"
    }
}
