/*
 * Builds HTTP requests fluently and runs them as RxJava observables through a swappable client.
 * The companion's get, post, put and delete make a Rocket holding a fresh Request. The chained
 * setters edit that instance, and create wraps execution in a deferred Observable. The companion
 * also holds process-wide state: global headers merged into every request, and a default client
 * that receives cookie, cache and timeout settings.
 */
package com.evtetec.datg.rocket

import android.os.Build
import java.io.File
import rx.Observable

class Rocket private constructor() {
  /**
   * When null, create falls back to whatever defaultClient is at subscription time.
   */
  private var client: RocketClient? = null

  /**
   * Always set by build before a Rocket is returned, since the constructor is private.
   */
  internal lateinit var request: Request

  fun withClient(client: RocketClient): Rocket {
    this.client = client

    return this
  }

  fun headers(headers: Map<String, String>): Rocket {
    request.headers.putAll(headers)

    return this
  }

  fun header(key: String, value: String): Rocket {
    request.headers.put(key, value)

    return this
  }

  fun body(contents: String, bodyType: RequestBody.Type = RequestBody.Type.STRING): Rocket {
    request.body = RequestBody(contents, bodyType)

    return this
  }

  fun create(): Observable<Response> {
    // Nothing runs until subscription, and each subscriber triggers its own execute call.
    return Observable.create<Response> { subscriber ->
      try {
        // Merge order sets precedence: global headers, then the default client's headers, then
        // this request's own, so a per-request header wins. Client-level defaults come from
        // defaultClient even when withClient supplied another client.
        val combinedHeaders: MutableMap<String, String> = mutableMapOf()
        combinedHeaders.putAll(defaultHeaders)
        combinedHeaders.putAll(defaultClient.getDefaultHeaders())
        combinedHeaders.putAll(request.headers)

        // Replaces the request's map, so after subscribing the request holds the merged headers.
        request.headers = combinedHeaders

        // Use custom client if provided instead of default client
        val response = (client ?: defaultClient).execute(request)

        if (!subscriber.isUnsubscribed) {
          // Only 2xx counts as success: a 204 is emitted and completes, while a 304 or 404 reaches
          // onError as a RocketException carrying the response.
          if (response.code in 200..299) {
            subscriber.onNext(response)
            subscriber.onCompleted()
          } else {
            subscriber.onError(RocketException(request, response))
          }
        }
      } catch (exception: Exception) {
        // Any exception here, such as an IOException from execute, is wrapped together with the
        // request; nothing is signalled after unsubscription.
        if (!subscriber.isUnsubscribed)  {
          subscriber.onError(RocketRequestFailedException(request, exception))
        }
      }
    }
  }

  companion object {
    private val defaultHeaders = mutableMapOf<String, String>()
    /**
     * Replacing it affects only later calls, and cache, timeouts and cookies set on the old client
     * do not carry over.
     */
    internal var defaultClient: RocketClient = DefaultRocketClient()

    @JvmStatic
    fun getDefaultUserAgent(): String {
      // A set http-agent property wins outright; otherwise a string like "Dalvik/<vm> (Linux; U;
      // Android 8.0; MODEL Build/ID)" is built.
      val userAgentProperty = System.getProperty("http-agent")

      if (userAgentProperty != null) {
        return userAgentProperty
      }

      val result = StringBuilder(64)
      result.append("Dalvik/")
      result.append(System.getProperty("java.vm.version"))

      result.append(" (Linux; U; Android ")

      val version = Build.VERSION.RELEASE ?: "1.0"
      result.append(if (version.isNotEmpty()) version else "1.0")

      // The model is appended only on release builds.
      if (Build.VERSION.CODENAME == "REL") {
        val model = Build.MODEL

        if (model.isNotEmpty()) {
          result.append("; ")
          result.append(model)
        }
      }

      val id = Build.ID

      if (id != null && id.isNotEmpty()) {
        result.append(" Build/")
        result.append(id)
      }

      result.append(')')

      return result.toString()
    }

    @JvmStatic
    fun defaultClient(client: RocketClient) {
      defaultClient = client
    }

    @JvmStatic
    fun createCache(dir: File, size: Long) {
      defaultClient.createCache(dir, size)
    }

    @JvmStatic
    fun setTimeouts(connectTime: Long, writeTime: Long, readTime: Long) {
      defaultClient.setTimeouts(connectTime, writeTime, readTime)
    }

    fun addGlobalHeader(key: String, value: String) {
      defaultHeaders.put(key, value)
    }

    fun removeGlobalHeader(key: String) {
      defaultHeaders.remove(key)
    }

    fun addCookie(name: String, value: String, domain: String, path: String? = null, expiresAt: Long? = null) {
      defaultClient.addCookie(name, value, domain, path, expiresAt)
    }

    fun addCookie(name: String, value: String, domain: String) {
      addCookie(name, value, domain, null, null)
    }

    fun addCookie(name: String, value: String, domain: String, path: String) {
      addCookie(name, value, domain, path,null)
    }

    fun addCookie(domain: String, cookie: String) {
      defaultClient.addCookie(domain, cookie)
    }

    fun removeCookie(name: String, domain: String) {
      defaultClient.removeCookie(name, domain)
    }

    @JvmStatic
    fun get(url: String): Rocket {
      return build(HttpType.GET, url)
    }

    @JvmStatic
    fun post(url: String): Rocket {
      return build(HttpType.POST, url)
    }

    @JvmStatic
    fun put(url: String): Rocket {
      return build(HttpType.PUT, url)
    }

    @JvmStatic
    fun delete(url: String): Rocket {
      return build(HttpType.DELETE, url)
    }

    @JvmStatic
    private fun build(type: HttpType, url: String): Rocket {
      val rocket = Rocket()
      rocket.request = Request(type, url)
      return rocket
    }
  }
}
