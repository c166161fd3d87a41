/*
 * Drives a VideoPlayerActivity through the VD0011 ad breaks on the main looper's clock, then
 * checks the ad overlay text, the content position and the ad analytics events. Setup starts the
 * StandInServer, runs start-up and hooks a Groot logger that appends each AdEvent to adEvents. It
 * then opens the player and waits until the pre-roll's first ad shows. Every test therefore begins
 * inside the pre-roll, with that ad's events first in adEvents. Tests move time with watch, send
 * media keys through HomeTest.press and wait on HomeTest.runUntil.
 */
package com.evtetec.datg.android.androidtv.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.home.HomeTest;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.groot_old.Groot;
import com.evtetec.datg.groot_old.LogMessage;
import com.evtetec.datg.groot_old.event.AdEvent;
import com.evtetec.datg.groot_old.event.Event;
import com.evtetec.datg.groot_old.logger.LogFormatter;
import com.evtetec.datg.groot_old.logger.Logger;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server-side ads in VOD, through the player SDK stand-in and the stand-in server: VD0011 streams a
 * 15 s pre-roll (one ad), then 330 s of content, a 30 s mid-roll (two ads) and the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSideAdsTest {

    private StandInServer server;
    private VideoPlayerActivity player;
    /** The ad analytics events sent, as "ad_start adid" (the id as analytics cleans it). */
    private final List<String> adEvents = new CopyOnWriteArrayList<>();
    /**
     * Only logEvent does anything; messages and formatters are ignored, so only what arrives as an
     * event can reach adEvents.
     */
    private final Logger adEventLogger = new Logger() {
        @Override
        public void logMessage(LogMessage message) {
        }

        @Override
        public void logEvent(Event event) {
            // Keeps only AdEvent instances, as "event_type ad_id". adEvents is a
            // CopyOnWriteArrayList, so an append while an assertion reads the list cannot throw
            // ConcurrentModificationException.
            if (event instanceof AdEvent) adEvents.add(event.getEvent_type() + " " + event.getDataMap().get("ad_id"));
        }

        @Override
        public void setLogFormatter(LogFormatter f) {
        }
    };

    @Before
    public void playVideoWithAds() throws Exception {
        // The server comes first because start-up and the player both run after it.
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        HomeTest.startUp();
        // Registered before the player is built, so the pre-roll's ad_start is already recorded.
        Groot.addLogger(adEventLogger, Groot.FLAG_EVENT);
        Video video = new Video(new JSONObject().put("id", "VD0011").put("type", "lf").put("title", "Seeds")
                .put("duration", 660000).put("accesslevel", "0").put("rating", new JSONObject().put("value", "TV-Y"))
                .put("show", new JSONObject().put("id", "SH001").put("title", "Sprouts")));
        // The same Video goes into the VideoEventInfo and into the intent's VIDEO_EXTRA.
        VideoEventInfo videoEventInfo = new VideoEventInfo();
        videoEventInfo.setVideo(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(BaseVideoPlayerActivity.VIDEO_EXTRA, video)
                .putExtra(VideoEventInfo.VIDEO_EVENT_INFO, videoEventInfo);
        // setup() drives the activity through create, start and resume, so the player is running
        // when it returns.
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Waits up to HomeTest's 20 s default until the overlay reads "Ad 1 of", so no test starts
        // before the pre-roll.
        HomeTest.runUntil(() -> adText().startsWith("Ad 1 of"));
    }

    @After
    public void stop() {
        // Groot's loggers are registered statically, so without removal this instance's list would
        // go on collecting events in later tests.
        Groot.removeLogger(adEventLogger);
        server.stop();
    }

    /** The ad overlay's text, empty while it is hidden. */
    private String adText() {
        // player stays null until setup returns, and the null checks make adText return "" rather
        // than throw.
        TextView adView = player == null ? null : (TextView) player.findViewById(R.id.ads_view);
        // A missing or hidden overlay reads as "", which is what the tests wait for at the end of
        // a break.
        return adView == null || adView.getVisibility() != View.VISIBLE ? "" : adView.getText().toString();
    }

    /** Plays the given seconds on the player's clock (the main looper's), giving the position ticks time to run. */
    private static void watch(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            // Each step advances the looper clock by one second, so watch(16) moves the player 16
            // s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The 30 ms real sleep lets work off the main thread post back before the next second
            // runs; watch(16) takes about half a second of wall time.
            Thread.sleep(30);
        }
    }

    @Test
    public void preRollShowsTheAdCounterAndEndsIntoTheContent() throws Exception {
        // The countdown must read 0:10 to 0:19 in the 15 s pre-roll, and the content position
        // stays 0 while the ad plays.
        assertTrue(adText(), adText().matches("Ad 1 of 1 · 0:1\\d"));
        assertEquals(0, player.getMediaCurrentPosition());

        // 16 s covers the 15 s pre-roll with a second spare; runUntil then waits for the overlay
        // to hide.
        watch(16);
        HomeTest.runUntil(() -> adText().isEmpty());

        assertEquals("", adText());
        assertTrue(player.getMediaCurrentPosition() > 0);
        // Exactly one start and one end, for the pre-roll's single ad.
        assertEquals(Arrays.asList("ad_start advd0011pre1", "ad_end advd0011pre1"), adEvents);
    }

    @Test
    public void aSeekOverTheMidRollPlaysItFirst() throws Exception {
        // 15 s of pre-roll plus 325 s of content puts the position near 325 s, just short of the
        // mid-roll at 330 s.
        watch(15 + 325);
        int from = player.getMediaCurrentPosition();
        assertTrue(from > 320000 && from < 330000);

        // Fast forward from there would pass 330 s, so the player must play the break before the
        // seek target.
        HomeTest.press(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        HomeTest.runUntil(() -> adText().startsWith("Ad 1 of 2"));
        assertTrue(adText(), adText().matches("Ad 1 of 2 · 0:[23]\\d"));
        // The position sits at the break's start, 330000, while the first mid-roll ad plays.
        assertEquals(330000, player.getMediaCurrentPosition());
        watch(16);
        HomeTest.runUntil(() -> adText().startsWith("Ad 2 of 2"));
        // After 16 s the second ad's countdown must read 0:00 to 0:15.
        assertTrue(adText(), adText().matches("Ad 2 of 2 · 0:(0\\d|1[0-5])"));
        watch(15);
        HomeTest.runUntil(() -> adText().isEmpty());

        // Once the break ends the content resumes at the seek target, at least 10 s past where the
        // seek began.
        assertTrue(player.getMediaCurrentPosition() >= from + 10000);
        // subList(2, ...) skips the pre-roll's ad_start and ad_end, which setup already caused.
        assertEquals(Arrays.asList("ad_start advd0011mid1", "ad_end advd0011mid1",
                "ad_start advd0011mid2", "ad_end advd0011mid2"), adEvents.subList(2, adEvents.size()));
    }

    @Test
    public void aWatchedBreakIsNotPlayedAgain() throws Exception {
        // 385 s runs the pre-roll, 330 s of content, the 30 s mid-roll and 10 s more: six events,
        // two for the pre-roll and four for the mid-roll.
        watch(15 + 330 + 30 + 10);
        assertEquals(6, adEvents.size());
        // Two rewinds must bring the position back before 330 s, as asserted below.
        HomeTest.press(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        HomeTest.press(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        int from = player.getMediaCurrentPosition();
        assertTrue(from < 330000);

        // 25 s crosses 330 s again; the overlay stays hidden and no new event is logged, though
        // the position moves at least 20 s.
        watch(25);

        assertTrue(player.getMediaCurrentPosition() >= from + 20000);
        assertEquals("", adText());
        assertEquals(6, adEvents.size());
    }

    @Test
    public void aSeekWhilePausedPlaysTheMidRollFirst() throws Exception {
        watch(15 + 325);
        // No play key follows the pause. The checks below only need the break to show and end, and
        // the position to land past where the seek began.
        HomeTest.press(player, KeyEvent.KEYCODE_MEDIA_PAUSE);
        int from = player.getMediaCurrentPosition();

        HomeTest.press(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        HomeTest.runUntil(() -> adText().startsWith("Ad 1 of 2"));
        assertTrue(adText(), adText().startsWith("Ad 1 of 2"));
        // 31 s covers the whole 30 s break with a second spare.
        watch(31);
        HomeTest.runUntil(() -> adText().isEmpty());

        assertTrue(player.getMediaCurrentPosition() >= from + 10000);
    }
}
