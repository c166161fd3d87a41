/*
 * Converts a possibly null JSONArray into a Kotlin list, returning an empty list when the array is
 * null.
 */
package com.evtetec.datg.nebula.ads.model

import org.json.JSONArray

fun JSONArray?.toStringList() = toList { jsonArray, i -> jsonArray.getString(i) }

fun <T> JSONArray?.toList(transform: (JSONArray, Int) -> T): List<T> = if (this == null) {
    emptyList()
} else {
    (0 until this.length()).map { transform(this, it) }
}
