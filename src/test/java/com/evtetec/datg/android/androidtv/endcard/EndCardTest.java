/*
 * Plays SH002's first episode to its end on the main looper's clock and checks the end card's Up
 * Next row and the still-watching prompt. firstEpisode and play are public helpers that other
 * tests reuse. firstEpisode runs start-up, opens the show's details and captures the intent from
 * clicking the first episode. play builds the player from that intent and waits for its spinner to
 * go. playUntil then advances time a second at a time. Each test starts and stops its own
 * StandInServer.
 */
package com.evtetec.datg.android.androidtv.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.home.HomeTest;
import com.evtetec.datg.android.androidtv.showdetails.view.ShowDetailsActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The end card (next up) and the still-watching prompt at the end of a video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class EndCardTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app, opens a show's details and answers the player intent that its first episode's tile starts. */
    public static Intent firstEpisode(String showId) throws InterruptedException {
        HomeTest.startUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailsActivity.class)
                .putExtra(ShowDetailsActivity.SHOW_ID, showId);
        ShowDetailsActivity details = Robolectric.buildActivity(ShowDetailsActivity.class, intent).setup().get();
        // The Episodes row loads after setup, so focus and click wait for it.
        HomeTest.runUntil(() -> HomeTest.rows(details).containsKey("Episodes"));
        // Down moves focus onto the Episodes row, and center clicks its first tile.
        HomeTest.press(details, KeyEvent.KEYCODE_DPAD_DOWN);
        HomeTest.press(details, KeyEvent.KEYCODE_DPAD_CENTER);
        // Returns null if the click started nothing.
        return shadowOf(details).getNextStartedActivity();
    }

    /** Opens the player with the intent and runs until its video plays. */
    public static ActivityController<VideoPlayerActivity> play(Intent intent) throws InterruptedException {
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // A GONE progress bar is the sign that the video plays; HomeTest.runUntil gives it at most
        // 20 s.
        HomeTest.runUntil(() -> player.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return player;
    }

    /** Lets the player run a second at a time (leaving background work time to answer) until done, for at most the given time. */
    public static void playUntil(BooleanSupplier done, int maxSeconds) throws InterruptedException {
        // done is checked before each second, so the loop stops early; at maxSeconds it just
        // returns, and the caller's assertions decide.
        for (int second = 0; second < maxSeconds && !done.getAsBoolean(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
    }

    private static Integer upNextTiles(VideoPlayerActivity player) {
        for (Map.Entry<String, Integer> row : HomeTest.rows(player).entrySet()) {
            // Matched by prefix, so a header with more text after "Up Next" still counts; null
            // means no such row is on screen.
            if (row.getKey().startsWith("Up Next")) return row.getValue();
        }
        return null;
    }

    private static ViewGroup find(View view, Class<? extends ViewGroup> type) {
        // Depth-first; the first view of the type, the root included, is returned.
        if (type.isInstance(view)) return (ViewGroup) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void atTheEndTheEndCardShowsAndATileClickPlaysItsVideo() throws Exception {
        VideoPlayerActivity player = play(firstEpisode("SH002")).get();
        assertEquals("VD0021", player.getCurrentVideo().getId());

        // 30 s before its end the end card shows the next episodes, the video shrunk to a tile
        playUntil(() -> upNextTiles(player) != null, 420);
        assertEquals(Integer.valueOf(3), upNextTiles(player));
        // Two more seconds before the width check, with nothing to stop on.
        playUntil(() -> false, 2);
        assertEquals(player.getResources().getDimensionPixelSize(R.dimen.end_card_width),
                player.findViewById(R.id.video_player_container).getLayoutParams().width);

        // the second tile, chosen, plays instead of the first
        ((ViewGroup) find(player.getWindow().getDecorView(), HorizontalScrollView.class).getChildAt(0)).getChildAt(1).performClick();
        // Waits until the server has two start pings, one for the first video and one for the
        // chosen one.
        HomeTest.runUntil(() -> server.pings().stream().filter(ping -> ping.endsWith(" start")).count() == 2);
        assertEquals("VD0023", player.getCurrentVideo().getId());
        // The Up Next row is gone once the chosen video plays.
        assertEquals(null, upNextTiles(player));
        assertEquals(2, server.pings().stream().filter(ping -> ping.endsWith(" start")).count());
    }

    @Test
    public void afterTheIntervalThePromptShowsBeforeTheNextVideoAndStopFinishes() throws Exception {
        // Set before firstEpisode, so everything fetched afterwards sees this interval.
        server.setContinuePromptInterval(60000);
        VideoPlayerActivity player = play(firstEpisode("SH002")).get();

        // At most 450 looper seconds until the prompt's stop button exists.
        playUntil(() -> player.findViewById(R.id.still_watching_stop) != null, 450);
        View stop = player.findViewById(R.id.still_watching_stop);
        assertTrue(stop.isShown());
        // Still VD0021, so the prompt came before the next video started.
        assertEquals("VD0021", player.getCurrentVideo().getId());
        assertFalse(player.isFinishing());

        stop.performClick();
        // Stop finishes the player at once, without running the looper.
        assertTrue(player.isFinishing());
    }
}
