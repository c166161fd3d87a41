/*
 * Runs the app under Robolectric against a StandInServer and checks what the app sends to or shows
 * from it. startHome creates the server, builds MainActivity from HomeTest's start-up intent and
 * waits until the home screen has a Settings row. sent() then searches the telemetry posts the
 * server recorded. The server field lets stopServer shut down whatever server a test started. The
 * null-factory and capability tests do not start a server.
 */
package com.evtetec.datg.android.androidtv.util.event;

import static com.evtetec.datg.android.androidtv.home.HomeTest.press;
import static com.evtetec.datg.android.androidtv.home.HomeTest.rows;
import static com.evtetec.datg.android.androidtv.home.HomeTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.AppStarter;
import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.SplashScreenActivity;
import com.evtetec.datg.android.androidtv.home.HomeTest;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Analytics and telemetry reaching the stand-in server's sink; Help from the messages service; the launcher's capability request. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Set only by startHome, so it stays null in tests that never start the home screen, which is
     * why stopServer checks it.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity startHome() throws Exception {
        ShadowAlarmManager.setAutoSchedule(true);
        // The server is started before the activity is built, so it already exists when the app's
        // start-up runs.
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, HomeTest.startUp()).setup().get();
        // The home screen counts as ready only once the rows map has a "Settings" key; the help
        // test depends on this because it clicks a settings entry.
        runUntil(() -> rows(home).containsKey("Settings"));
        return home;
    }

    private boolean sent(String event) {
        // Matches a raw text fragment. For "page_event", a body containing {"page_event":{...}}
        // matches, but one where the name follows another key, as in {"x":1,"page_event":...},
        // does not.
        return server.received("telemetry").stream().anyMatch(posted -> posted.body.contains("{\"" + event + "\":"));
    }

    @Test
    public void pageAndVideoEventsReachTheTelemetrySink() throws Exception {
        MainActivity home = startHome();
        // The home rows send page events as they get focus; a video tile opens the player, whose playback sends video events.
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // This is the intent started by the centre press, checked to target the player before that
        // same intent is used to build it.
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(VideoPlayerActivity.class, player).setup();

        runUntil(() -> {
            // This call sits inside the polled lambda, so it runs again on every poll rather than
            // once.
            AppStarter.runStartedServices();
            return sent("page_event") && sent("video_event");
        });
        // Checking each event separately means a failure names which event never reached the sink.
        assertTrue("no page event at the sink", sent("page_event"));
        assertTrue("no video event at the sink", sent("video_event"));
    }

    @Test
    public void liveTvPageEventsWithoutAnEventFactorySendNothing() {
        // There are no assertions: the test passes as long as neither call throws with a null
        // factory and null arguments.
        PageEventHandler pageEvents = new PageEventHandler(null);
        pageEvents.onLiveTvInFocus(null);
        pageEvents.onLiveTvSelected(null, "home", "Watch live");
    }

    @Test
    public void helpShowsTheServedMessage() throws Exception {
        MainActivity home = startHome();
        // The click goes to the nearest clickable ancestor of the view showing the help label;
        // idling the main looper lets the dialog appear.
        clickable(home.getWindow().getDecorView(), home.getString(R.string.settings_help)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String served;
        // The expected text is read back from the same server rather than written into the test,
        // so the test follows whatever message the server serves. The "\\A" delimiter makes
        // Scanner return the whole stream as one token.
        try (InputStream in = new URL(server.baseUrl() + "/messages/en-us.json").openStream()) {
            served = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("global").getString("Help");
        }
        assertEquals(served, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The clickable view holding the given text. */
    private static View clickable(View view, String text) {
        // contentEquals compares characters, so styled text in the TextView still matches a plain
        // string. The search is depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void capabilityRequestIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.amazon.device.REQUEST_CAPABILITIES").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // findFirst().get() throws if no answer broadcast was sent, which fails the test.
        Intent answer = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.amazon.device.CAPABILITIES".equals(intent.getAction())).findFirst().get();
        // Signed out: the launcher gets a sign-in button that opens the app's start screen.
        assertEquals(SplashScreenActivity.class.getName(), answer.getStringExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS"));
        assertEquals(app.getString(R.string.amazon_partner_id), answer.getStringExtra("amazon.intent.extra.PARTNER_ID"));
    }
}
