/*
 * Tests Pluto requests against FakeBackend, whose config maps the layout service to a POST
 * endpoint and whose lambda answers any URL. One test shifts the default time zone so that the
 * schedule window falls just after local midnight; the other serves layouts that have no modules
 * to fetch.
 */
package com.evtetec.datg.nebula.pluto

import com.evtetec.datg.nebula.FakeBackend
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class PlutoTest {

    private val config = FakeBackend.config(mapOf(
            "layout" to Triple("http://cms.test/layout", "POST", "application/json")))

    @After
    fun tearDown() = FakeBackend.uninstall()

    @Test
    fun scheduleDefaultWindowWritesMidnightAsHourZero() {
        val saved = TimeZone.getDefault()
        val now = System.currentTimeMillis()
        // a zone in which it is now between 00:00 and 00:59
        TimeZone.setDefault(SimpleTimeZone(-(now % 86_400_000L).toInt(), "Midnight"))
        try {
            val backend = FakeBackend.install(config) { 200 to """{"id":"sc","type":"schedule"}""" }
            Pluto.requestSchedule("http://cms.test/schedule?start={starttime}&end={endtime}&aff={affiliate}",
                    null, null, null).toBlocking().single()
            val url = backend.request("/schedule").url
            // Both times must show hour 00 after eight digits and a dash, and a null affiliate is
            // sent as -1.
            assertTrue(url, Regex(".*start=\\d{8}-00\\d\\d&end=\\d{8}-00\\d\\d&aff=-1").matches(url))
        } finally {
            // Restoring the zone in finally keeps later tests out of the shifted zone even when
            // the check fails.
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun layoutsWithoutModulesToFetchStillArrive() {
        FakeBackend.install(config) {
            200 to if (it.url.endsWith("empty")) """{"id":"empty","modules":[]}"""
            else """{"id":"grouped","modules":[{"id":"g","type":"modulegroup","modules":[{"id":"f","type":"footer"}]}]}"""
        }
        val params = LayoutModuleParams.Builder(LayoutAuthLevel.UNAUTHENTICATED).build()
        assertEquals("empty", Pluto.requestLayout("http://cms.test/layout/empty", params).toBlocking().single().id)
        val layout = Pluto.requestLayout("http://cms.test/layout/grouped", params).toBlocking().single()
        // The footer inside the module group is kept as it is and is reached through the group's
        // own modules.
        assertEquals("f", layout.modules[0].modules[0].id)
    }
}
