/*
 * Exercises the Rocket HTTP client against a JDK HttpServer bound to loopback on a free port. The
 * server records every request in seen and answers /ok with 200, a SWID cookie and the request
 * body echoed as JSON; any other path gets 404 and the text nope. The first test checks how
 * global, client default and per-request headers merge, and how answers map to a model, a raw
 * Response or a RocketException. The second follows the cookie jar across requests. setUp installs
 * a new DefaultRocketClient each time, and tearDown removes the static global User-Agent.
 */
package com.evtetec.datg.rocket

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import rx.observers.TestSubscriber
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

class RocketTest {
    /**
     * model<Echo>() builds one from the /ok answer, so echo holds the body the server got back.
     */
    class Echo(json: JSONObject) {
        val echo: String = json.getString("echo")
    }

    /** What the local server saw of one request. */
    data class Seen(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    /**
     * Synchronized because the server handler adds entries on its own thread while the test thread
     * reads them.
     */
    private val seen = Collections.synchronizedList(mutableListOf<Seen>())
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen.add(Seen(exchange.requestMethod, exchange.requestURI.path,
                    exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.joinToString("; ") }, body))
            val ok = exchange.requestURI.path == "/ok"
            exchange.responseHeaders.add("X-DATG-Trace-Id", "trace-1")
            if (ok) exchange.responseHeaders.add("Set-Cookie", "SWID=abc; Path=/")
            val answer = (if (ok) JSONObject().put("echo", body).toString() else "nope").toByteArray()
            exchange.sendResponseHeaders(if (ok) 200 else 404, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        Rocket.defaultClient(DefaultRocketClient())
    }

    @After
    fun tearDown() {
        Rocket.removeGlobalHeader("User-Agent")
        server.stop(0)
    }

    @Test
    fun requestMergesHeadersSendsBodyAndMapsTheAnswer() {
        Rocket.addGlobalHeader("User-Agent", "global-agent")
        Rocket.defaultClient.addDefaultHeader("appversion", "3.25")
        Rocket.defaultClient.addDefaultHeader("accept", "client")

        val ok = TestSubscriber<Echo>()
        // accept is set both as a client default and on this request; the request value must win,
        // as checked below.
        Rocket.post("$base/ok").header("accept", "request").body("""{"a":1}""", RequestBody.Type.JSON)
                .create().model<Echo>().subscribe(ok)
        ok.assertNoErrors()
        assertEquals("""{"a":1}""", ok.onNextEvents.single().echo)
        val request = seen.single()
        assertEquals("POST", request.method)
        assertEquals("global-agent", request.headers["user-agent"])
        assertEquals("3.25", request.headers["appversion"])
        assertEquals("request", request.headers["accept"])
        // RequestBody.Type.JSON must yield this exact content type, charset included.
        assertEquals("application/json; charset=utf-8", request.headers["content-type"])

        val raw = Rocket.get("$base/ok").create().toBlocking().single()
        assertEquals(200, raw.code)
        // The server sent X-DATG-Trace-Id, but the Response header map is looked up by the
        // lowercased name.
        assertEquals("trace-1", raw.headers!!["x-datg-trace-id"])

        // A 404 arrives as an error: a RocketException carrying the Response with its code and
        // body, and no onNext value.
        val missing = TestSubscriber<Response>()
        Rocket.get("$base/missing").create().subscribe(missing)
        val error = missing.onErrorEvents.single() as RocketException
        assertEquals(404, error.response.code)
        assertEquals("nope", error.response.body)
        assertTrue(missing.onNextEvents.isEmpty())
    }

    @Test
    fun cookiesAreKeptFromAnswersAddedAndRemovedByName() {
        // Requests a path that sets no cookie and returns the Cookie header the server saw, or
        // null; reading seen right after subscribe relies on the request having finished by then.
        fun cookiesSent(): String? {
            Rocket.get("$base/other").create().subscribe(TestSubscriber())
            return seen.last().headers["cookie"]
        }
        Rocket.addCookie("pref", "1", "127.0.0.1")
        // Its expiry is a second in the past, so it must not be sent.
        Rocket.addCookie("old", "x", "127.0.0.1", "/", System.currentTimeMillis() - 1000)
        assertEquals("pref=1", cookiesSent())

        Rocket.get("$base/ok").create().subscribe(TestSubscriber())
        // The SWID from the /ok answer's Set-Cookie joins the jar; the order of cookies in the
        // header isn't fixed, hence the set.
        assertEquals(setOf("pref=1", "SWID=abc"), cookiesSent()!!.split("; ").toSet())

        Rocket.removeCookie("SWID", "127.0.0.1")
        assertEquals("pref=1", cookiesSent())

        // This addCookie form takes a URL and a raw Set-Cookie line, as an answer would carry it.
        Rocket.addCookie("$base/", "SWID=def; Path=/")
        assertTrue(cookiesSent()!!.contains("SWID=def"))
        Rocket.removeCookie("pref", "127.0.0.1")
        assertFalse(cookiesSent()!!.contains("pref"))
    }
}
