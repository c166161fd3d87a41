package com.evtetec.datg.nebula.config

import android.support.v4.util.ArrayMap

/**
 * Maps a matcher in the url with a value
 */
fun String?.urlMap(map: ArrayMap<String, String>): String? {
    // Entries replace in the map's iteration order, so a value containing another key may be
    // replaced again.
    var mappedString = this
    map.entries.map {
        mappedString = mappedString?.replace(it.key, it.value)
    }
    return mappedString
}

/**
 * Appends the brand and device url encoded parameters
 */
fun String?.appendBrandAndDevice(brand: String?, device: String?): String? {
    return if (brand != null && device != null) {
        // With no existing params, the result starts without a leading "&", e.g.
        // "brand=b&device=d".
        this?.let { "${it}&brand=${brand}&device=${device}" } ?: "brand=${brand}&device=${device}"
    } else {
        this
    }
}
