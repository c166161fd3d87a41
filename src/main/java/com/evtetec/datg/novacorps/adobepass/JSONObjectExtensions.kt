/*
 * Adds JSONObject readers that check has and isNull before calling the throwing getters. This lets
 * the adobepass models tell an absent value, which gives null, from a malformed one, which throws.
 */
package com.evtetec.datg.novacorps.adobepass

import org.json.JSONArray
import org.json.JSONObject

// Null-safe readers for the adobepass models: a missing or JSON-null key gives null, a value of
// the wrong type throws JSONException.

fun JSONObject.jsonString(name: String): String? = if (has(name) && !isNull(name)) getString(name) else null

fun JSONObject.jsonLong(name: String): Long? = if (has(name) && !isNull(name)) getLong(name) else null

fun JSONObject.jsonObject(name: String): JSONObject? = if (has(name) && !isNull(name)) getJSONObject(name) else null

fun JSONObject.jsonArray(name: String): JSONArray? = if (has(name) && !isNull(name)) getJSONArray(name) else null
