/*
 * A loopback HttpServer on a free port answers every path and records each post to /telemetry with
 * the status it sent back. It refuses the first such post with 500. setUp clears what earlier
 * tests left in Groot and Telemetry and switches Telemetry to immediate schedulers. A tracked
 * Rocket request is therefore posted, refused, resent and accepted before the blocking call
 * returns, and the test can then check the accepted bodies and the stored files.
 */
package com.evtetec.datg.groot

import com.evtetec.datg.groot.telemetry.AppEvent
import com.evtetec.datg.groot.telemetry.Environment
import com.evtetec.datg.groot.telemetry.Telemetry
import com.evtetec.datg.groot.telemetry.TelemetryConfiguration
import com.evtetec.datg.rocket.Rocket
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rx.schedulers.Schedulers
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.locks.ReentrantLock

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    /**
     * The list is synchronized because the server's handler adds to it from its own thread while
     * the test reads it.
     */
    private val posts = Collections.synchronizedList(mutableListOf<Pair<Int, String>>())
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // The sink refuses its first post, so the events must be kept and sent again.
            val status = if (exchange.requestURI.path != "/telemetry") 200 else if (posts.isEmpty()) 500 else 200
            // Only sink posts are recorded, each with the status sent back, so the list shows the
            // refusal and the resend in order.
            if (exchange.requestURI.path == "/telemetry") posts.add(status to body)
            // Every response carries the trace id that the api event is expected to report.
            exchange.responseHeaders.add("X-DATG-Trace-Id", "trace-1")
            val answer = "{}".toByteArray()
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // The base URL uses the port the server actually bound.
        base = "http://127.0.0.1:${server.address.port}"
        // events tracked by earlier tests in this JVM wait in Groot's pending list; they are not this test's
        Groot.pendingEvents.clear()
        // app start-ups in earlier tests loaded Telemetry too: nothing of theirs is pending or in flight here
        Telemetry.itemsAvailable = false
        Telemetry.idle = true
        // Immediate schedulers run work on the calling thread, so each post and its retry finish
        // inside the blocking calls below, with no waiting.
        Telemetry.ioScheduler = Schedulers.immediate()
        Telemetry.timerScheduler = Schedulers.immediate()
    }

    @After
    fun tearDown() {
        Telemetry.destroy()
        server.stop(0)
    }

    @Test
    fun trackedEventsAreStoredPostedToTheSinkAndRemovedOnceAccepted() {
        Groot.load(listOf(TelemetryConfiguration(RuntimeEnvironment.getApplication(), "$base/telemetry",
                Environment.QA, messageTimeout = 0)), LoggerConfiguration.SynchronousExecution(ReentrantLock()))

        Rocket.get("$base/api/layout").create().track().toBlocking().single()

        assertEquals(listOf(500, 200), posts.map { it.first })
        // The resent body is identical to the refused one, so the events were kept rather than
        // rebuilt.
        assertEquals(posts[0].second, posts[1].second)
        val api = JSONArray(posts[1].second).getJSONObject(0).getJSONObject("api_event")
        assertEquals("$base/api/layout", api.getString("request_url"))
        assertEquals(200, api.getInt("response_status"))
        assertEquals("trace-1", api.getString("trace_id"))
        assertEquals("qa", api.getString("app_environment"))
        assertTrue(api.getString("session_id").isNotEmpty())
        // Once the sink has accepted the batch, nothing is left in storage.
        assertFalse(Telemetry.storage!!.hasPendingFiles())

        AppEvent().initialize()
        // The sink no longer refuses, so the latest post holds the app event, which shares the
        // session of the api event.
        val app = JSONArray(posts.last().second).getJSONObject(0).getJSONObject("app_event")
        assertEquals("app_initialized", app.getString("event_type"))
        assertEquals(api.getString("session_id"), app.getString("session_id"))
        assertFalse(Telemetry.storage!!.hasPendingFiles())
    }
}
