/*
 * Contract a transport must meet for Rocket: turning a Request into a Response, plus cache,
 * timeout, cookie and default-header handling. The header helpers edit the map getDefaultHeaders
 * returns, so they only take effect if that map is shared.
 */
package com.evtetec.datg.rocket

import java.io.File
import java.io.IOException

interface RocketClient {
  @Throws(IOException::class) fun execute(request: Request): Response
  fun createCache(dir: File, size: Long)
  fun setTimeouts(connectTime: Long, writeTime: Long, readTime: Long)
  fun getDefaultHeaders(): MutableMap<String, String>
  fun cancel(request: Request)

  fun addCookie(name: String, value: String, domain: String, path: String? = null, expiresAt: Long? = null)
  fun addCookie(name: String, value: String)
  fun removeCookie(name: String, domain: String): Boolean

  fun addDefaultHeader(key: String, value: String) {
    getDefaultHeaders().put(key, value)
  }

  fun removeDefaultHeader(key: String) {
    getDefaultHeaders().remove(key)
  }
}
