/*
 * Result of one executed request: status, URL, timing, length, optional body and headers.
 */
package com.evtetec.datg.rocket

data class Response(val code: Int, val requestUrl: String, val duration: Long, val contentLength: Long, val body: String? = null, val headers: Map<String, String>? = null)
