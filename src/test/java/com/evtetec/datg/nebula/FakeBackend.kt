/*
 * Responses are built from the status and body that the answer function returns for each request.
 * install makes a FakeBackend Rocket's default client and answers the config URL with the given
 * body. It then clears the recorded requests, so a test sees only its own. uninstall clears
 * Groot's pending events and the configuration, drops the profile JWT and puts a
 * DefaultRocketClient back.
 */
package com.evtetec.datg.nebula

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.rocket.DefaultRocketClient
import com.evtetec.datg.rocket.Request
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.RocketClient
import org.json.JSONObject
import java.io.File

/**
 * A rocket client answering from [answer] (request -> status and body), recording each
 * request; no socket is opened. [install] runs ConfigurationManager.initialize through it.
 */
class FakeBackend(private val answer: (Request) -> Pair<Int, String?>) : RocketClient {
    val requests = mutableListOf<Request>()
    private val headers = mutableMapOf<String, String>()

    override fun execute(request: Request): Response {
        requests.add(request)
        val (code, body) = answer(request)
        // A null body gives a length of 0.
        return Response(code, request.url, 0, body?.length?.toLong() ?: 0, body)
    }

    override fun createCache(dir: File, size: Long) {}
    override fun setTimeouts(connectTime: Long, writeTime: Long, readTime: Long) {}
    override fun getDefaultHeaders(): MutableMap<String, String> = headers
    override fun cancel(request: Request) {}
    override fun addCookie(name: String, value: String, domain: String, path: String?, expiresAt: Long?) {}
    override fun addCookie(name: String, value: String) {}
    override fun removeCookie(name: String, domain: String) = false

    /**
     * Returns the first recorded request whose URL, with its query removed, ends with path; first
     * throws NoSuchElementException when none does.
     */
    fun request(path: String) = requests.first { it.url.substringBefore('?').endsWith(path) }

    companion object {
        private const val CONFIG_URL = "http://config.test/"

        /** A config whose web services are given as name -> (url, method, content type). */
        fun config(services: Map<String, Triple<String, String, String>>): String = JSONObject()
                .put("abc", JSONObject().put("application", JSONObject()))
                .put("webservices", JSONObject().apply {
                    // For example, "login" to Triple("/login", "POST", "application/json") becomes
                    // webservices.login with header Content-Type "application/json", url.value
                    // "/login" and url.method "POST".
                    services.forEach { (name, s) ->
                        put(name, JSONObject()
                                .put("header", JSONObject().put("Content-Type", s.third))
                                .put("url", JSONObject().put("value", s.first).put("method", s.second)))
                    }
                }).toString()

        fun install(configBody: String, answer: (Request) -> Pair<Int, String?>): FakeBackend {
            // Only the exact config URL gets configBody; every other request goes to answer.
            val backend = FakeBackend { if (it.url == CONFIG_URL) 200 to configBody else answer(it) }
            Rocket.defaultClient(backend)
            // Blocks until the configuration has loaded through this backend.
            ConfigurationManager.initialize(CONFIG_URL, Brand.ABC, "030", "3.25").toBlocking().single()
            // The config request is dropped, so requests holds only the test's own.
            backend.requests.clear()
            return backend
        }

        fun uninstall() {
            // the api events tracked here would otherwise wait for a Groot.load in a later test
            Groot.pendingEvents.clear()
            ConfigurationManager.clear()
            ConfigurationManager.profileJwt = null
            Rocket.defaultClient(DefaultRocketClient())
        }
    }
}
