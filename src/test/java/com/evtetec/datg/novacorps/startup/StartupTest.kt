/*
 * Unit tests of Startup's update and version checks and of SWID cookie handling, run under
 * Robolectric with no server. The update test sets ConfigurationManager.configuration straight
 * from a JSON literal. clearConfiguration resets that static state and the SWID after each test.
 */
package com.evtetec.datg.novacorps.startup

import com.evtetec.datg.kyln.KylnInternalStorage
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.model.Configuration
import com.evtetec.datg.rocket.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @After
    fun clearConfiguration() {
        ConfigurationManager.clear()
        ConfigurationManager.swId = null
    }

    @Test
    fun updateIsOfferedOnceAndRequiredByNumericVersion() {
        val context = RuntimeEnvironment.getApplication()
        // Worked case: 3.10.0 is below latest 3.12 numerically (10 < 12), so an update is offered,
        // and it is at least required 3.9.5 (10 > 9), so it is not required; compared as text,
        // "3.10.0" would sort below "3.9.5".
        ConfigurationManager.configuration = Configuration(JSONObject(
                """{"application":{"version":{"latest":"3.12","required":"3.9.5"}}}""")).apply { version = "3.10.0" }

        // The first call offers the update; a second call with the same context and configuration
        // offers nothing, so the offer is made only once.
        assertEquals(Pair(true, false), Startup.isUpdateAvailable(context).toBlocking().single())
        assertEquals(Pair(false, false), Startup.isUpdateAvailable(context).toBlocking().single())
    }

    @Test
    fun versionsCompareByNumberPerPart() {
        assertTrue(Startup.isVersionCompatible("10.0", "9.0"))
        assertFalse(Startup.isVersionCompatible("3.9", "3.10"))
        assertTrue(Startup.isVersionCompatible("3.25.0.472", "3.25"))
        assertTrue(Startup.isVersionCompatible("2", "2.0"))
        assertFalse(Startup.isVersionCompatible("2.9.9", "3.0"))
    }

    @Test
    fun swIdIsTakenFromItsOwnCookieAmongSeveral() {
        val context = RuntimeEnvironment.getApplication()
        val swid = "0f3c2a1b-1d2e-4f5a-8b9c-0a1b2c3d4e5f"
        val storage = KylnInternalStorage(Startup.PERSISTENCE_FILE_NAME, context)

        // A set-cookie value without SWID stores nothing.
        Startup.handleSwIdCookie(Response(200, "u", 0, 0, null, mapOf("set-cookie" to "lang=en; path=/")), context)
        assertNull(storage[Startup.PERSISTENCE_KEY_SW_ID, String::class.java])

        val swidCookie = "SWID=$swid; path=/; domain=.example"
        // Several cookies arrive in one set-cookie value separated by a newline; only the SWID
        // line is taken, whole under PERSISTENCE_KEY_COOKIE and as its bare value under
        // PERSISTENCE_KEY_SW_ID and in ConfigurationManager.swId.
        Startup.handleSwIdCookie(Response(200, "u", 0, 0, null,
                mapOf("set-cookie" to "lang=en; path=/\n$swidCookie")), context)

        assertEquals(swid, storage[Startup.PERSISTENCE_KEY_SW_ID, String::class.java])
        assertEquals(swidCookie, storage[Startup.PERSISTENCE_KEY_COOKIE, String::class.java])
        assertEquals(swid, ConfigurationManager.swId)
    }
}
