/*
 * Runs HTTP requests on one shared OkHttp client: each Request becomes an OkHttp call, and the
 * reply becomes a Response holding the status, body text, lowercased headers and elapsed time.
 * createCache and setTimeouts do not change the client in place; they replace it with a rebuilt
 * copy, and later execute calls use that copy. Cookies live in the nested jar, which OkHttp reads
 * before each request and fills from each response. The cookie methods reach the jar through the
 * client and throw if the client's jar is of another type. cancel finds a call by the Request it
 * was tagged with.
 */
package com.evtetec.datg.rocket

import okhttp3.Cache
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

class DefaultRocketClient : RocketClient {

    /**
     * Returned by reference from getDefaultHeaders, so callers edit this map in place.
     */
    private val defaultHeaders: MutableMap<String, String> = mutableMapOf()

    override fun getDefaultHeaders(): MutableMap<String, String> = defaultHeaders

    /**
     * newBuilder copies the existing settings, cookie jar included, so stored cookies survive
     * createCache and setTimeouts.
     */
    internal var client: OkHttpClient = OkHttpClient.Builder()
            .cookieJar(DefaultCookeJar())
            .build()

    companion object {

        // Plain STRING bodies are sent as markdown text. The when is exhaustive over the enum, so
        // adding a body type requires a new branch here.
        internal fun parseMediaType(bodyType: RequestBody.Type): MediaType? {
            return when (bodyType) {
                RequestBody.Type.STRING -> MediaType.parse("text/x-markdown; charset=utf-8")
                RequestBody.Type.JSON -> MediaType.parse("application/json; charset=utf-8")
                RequestBody.Type.XML -> MediaType.parse("application/xml; charset=utf-8")
                RequestBody.Type.URL_ENCODED -> MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")
            }
        }
    }

    override fun execute(request: Request): Response {
        // The request is used as the tag so cancel() can find the matching call
        val builder = okhttp3.Request.Builder().url(request.url).tag(request)
        when (request.type) {
            HttpType.POST -> {
                // POST and PUT require a body; a request of these types with a null body throws
                // at the !! here.
                val mediaType = parseMediaType(request.body?.bodyType!!)
                builder.post(okhttp3.RequestBody.create(mediaType, request.body?.contents))

            }
            HttpType.PUT -> {
                val mediaType = parseMediaType(request.body?.bodyType!!)
                builder.put(okhttp3.RequestBody.create(mediaType, request.body?.contents))
            }
            // DELETE may go out with or without a body, unlike POST and PUT.
            HttpType.DELETE -> {
                if (request.body == null) {
                    builder.delete()
                } else {
                    val mediaType = parseMediaType(request.body?.bodyType!!)
                    builder.delete(okhttp3.RequestBody.create(mediaType, request.body?.contents))
                }
            }
            // The builder's default method is GET, so nothing needs to be set.
            HttpType.GET -> {
            }
        }

        // header() replaces any earlier value under the same name, so each key sends a single
        // header.
        for (entry in request.headers.entries) {
            builder.header(entry.key, entry.value)
        }

        val call = client.newCall(builder.build())
        // Synchronous: this blocks the calling thread and throws IOException on network failure or
        // after cancel().
        val rawResponse = call.execute()
        // bytes() reads the whole body into memory. A missing body yields a null body text and a
        // size of 0.
        rawResponse.body()?.bytes().let {
            // String(bytes) decodes with the platform default charset, not the charset the
            // response declares.
            val body = it?.let { String(it) }
            val headers = mutableMapOf<String, String>()

            for (entry in rawResponse.headers().toMultimap().entries) {
                val key = entry.key
                for (value in entry.value) {
                    // Each assignment overwrites the last, so only the final value of a repeated
                    // header is kept; two Set-Cookie headers "a" and "b" leave "set-cookie" ->
                    // "b".
                    headers[key.toLowerCase()] = value
                }
            }
            // Milliseconds between OkHttp's recorded send time and receive time.
            val time = rawResponse.receivedResponseAtMillis() - rawResponse.sentRequestAtMillis()
            return Response(rawResponse.code(), request.url, time, it?.size?.toLong() ?: 0, body, headers)
        }
    }

    override fun cancel(request: Request) {
        // Tags are compared with ==, so matching depends on Request's equals. A cancelled call
        // makes its blocked execute throw.
        client.dispatcher().queuedCalls().find { it.request().tag() == request }?.let {
            it.cancel()
        }

        client.dispatcher().runningCalls().find { it.request().tag() == request }?.let {
            it.cancel()
        }
    }

    override fun createCache(dir: File, size: Long) {
        client = client.newBuilder().cache(Cache(dir, size)).build()
    }

    override fun setTimeouts(connectTime: Long, writeTime: Long, readTime: Long) {
        client = client.newBuilder()
            .connectTimeout(connectTime, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTime, TimeUnit.MILLISECONDS)
            .readTimeout(readTime, TimeUnit.MILLISECONDS)
            .build()
    }

    override fun addCookie(name: String, value: String, domain: String, path: String?, expiresAt: Long?) {
        (client.cookieJar() as? DefaultCookeJar)?.addCookie(name, value, domain, path, expiresAt)
            ?: throw UnsupportedOperationException("CookieJar is not an instance of DefaultCookieJar")
    }

    override fun addCookie(domain: String, cookie: String) {
        (client.cookieJar() as? DefaultCookeJar)?.apply {
            val c = Cookie.parse(HttpUrl.parse(domain), cookie)!!
            addCookie(c.name(), c.value(), c.domain(), c.path(), c.expiresAt())
        } ?: throw UnsupportedOperationException("CookieJar is not an instance of DefaultCookieJar")
    }

    override fun removeCookie(name: String, domain: String): Boolean {
        return (client.cookieJar() as? DefaultCookeJar)?.removeCookie(name, domain)
            ?: throw UnsupportedOperationException("CookieJar is not an instance of DefaultCookieJar")
    }

    /**
     * A plain HashSet; at most one cookie per name, domain and path is kept by removing any match
     * before each add.
     */
    class DefaultCookeJar : CookieJar {

        internal var cookies: HashSet<Cookie> = HashSet()

        fun isCookieExpired(cookie: Cookie): Boolean = cookie.expiresAt() < System.currentTimeMillis()

        /**
         * Cookie.Builder.domain expects a bare host. Without an explicit path, the cookie uses
         * OkHttp's default path.
         */
        fun addCookie(name: String, value: String, domain: String, path: String? = null, expiresAt: Long? = null) {
            val builder = Cookie.Builder()
                    .domain(domain)
                    .name(name)
                    .value(value)

            if (path != null) {
                builder.path(path)
            }

            if (expiresAt != null) {
                builder.expiresAt(expiresAt)
            }

            val cookie = builder.build()
            cookies.removeAll { it.name() == cookie.name() && it.domain() == cookie.domain() && it.path() == cookie.path() }
            cookies.add(cookie)
        }

        fun removeCookie(name: String, domain: String): Boolean {
            // Removes the name on every path under that domain; returns true only if something was
            // removed.
            return cookies.removeIf { it.name() == name && it.domain() == domain }
        }

        fun clear() {
            cookies.clear()
        }

        @Synchronized
        override fun saveFromResponse(url: HttpUrl?, cookieList: List<Cookie>?) {
            cookieList?.forEach {
                cookies.removeAll { c -> it.name() == c.name() && it.domain() == c.domain() && it.path() == c.path() }
                cookies.add(it)
            }
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl?): List<Cookie> {
            // Expired cookies are pruned here, lazily, before matching. matches checks the domain,
            // path and secure flag against the URL.
            cookies.removeAll { isCookieExpired(it) }
            return cookies.filter { it.matches(url) }
        }
    }
}
