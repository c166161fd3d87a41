package com.evtetec.datg.nebula.pluto

import com.evtetec.datg.nebula.FakeBackend
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup
import com.evtetec.datg.nebula.pluto.model.ShowTile
import com.evtetec.datg.nebula.pluto.model.Tile
import com.evtetec.datg.nebula.pluto.model.VideoTile
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams
import com.evtetec.datg.nebula.pluto.param.LayoutParams
import org.json.JSONObject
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
    fun layoutModulesAreReplacedByTheirFetchedModules() {
        val layout = JSONObject("""{"id":"home","type":"home","modules":[
            {"id":"m1","type":"tilegroup","selected":true,"resource":"http://cms.test/tilegroup/m1?start={start}&size={size}"},
            {"id":"m2","type":"about","resource":"http://cms.test/about/m2"},
            {"id":"m3","type":"freetext","resource":"http://cms.test/freetext/m3"}]}""").toString()
        val tileGroup = JSONObject("""{"id":"m1","type":"tilegroup","tiles":[
            {"type":"show","id":"s1","show":{"id":"s1","title":"Show One"}},
            {"type":"video","id":"v1","video":{"id":"v1","type":"lf"}},
            {"type":"person","id":"p1"}]}""").toString()
        val backend = FakeBackend.install(config) {
            when (it.url.substringBefore('?')) {
                "http://cms.test/layout" -> 200 to layout
                "http://cms.test/tilegroup/m1" -> 200 to tileGroup
                "http://cms.test/freetext/m3" -> 200 to """{"id":"other","type":"freetext"}"""
                else -> 500 to "down"
            }
        }
        ConfigurationManager.profileJwt = "jwt-1"

        val result = Pluto.requestLayout(LayoutParams.Builder(LayoutParams.LayoutType.HOME)
                .authLevel(LayoutAuthLevel.GATED).build(),
                LayoutModuleParams.Builder(LayoutAuthLevel.GATED).start(0).size(20).build())
                .toBlocking().single()

        val body = JSONObject(backend.request("/layout").body!!.contents)
        assertEquals("home", body.getString("type"))
        assertEquals(1, body.getInt("authlevel"))
        // the tile group replaced its entry, keeping the entry's resource url and selection
        val group = result.modules[0] as AdaptiveTileGroup
        assertEquals("http://cms.test/tilegroup/m1?start={start}&size={size}", group.resource)
        assertTrue(group.selected)
        assertEquals(listOf(ShowTile::class.java, VideoTile::class.java, Tile::class.java), group.tiles.map { it.javaClass })
        assertEquals("Show One", (group.tiles[0] as ShowTile).show.title)
        // a failed module and a module answering under another id leave their entries as they were
        assertEquals(LayoutModule::class.java, result.modules[1].javaClass)
        assertEquals("m3", result.modules[2].id)
        val tileRequest = backend.request("/tilegroup/m1")
        assertEquals("http://cms.test/tilegroup/m1?start=0&size=20", tileRequest.url)
        assertEquals("JWT jwt-1", tileRequest.headers["Authorization"])
        assertEquals("3.25", tileRequest.headers["appversion"])
    }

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
            assertTrue(url, Regex(".*start=\\d{8}-00\\d\\d&end=\\d{8}-00\\d\\d&aff=-1").matches(url))
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
