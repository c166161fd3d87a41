/*
 * Walks a concurrency session through a local StandInServer. A session start made before the
 * metadata is fetched is refused; after fetchMetadata the session starts, renews with a heartbeat
 * and ends. The monitor's baseUrl is static and is pointed at this server's streams path before
 * any call.
 */
package com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring

import com.evtetec.datg.novacorps.adobepass.models.Authentication
import com.evtetec.datg.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConcurrencyMonitorTest {

    private val server = StandInServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun sessionStartsOnceTheMetadataIsKnownThenRenewsAndEnds() {
        ConcurrencyMonitor.baseUrl = server.baseUrl() + "/streams/v2"
        val auth = Authentication("standin-cable", "user-1", "DisneyJunior", System.currentTimeMillis() + 60000)

        // materialize hands back the error instead of throwing; its FETCH_METADATA code shows that
        // the start needs the metadata first.
        val refused = ConcurrencyMonitor.sessionInit("app", auth).materialize().toBlocking().single().throwable
        assertEquals(ConcurrencyMonitorException.ErrorCode.FETCH_METADATA, (refused as ConcurrencyMonitorException).errorCode)

        assertEquals(listOf("accountId"), ConcurrencyMonitor.fetchMetadata("app").toBlocking().single())
        val session = ConcurrencyMonitor.sessionInit("app", auth).toBlocking().single()
        assertTrue(session.toString(), session.expireTime in 89000..90000)
        // The heartbeat must answer with the same location the start returned, so it renews that
        // session rather than opening another.
        assertEquals(session.location, ConcurrencyMonitor.sessionHeartbeat("app", auth).toBlocking().single().location)
        assertEquals(204, ConcurrencyMonitor.sessionTerminate("app", auth).toBlocking().single().code)
    }
}
