/*
 * Tests the home screen and holds the static helpers the other tests share. startUp runs the
 * splash screen and returns the intent it starts. runUntil runs the main looper in 50 ms steps
 * against a real-time deadline. rows maps each row header on screen to its tile count. press sends
 * a key down and up. Setup starts a StandInServer, builds MainActivity from startUp's intent and
 * waits for Settings, so every test begins with all rows present.
 */
package com.evtetec.datg.android.androidtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.SplashScreenActivity;
import com.evtetec.datg.android.androidtv.activation.view.ActivationActivity;
import com.evtetec.datg.android.androidtv.live.view.LiveActivity;
import com.evtetec.datg.android.androidtv.showdetails.view.ShowDetailsActivity;
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthenticationWorkflow;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The home screen against the stand-in server: its rows, paging, a tile click and the live row. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;
    private MainActivity home;

    @Before
    public void startHome() throws Exception {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        home = Robolectric.buildActivity(MainActivity.class, startUp()).setup().get();
        runUntil(() -> rows(home).containsKey("Settings"));
    }

    @After
    public void stopServer() {
        // If startFor throws, server stays null, yet @After still runs.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs start-up from the splash screen and answers the intent of the home screen it opens. */
    public static Intent startUp() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so the one found is
        // stored as it comes; it stays null if start-up starts nothing within 20 s.
        runUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper (background work posts back to it) until done, for at most 20 s. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        runUntil(done, 20000);
    }

    /** Runs the main looper (background work posts back to it) until done, or for at most the given time. */
    public static void runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is wall time, not looper time, and passing it returns without failing, so
        // the caller's assertions decide.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each step advances the looper 50 ms, then sleeps 20 ms of real time so background
            // threads can post results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The rows on screen, header to the number of tiles, top to bottom. */
    public static Map<String, Integer> rows(Activity activity) {
        // A LinkedHashMap keeps rows top to bottom. A repeated header keeps its first position,
        // but its count is replaced by the last.
        Map<String, Integer> rows = new LinkedHashMap<>();
        collectRows(activity.getWindow().getDecorView(), rows);
        return rows;
    }

    private static void collectRows(View view, Map<String, Integer> rows) {
        // A row is a HorizontalScrollView whose parent's first child is the header TextView; a
        // scroll view's children are not searched further.
        if (view instanceof HorizontalScrollView && view.getParent() instanceof ViewGroup) {
            TextView header = (TextView) ((ViewGroup) view.getParent()).getChildAt(0);
            // The tile count is the child count of the scroll view's single content child.
            rows.put(header.getText().toString(), ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildCount());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    public static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void homeShowsTheMenuRowsWithLaterPagesAdded() throws Exception {
        // All Episodes has 12 videos: the first page of 6, then later pages of 6 until none is left.
        runUntil(() -> rows(home).get("All Episodes") == 12);

        Map<String, Integer> rows = rows(home);
        // The exact order of rows, top to bottom.
        assertEquals(Arrays.asList("Shows", "All Episodes", "Live TV", "Shows A to Z", "Settings"), new ArrayList<>(rows.keySet()));
        assertEquals(3, (int) rows.get("Shows"));
        assertEquals(12, (int) rows.get("All Episodes"));
        assertEquals(3, (int) rows.get("Settings"));

        // A video tile shows its title once focused.
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // One step down puts focus on All Episodes' first tile, and the title is read from that
        // focused view.
        TextView title = home.getWindow().getDecorView().findFocus().findViewById(R.id.long_form_wrapper).findViewById(R.id.title);
        assertTrue(title.isShown());
        assertEquals("Seeds", title.getText().toString());
    }

    @Test
    public void clickOnAShowTileStartsItsDetails() throws Exception {
        // Focus starts on the first tile of the first row; one step right is the second show.
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);

        // Taken off the queue without running the details screen.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SH002", started.getStringExtra(ShowDetailsActivity.SHOW_ID));
    }

    @Test
    public void theLiveRowFollowsTheSignInStatus() throws Exception {
        // Signed out, the card on now asks the user to sign in.
        assertEquals(ActivationActivity.class.getName(), clickOnNow(home).getComponent().getClassName());

        // Signed in through the sign-in service, home comes back with the card on now starting live TV.
        String code = ClientlessAuthenticationWorkflow.getRegistrationCode(home).toBlocking().single().getCode();
        // The server approves the code that the app just requested.
        server.approve(code, "standin-cable");
        // A fresh start-up and home screen, so the sign-in status is read anew.
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, startUp()).setup().get();
        runUntil(() -> rows(signedIn).containsKey("Settings"));
        assertEquals(LiveActivity.class.getName(), clickOnNow(signedIn).getComponent().getClassName());
    }

    /** Clicks the first card of the live row, below Shows and All Episodes, and answers the intent it starts. */
    private static Intent clickOnNow(MainActivity home) {
        // Two steps down from the first row reach the live row; center clicks its first card.
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        return shadowOf(home).getNextStartedActivity();
    }
}
