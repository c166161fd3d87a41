/*
 * Mutable description of one HTTP call: method, URL, optional body and headers.
 */
package com.evtetec.datg.rocket

data class Request(val type: HttpType, val url: String, var body: RequestBody? = null, var headers: MutableMap<String, String> = mutableMapOf())
