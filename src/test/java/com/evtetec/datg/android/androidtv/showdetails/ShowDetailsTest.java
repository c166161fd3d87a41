/*
 * Each test starts a StandInServer for the app's prod config URL and runs HomeTest.startUp, then
 * builds ShowDetailsActivity or AllShowsActivity with Robolectric and drives it with HomeTest's
 * key presses, waits and row counts. HomeTest.rows is read as a map from row title to the number
 * of tiles in that row. Robolectric only records the activities that a press would start, so each
 * test reads the recorded intent and checks its target and extras.
 */
package com.evtetec.datg.android.androidtv.showdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.allshows.AllShowsActivity;
import com.evtetec.datg.android.androidtv.home.HomeTest;
import com.evtetec.datg.android.androidtv.showdetails.view.AboutShowActivity;
import com.evtetec.datg.android.androidtv.showdetails.view.ShowDetailsActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Show details, About show and All shows against the stand-in server, on a TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ShowDetailsTest {

    private StandInServer server;

    @Before
    public void startUp() throws Exception {
        // The field keeps the server so that stopServer can stop it after the test.
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        HomeTest.startUp();
    }

    @After
    public void stopServer() {
        // startUp may throw before the field is set, and the @After method still runs, so the stop
        // is skipped when there is no server.
        if (server != null) {
            server.stop();
        }
    }

    private static ShowDetailsActivity details(String showId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailsActivity.class)
                .putExtra(ShowDetailsActivity.SHOW_ID, showId);
        // setup() takes the activity through create, start and resume, so its rows begin loading
        // before the wait below.
        ShowDetailsActivity details = Robolectric.buildActivity(ShowDetailsActivity.class, intent).setup().get();
        // Waiting until the Episodes row exists lets callers unbox its count directly, because get
        // returns null for a missing row.
        HomeTest.runUntil(() -> HomeTest.rows(details).containsKey("Episodes"));
        return details;
    }

    @Test
    public void showDetailsListsTheShowsVideosAndAVideoTileStartsThePlayer() throws Exception {
        ShowDetailsActivity details = details("SH003");
        // The config's show-detail pages hold 2 videos: the rest of the show's 4 are paged in.
        HomeTest.runUntil(() -> HomeTest.rows(details).get("Episodes") == 4);

        assertEquals(4, (int) HomeTest.rows(details).get("Episodes"));

        // Focus starts on the details row's About action; one step down is the first episode.
        HomeTest.press(details, KeyEvent.KEYCODE_DPAD_DOWN);
        HomeTest.press(details, KeyEvent.KEYCODE_DPAD_CENTER);
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is read only once.
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        Video video = started.getParcelableExtra(BaseVideoPlayerActivity.VIDEO_EXTRA);
        assertEquals("VD0031", video.getId());
        assertTrue(started.hasExtra("videoEventInfo"));
    }

    @Test
    public void aboutShowsTheShowsText() throws Exception {
        ShowDetailsActivity details = details("SH003");
        HomeTest.press(details, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(AboutShowActivity.class.getName(), started.getComponent().getClassName());
        // The About screen is built from the recorded intent, because Robolectric records a start
        // without creating the activity.
        AboutShowActivity about = Robolectric.buildActivity(AboutShowActivity.class, started).setup().get();
        ViewGroup text = (ViewGroup) about.findViewById(R.id.about_show);
        assertEquals("Moon Base Kids", ((TextView) text.getChildAt(0)).getText().toString());
        // The first and third children hold the title and the text; the second child is not
        // checked.
        assertEquals("Growing up on the moon.", ((TextView) text.getChildAt(2)).getText().toString());
    }

    @Test
    public void allShowsPagesInTheNextPage() throws Exception {
        // The config's first page holds 2 of the 3 shows; focus on its last tiles pages in the next.
        AllShowsActivity allShows = Robolectric.buildActivity(AllShowsActivity.class).setup().get();
        // The row may not exist yet, so the check calls equals on the constant: a null count is
        // then false rather than an unboxing failure.
        HomeTest.runUntil(() -> Integer.valueOf(3).equals(HomeTest.rows(allShows).get("All Shows")));

        assertEquals(3, (int) HomeTest.rows(allShows).get("All Shows"));
    }
}
