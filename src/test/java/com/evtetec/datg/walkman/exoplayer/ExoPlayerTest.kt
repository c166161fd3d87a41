/*
 * Tests the ExoPlayer wrapper under Robolectric against a StandInServer created for each test
 * instance. runUntil drives the main looper in 500 ms steps for up to 20 seconds so that playback
 * callbacks can run. The first test subscribes to metadata and completion, prepares an HLS
 * playlist, then seeks near the end and waits for completion. The second test checks the video
 * size before any track exists, and checks captions through a SubtitleView.
 */
package com.evtetec.datg.walkman.exoplayer

import android.os.Looper
import com.evtetec.datg.standin.StandInServer
import com.evtetec.datg.walkman.model.Metadata
import com.google.android.exoplayer2.ui.SubtitleView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExoPlayerTest {

    private val server = StandInServer.start(0)

    @After
    fun stop() = server.stop()

    private fun runUntil(done: () -> Boolean) {
        // When the 20 s deadline passes, the loop just ends without failing, so the asserts that
        // follow report what went wrong.
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            // Each round advances the main looper clock by 500 ms so posted callbacks run, and the
            // short real sleep lets background loading threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }

    @Test
    fun playsAnHlsStreamReportingAssetInfoAndCompletion() {
        // The host is set on the class before the player is built, so asset-info requests go to
        // this server.
        TormezoId3FrameSource.assetInfoHost = server.baseUrl()
        val player = ExoPlayer(RuntimeEnvironment.getApplication(), TormezoId3FrameSource())
        val metadata = mutableListOf<Metadata>()
        var completed = false
        player.metadataObserver().subscribe { metadata.add(it) }
        player.completionObserver().subscribe { completed = true }

        player.setDataSource(server.baseUrl() + "/playlist/VD0012.m3u8")
        var prepared = false
        player.prepare().subscribe { prepared = true }
        runUntil { prepared && metadata.isNotEmpty() }
        // 640000 ms matches the asset info duration of 640.0 seconds checked below.
        assertEquals(640000, player.duration)
        assertTrue(player.isPlaying)
        assertEquals("VD0012", metadata.first().assetId)
        assertEquals(640.0, metadata.first().assetInfo!!.duration, 0.0)

        // This seek lands 10 s before the 640000 ms end, so completion arrives within the polling
        // deadline.
        player.seekTo(630000)
        runUntil { completed }
        assertTrue(player.currentPosition >= 630000)
    }

    @Test
    fun beforeAVideoTrackTheSizeIsZeroAndDisablingCaptionsClearsTheShownCaption() {
        val player = ExoPlayer(RuntimeEnvironment.getApplication(), TormezoId3FrameSource())
        player.setDataSource(server.baseUrl() + "/playlist/VD0012.m3u8")
        // Only the data source is set and prepare is never called, so no video track exists and
        // both sizes are 0.
        assertEquals(0, player.videoHeight)
        assertEquals(0, player.videoWidth)

        val captions = SubtitleView(RuntimeEnvironment.getApplication())
        player.setCaptionLayout(captions)
        player.setCaptionsEnabled(true)
        player.setCaptionPreviewText(0, 0, "Hello")
        assertEquals("Hello", captions.text.toString())
        player.setCaptionsEnabled(false)
        assertEquals("", captions.text.toString())
    }
}
