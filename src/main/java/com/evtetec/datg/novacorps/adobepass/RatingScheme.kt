/*
 * Gives each rating scheme its string form, so VCHIP prints as "v-chip".
 */
package com.evtetec.datg.novacorps.adobepass

/**
 * Rating schemes of the MRSS resource; toString gives the name used after "urn:".
 */
enum class RatingScheme(private val scheme: String) {
    VCHIP("v-chip");

    override fun toString() = scheme
}
