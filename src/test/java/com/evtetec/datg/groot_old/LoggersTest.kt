/*
 * Before each test an OmnitureLogger is added to Groot at LEVEL_ALL, and it is removed after. Each
 * check reads the context data of the last action that Analytics tracked. Events are built from
 * positional fields, turned into maps by getAdEvent or getPageEvent, and sent through Log.event.
 * The logcat test adds its own LogcatLogger and reads what Robolectric's ShadowLog captured.
 */
package com.evtetec.datg.groot_old

import com.adobe.mobile.Analytics
import com.evtetec.datg.groot_old.event.AdEvent
import com.evtetec.datg.groot_old.event.PageEvent
import com.evtetec.datg.groot_old.logger.LogcatLogger
import com.evtetec.datg.groot_old.logger.OmnitureLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggersTest {
    private val logger = OmnitureLogger()

    @Before
    fun addLogger() = Groot.addLogger(logger, Groot.LEVEL_ALL)

    @After
    fun removeLogger() {
        Groot.removeLogger(logger)
    }

    /**
     * last() throws when nothing has been tracked, which fails the test.
     */
    private fun sent(): Map<String, Any> = Analytics.getTrackedActions().last().contextData

    @Test
    fun adAndCollectionEventsGoOutWithTheirParsedFields() {
        val ad = AdEvent("tv", "androidtv", "1", "android", "15", "abc", "app", "3.25", "abc", "ad", "ad", "ad",
                "tv", "landscape", "swid", "none", "none", "wifi", "aff", false, "s1", "none", hashMapOf())
        Log.event(ad.getAdEvent(hashMapOf("link_name_custom" to "abc:ad:ad start", "ad_id" to "a1",
                "ad_break_number" to 0), AdEvent.Type.AD_START))
        assertEquals("abc:ad:ad start", sent()["linkName"])
        assertEquals("a1", sent()["ad_id"])
        // ad_break_number stays the Int 0 from the input map; video_genre and swid come from the
        // constructor's fields.
        assertEquals(0, sent()["ad_break_number"])
        assertEquals("none", sent()["video_genre"])
        assertEquals("swid", sent()["swid"])

        val count = Analytics.getTrackedActions().size
        Log.event(ad.getAdEvent(hashMapOf(), AdEvent.Type.AD_CLICK))
        // An AD_CLICK with an empty map adds no tracked action.
        assertEquals(count, Analytics.getTrackedActions().size)

        val page = PageEvent("tv", "androidtv", "1", "android", "15", "abc", "app", "3.25", "abc", "home", "home", "home",
                "tv", "landscape", "swid", "none", "none", "wifi", "aff", false, "s1", "none", hashMapOf())
        Log.event(page.getPageEvent(hashMapOf("collection_name" to "featured", "cta_text" to "Show A"),
                PageEvent.Type.COLLECTION_SHOW_SELECTED))
        // The link name joins "abc", the collection_name and the cta_text with colons.
        assertEquals("abc:featured:Show A", sent()[PageEvent.LINK_NAME])
    }

    @Test
    fun logcatGetsAndroidPrioritiesForGrootFlags() {
        val logcat = LogcatLogger()
        Groot.addLogger(logcat, Groot.LEVEL_ALL)
        Log.error("failed")
        Log.warning("odd")
        Log.debug("step")
        Groot.removeLogger(logcat)
        // The suffix match starts with a space, so text may come before the message. The order
        // must follow the calls: error, warning, debug.
        assertEquals(listOf(android.util.Log.ERROR, android.util.Log.WARN, android.util.Log.DEBUG),
                ShadowLog.getLogs().filter { it.msg.endsWith(" failed") || it.msg.endsWith(" odd") || it.msg.endsWith(" step") }.map { it.type })
    }
}
