/*
 * Plays client-side ads against a local StandInServer: a VOD with a pre-roll and a mid-roll
 * reached by seeking, a game pre-roll, and an ad queue whose interactive ad frees the rest of its
 * break. Each test builds its player, either through the creation helpers or by hand, and prepares
 * it on a surface. It then subscribes to ad and completion events and drives the main looper with
 * runUntil until the expected events arrive. Config is loaded through Startup before each test and
 * cleared after it, since it is static.
 */
package com.evtetec.datg.novacorps.player

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.SurfaceView
import android.webkit.WebView
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.Game
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthenticationWorkflow
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthorizationWorkflow
import com.evtetec.datg.novacorps.geo.NonLbsGeoWorkflow
import com.evtetec.datg.novacorps.player.ad.AbcClientSideAds
import com.evtetec.datg.novacorps.player.ad.AdQueue
import com.evtetec.datg.novacorps.player.ad.TrueXAdHelper
import com.evtetec.datg.novacorps.player.ad.TrueXEvent
import com.evtetec.datg.novacorps.player.ad.VpaidAdHelper
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.novacorps.player.factory.QueuePlayer
import com.evtetec.datg.novacorps.startup.Startup
import com.evtetec.datg.standin.StandInServer
import com.evtetec.datg.walkman.TormezoPlayer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration

/** The client-side ad parts (ads web service, ad queue, queue player, TrueX/VPAID bridge) and the game pre-roll. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerPartsTest {

    private lateinit var server: StandInServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun configure() {
        server = StandInServer.start(0)
        Startup.initializeConfig(server.baseUrl() + "/config/030.json", Brand.DISNEY_JR, "030", "3.25.0.472", context).toBlocking().single()
    }

    @After
    fun stop() {
        server.stop()
        ConfigurationManager.clear()
    }

    private fun runUntil(done: () -> Boolean) {
        // Waits at most 20000 ms and returns quietly on timeout, so a stuck test fails at the
        // assertion that follows rather than here.
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper clock on by 500 ms, so delayed posts and ad timers
            // fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }

    private fun prepared(player: MediaPlayer): MediaPlayer {
        // The display is set before prepare is called, and this returns only after prepare emits
        // or runUntil times out.
        player.setDisplay(SurfaceView(context).holder)
        var ready = false
        player.prepare().subscribe { ready = true }
        runUntil { ready }
        return player
    }

    private fun video(id: String): Video {
        val videos = JSONObject(URL(server.baseUrl() + "/module/tilegroup/all-videos").readText()).getJSONArray("tiles")
        // Reads the all-videos tile group straight from the server and builds the one Video whose
        // id matches; single throws if none or several match.
        return (0 until videos.length()).map { Video(videos.getJSONObject(it).getJSONObject("video")) }.single { it.id == id }
    }

    @Test
    fun clientSideVodPlaysThePreRollAndTheMidRollASeekPasses() {
        var created: MediaPlayer? = null
        val content = TormezoPlayer()
        VodPlayerCreation.clientSideVod(context, video("VD0011"), content, TormezoPlayer(), NonLbsGeoWorkflow,
                ClientlessAuthenticationWorkflow, ClientlessAuthorizationWorkflow, AbcClientSideAds(), false, null, null)
                .subscribe { created = it }
        runUntil { created != null }
        val player = prepared(created!!)
        val breaks = mutableListOf<String?>()
        val adIndices = mutableListOf<Int>()
        player.ads.adBreakCompletedObserver().subscribe { breaks.add(it.type) }
        player.ads.adCompletedObserver().subscribe { adIndices.add(it.index) }

        player.start()
        // Waits for the pre-roll to be playing before the second start.
        runUntil { player.isInAd && player.isPlaying }
        // started again during the pre-roll (a seek's end, focus regained): the content still waits
        player.start()
        assertFalse(content.isPlaying)
        runUntil { breaks.size == 1 && player.isPlaying }
        // 400000 ms is past a mid-roll break, so the seek must play that break.
        player.seekTo(400000)
        runUntil { breaks.size == 2 }

        assertEquals(listOf("preroll", "midroll"), breaks)
        // Ad indices restart in each break: the pre-roll plays ad 1, and the mid-roll plays ads 1
        // and 2.
        assertEquals(listOf(1, 1, 2), adIndices)
    }

    @Test
    fun gamePreRollPlaysItsAdsThenCompletes() {
        var created: MediaPlayer? = null
        GamePlayerCreation.adsPlayer(context, Game(JSONObject("""{"id":"GM001","type":"puzzle","accesslevel":"0"}""")),
                TormezoPlayer(), WebView(context), NonLbsGeoWorkflow, ClientlessAuthenticationWorkflow, false)
                .subscribe { created = it }
        runUntil { created != null }
        val player = prepared(created!!)
        val adIndices = mutableListOf<Int>()
        var completed = false
        player.ads.adCompletedObserver().subscribe { adIndices.add(it.index) }
        player.completionObserver().subscribe { completed = true }

        player.start()
        runUntil { completed }
        // The game pre-roll plays two ads, numbered 1 and 2, and completion is awaited before the
        // indices are checked.
        assertEquals(listOf(1, 2), adIndices)
    }

    /**
     * Builds a midroll break at position 60 with a single linear ad group that holds the given ads
     * in order.
     */
    private fun adBreak(vararg ads: JSONObject) = AdBreak(JSONObject().put("id", "BR").put("type", "midroll").put("timePosition", 60)
            .put("adgroup", JSONArray().put(JSONObject().put("type", "linear").put("ad", JSONArray(ads.toList())))))

    /**
     * A 15-second m3u8 ad whose asset URL on the server is named after its id.
     */
    private fun linearAd(id: String) = JSONObject().put("id", id).put("duration", 15).put("format", "m3u8").put("type", "video")
            .put("asset", server.baseUrl() + "/playlist/$id.m3u8")

    @Test
    fun trueXFreePodEndsTheBreakAndTheNextBreakPlaysOnlyItsOwnAds() {
        val webView = WebView(context)
        // shown in a window, as the player's ad view is, so that its posts run
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(webView)
        val queuePlayer = QueuePlayer(TormezoPlayer())
        queuePlayer.setDisplay(SurfaceView(context).holder)
        val queue = AdQueue(webView, "stream-1", queuePlayer)
        val played = mutableListOf<String?>()
        val events = mutableListOf<TrueXEvent>()
        var breaksDone = 0
        queuePlayer.metadataObserver().subscribe { played.add(it.assetId) }
        queue.trueXAdEventObserver().subscribe { events.add(it.second) }

        val trueX = JSONObject().put("id", "TX1").put("duration", 30).put("format", "js").put("type", "video").put("apiFramework", "VPAID")
                .put("domain", "truex.test").put("asset", server.baseUrl() + "/vpaid/truex.js").put("parameters", "{\"id\":\"TRUEX_SS_ID\"}")
        queue.prepare(adBreak(trueX, linearAd("AD-LEFT-1")))
        queue.startNextAd().subscribe { breaksDone++ }
        // Page load is signalled by hand with the ad's full domain; the bridge is then taken from
        // the JavaScript interface registered under JS_INTERFACE.
        shadowOf(webView).webViewClient.onPageFinished(webView, VpaidAdHelper.fullDomain("truex.test"))
        val bridge = shadowOf(webView).getJavascriptInterface(VpaidAdHelper.JS_INTERFACE) as TrueXAdHelper
        bridge.onHandshake("1.1")
        // Idling runs the posted work, after which the init script must be the last JavaScript
        // evaluated in the view.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VpaidAdHelper.INIT_JS, shadowOf(webView).lastEvaluatedJavascript)
        bridge.onAdImpression()
        // Impression, free pod, then stop; the event list below shows the queue also emits a
        // free-stream event after these.
        bridge.onAdFreePod()
        bridge.onAdStopped()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        runUntil { breaksDone == 1 }
        // Only one break completes, though AD-LEFT-1 was still queued: the free pod ended the
        // break without playing it.
        assertEquals(1, breaksDone)
        assertEquals(listOf(TrueXEvent.INTERACTIVE_AD_IMPRESSION, TrueXEvent.INTERACTIVE_AD_FREE_POD, TrueXEvent.INTERACTIVE_AD_FREE_STREAM), events)

        queue.prepare(adBreak(linearAd("AD-NEXT-1")))
        queue.startNextAd().subscribe { breaksDone++ }
        runUntil { played.isNotEmpty() }
        // The first asset played in the next break is its own ad, so AD-LEFT-1 was dropped rather
        // than carried over.
        assertEquals("AD-NEXT-1", played.first())
    }
}
