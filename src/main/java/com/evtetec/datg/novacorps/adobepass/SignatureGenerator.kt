/*
 * Computes an HMAC-SHA1 of a string under a string key and returns it as Base64 text, and offers
 * Base64 encode and decode helpers. The helpers log failures and return null, while
 * generateSignature logs and then rethrows.
 */
package com.evtetec.datg.novacorps.adobepass

import android.util.Base64

import com.evtetec.datg.groot.Groot

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Generates HMAC SHA1 signatures and handles their Base64 encoding
 */
object SignatureGenerator {

    private val signatureAlgorithm = "HmacSHA1"

    fun generateSignature(key: String, inData: String):String? {
        try {

            // Kotlin's toByteArray defaults to UTF-8, so the same key and data text always yield
            // the same signature bytes.
            val signingKey = SecretKeySpec(key.toByteArray(), signatureAlgorithm)
            val mac = Mac.getInstance(signatureAlgorithm)
            mac.init(signingKey)

            val rawHmac = mac.doFinal(inData.toByteArray())

            // The 20-byte SHA1 digest becomes 28 Base64 characters.
            return base64Encode(rawHmac)
        } catch (e: Exception) {
            Groot.error("SignatureGenerator: error generating signature " + e.message)
            throw e
        }

    }

    fun base64Encode(inData: ByteArray?): String? {
        var result: String? = null
        try {
            // NO_WRAP keeps the output on one line with no trailing newline, and a null input
            // leaves result null.
            inData?.let { result = String(Base64.encode(inData, Base64.NO_WRAP)) }
        } catch (e: java.lang.Exception) {
            Groot.error("SignatureGenerator: error on base64 encode " + e.message)
        }
        return result
    }

    fun base64Decode(inData: String?): ByteArray? {
        var data: ByteArray? = null
        try {
            // Malformed Base64 is logged and yields null instead of throwing.
            inData?.let { data = Base64.decode(inData.toByteArray(), Base64.NO_WRAP) }
        } catch (e: Exception) {
            Groot.error("SignatureGenerator: error on base64 decode " + e.message)
        }
        return data
    }

}
