/*
 * Tests live TV through LiveActivity, signed in by having the StandInServer approve the app's
 * registration code. signIn runs one start-up, then requests and approves the code.
 * watchLiveSignedIn starts the app again, clicks the live row's first card and builds LiveActivity
 * from the intent that click starts. The tests check playback with audio focus and the schedule
 * row, the geo error screen and its Retry, and a schedule reload after the server's clock moves an
 * hour.
 */
package com.evtetec.datg.android.androidtv.live;

import static com.evtetec.datg.android.androidtv.home.HomeTest.press;
import static com.evtetec.datg.android.androidtv.home.HomeTest.rows;
import static com.evtetec.datg.android.androidtv.home.HomeTest.runUntil;
import static com.evtetec.datg.android.androidtv.home.HomeTest.startUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.BrowseErrorActivity;
import com.evtetec.datg.android.androidtv.live.view.LiveActivity;
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthenticationWorkflow;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Live TV against the stand-in server: Watch Live from the home row, the geo error, a programme change. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in with the stand-in service after a first start-up. */
    private void signIn() throws Exception {
        startUp();
        // toBlocking().single() waits for the single code emitted, so approval follows only once
        // the code exists.
        String code = ClientlessAuthenticationWorkflow.getRegistrationCode(RuntimeEnvironment.getApplication()).toBlocking().single().getCode();
        server.approve(code, "standin-cable");
    }

    /** Signs in, then starts the app again and clicks Watch Live. */
    private LiveActivity watchLiveSignedIn() throws Exception {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, startUp()).setup().get();
        runUntil(() -> rows(home).containsKey("Settings"));
        // the live row is the third: the first card is the programme on now
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // The click must start LiveActivity, not activation, which shows that sign-in took effect.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, started).setup().get();
        // Returns only once the spinner is gone, so callers start from a playing channel.
        runUntil(() -> playing(live));
        return live;
    }

    /** The spinner goes once the channel's stream is prepared and started. */
    private static boolean playing(LiveActivity live) {
        return live.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
    }

    @Test
    public void watchLivePlaysTheChannel() throws Exception {
        LiveActivity live = watchLiveSignedIn();

        assertTrue(playing(live));
        // the stream holds the audio focus
        assertNotNull(shadowOf((AudioManager) live.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
        // Nothing else was started, so no error screen came up.
        assertNull(shadowOf(live).getNextStartedActivity());
        // the schedule row: the programme on now and the next four
        assertEquals(5, (int) rows(live).get("Schedule"));
    }

    @Test
    public void outsideTheAllowedGeoTheErrorShowsAndRetryPlaysOnce() throws Exception {
        signIn();
        // Geo is refused after sign-in, so sign-in itself succeeds.
        server.setGeoAllowed(false);
        // as activation with the LiveTV destination starts it
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = controller.get();
        Intent[] started = new Intent[1];
        // Waits for the intent that LiveActivity starts on the geo refusal.
        runUntil(() -> (started[0] = shadowOf(live).getNextStartedActivity()) != null);

        assertEquals(BrowseErrorActivity.class.getName(), started[0].getComponent().getClassName());
        // The error screen gets the app's error_fragment_message under ERROR_MESSAGE_KEY.
        assertEquals(live.getString(R.string.error_fragment_message), started[0].getStringExtra("ERROR_MESSAGE_KEY"));
        assertFalse(playing(live));

        // the error screen covers the player; geo allows the user again and Retry comes back
        server.setGeoAllowed(true);
        // Paused and stopped, as when another activity covers the player.
        controller.pause().stop();
        BrowseErrorActivity error = Robolectric.buildActivity(BrowseErrorActivity.class, started[0]).setup().get();
        error.findViewById(R.id.error_button).performClick();
        // Restart, then the result, then resume: Android delivers onActivityResult after restart
        // and just before resume.
        controller.restart();
        shadowOf(live).receiveResult(started[0], shadowOf(error).getResultCode(), null);
        controller.resume();
        // Waits for both playback and the schedule row, since each arrives on its own.
        runUntil(() -> playing(live) && headers(live.getWindow().getDecorView(), "Schedule") > 0);
        // Only the Retry fetched a play manifest: the refused attempt fetched none.
        assertEquals(1, server.playManifests().size());
        // The schedule row is added once, not again on top of an earlier one.
        assertEquals(1, headers(live.getWindow().getDecorView(), "Schedule"));
    }

    /** How many row headers read the given text. */
    private static int headers(View view, String header) {
        // Counts this view, then adds the counts of all descendants.
        int count = view instanceof TextView && ((TextView) view).getText().toString().equals(header) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += headers(((ViewGroup) view).getChildAt(i), header);
        }
        return count;
    }

    @Test
    public void aProgrammeChangeUpdatesTheScheduleRow() throws Exception {
        LiveActivity live = watchLiveSignedIn();
        View rating = live.findViewById(R.id.tv_rating);
        // the rating badge that the schedule shows goes after 15 s
        runUntil(() -> rating.getVisibility() == View.VISIBLE);
        // 16 looper seconds, one past the badge's 15 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.GONE, rating.getVisibility());

        // the next programme goes on air; the player reads the live playlist again when its minute ends
        server.advanceClock(TimeUnit.MINUTES.toMillis(60));
        // At most 90 looper seconds, each with 50 ms of real time for the playlist and schedule
        // fetches, until the badge shows again.
        for (int i = 0; i < 90 && rating.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }

        // the schedule came again: the row is filled anew, its rating shown
        assertEquals(View.VISIBLE, rating.getVisibility());
        // Still five cards after the reload: the programme on now and the next four.
        assertEquals(5, (int) rows(live).get("Schedule"));
    }
}
