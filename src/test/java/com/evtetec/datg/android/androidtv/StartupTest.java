package com.evtetec.datg.android.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evtetec.datg.android.androidtv.home.HomeTest.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/** The start-up job: splash to home against the stand-in server, the error screen, the update prompts, a deep link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTaskStackInstrumentation.class)
public class StartupTest {

    /**
     * Stays null in tests that never call startServer; the close part of the error test sets it
     * back to null itself.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        // The null check covers tests that never started a server, or that already stopped it.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
    }

    /** The next screen the splash starts, waiting for it. */
    private static ShadowActivity.IntentForResult waitForStartedActivity(SplashScreenActivity splash) throws InterruptedException {
        // A one-slot array lets the lambda store what it found, because locals captured by a
        // lambda must be effectively final.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the entry it returns, or gives null when there
        // is none, so each call consumes one started screen; runUntil re-checks with a limit of
        // 20000.
        runUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivityForResult()) != null, 20000);
        return started[0];
    }

    /** Waits for the update prompt, then lets start-up run to its end. */
    private static void waitForUpdatePrompt(SplashScreenActivity splash) throws InterruptedException {
        // A visible update panel shows that the version check has run and prompted.
        runUntil(() -> splash.findViewById(R.id.update_panel).getVisibility() == View.VISIBLE, 20000);
        // The condition is never true, so this gives start-up the 3000 limit to carry on; a later
        // check that nothing started then means nothing was going to start.
        runUntil(() -> false, 3000);
    }

    private static String className(ShadowActivity.IntentForResult started) {
        // Holds the fully qualified name, so it is compared against Class.getName().
        return started.intent.getComponent().getClassName();
    }

    @Test
    public void startUpReachesHome() throws Exception {
        startServer();
        // setup() takes the splash through create to resume, so start-up begins at once.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        ShadowActivity.IntentForResult started = waitForStartedActivity(splash);

        assertNotNull("start-up opened nothing", started);
        assertEquals(MainActivity.class.getName(), className(started));
        // The splash finishes itself once it hands off to home.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverDownShowsErrorThatRetriesAndCloses() throws Exception {
        // No server is started, so start-up's config request fails and the splash opens the error
        // screen.
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();

        ShadowActivity.IntentForResult error = waitForStartedActivity(splash);
        assertEquals(BrowseErrorActivity.class.getName(), className(error));
        // 1001 is the request code the splash uses; receiveResult below must pass the same intent
        // so Robolectric maps the result back to it.
        assertEquals(1001, error.requestCode);
        // Built from the intent the splash started, as the system would build it.
        BrowseErrorActivity errorScreen = Robolectric.buildActivity(BrowseErrorActivity.class, error.intent).setup().get();
        assertEquals(splash.getString(R.string.something_went_wrong),
                ((TextView) errorScreen.findViewById(R.id.error_message)).getText().toString());

        // Retry runs the start-up job again: with the server up now, it reaches home.
        errorScreen.findViewById(R.id.error_button).performClick();
        assertEquals(BrowseErrorActivity.RESULT_RETRY, shadowOf(errorScreen).getResultCode());
        // Started before the result goes back, so the retried start-up finds a server.
        startServer();
        // Delivers the error screen's result code to the splash's onActivityResult for request
        // 1001.
        shadowOf(splash).receiveResult(error.intent, shadowOf(errorScreen).getResultCode(), null);
        assertEquals(MainActivity.class.getName(), className(waitForStartedActivity(splash)));

        // Close on the error screen closes the app.
        ActivityController<SplashScreenActivity> second = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        server.stop();
        // Cleared so that stopServer doesn't stop it a second time.
        server = null;
        ShadowActivity.IntentForResult secondError = waitForStartedActivity(second.get());
        BrowseErrorActivity secondScreen = Robolectric.buildActivity(BrowseErrorActivity.class, secondError.intent).setup().get();
        secondScreen.findViewById(R.id.error_close_button).performClick();
        assertEquals(BrowseErrorActivity.RESULT_CLOSE, shadowOf(secondScreen).getResultCode());
        // RESULT_CLOSE for the error screen's request makes the splash finish, which leaves
        // nothing open.
        shadowOf(second.get()).receiveResult(secondError.intent, BrowseErrorActivity.RESULT_CLOSE, null);
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void forcedUpdateKeepsTheAppOnTheUpdateScreen() throws Exception {
        startServer();
        // With the second value also at 99.0.0 the update is forced; the next test lowers it to
        // 1.0.0 for an optional one.
        server.setVersions("99.0.0", "99.0.0");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitForUpdatePrompt(splash);
        // Nothing started: a forced update stops start-up before home.
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.update_panel).getVisibility());
        // The Not Now button is hidden, so there is no way past the prompt.
        assertEquals(View.GONE, splash.findViewById(R.id.update_not_now_button).getVisibility());
        assertTrue(splash.findViewById(R.id.update_button).performClick());
        // The update button makes a plain start, so it is read with getNextStartedActivity and
        // only its action is checked.
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
    }

    @Test
    public void optionalUpdateOpensHomeWhenDeclined() throws Exception {
        startServer();
        // With the second value at 1.0.0 the prompt offers Not Now.
        server.setVersions("99.0.0", "1.0.0");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitForUpdatePrompt(splash);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        // Declining lets start-up carry on to home.
        splash.findViewById(R.id.update_not_now_button).performClick();
        assertEquals(MainActivity.class.getName(), className(waitForStartedActivity(splash)));
    }

    @Test
    public void deepLinkOpensThePlayerOverHome() throws Exception {
        startServer();
        // The link names video VD0012 in the app's scheme.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("datgtv://video/VD0012"));
        // Passed as the splash's launch intent, the way an external launch would deliver it.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, link).setup().get();

        // Robolectric hands the started activities back latest first.
        ShadowActivity.IntentForResult player = waitForStartedActivity(splash);
        // Home was started before the player, so it comes out second; both are present only
        // because the shadow records each intent of the task stack.
        ShadowActivity.IntentForResult home = shadowOf(splash).getNextStartedActivityForResult();

        assertEquals(MainActivity.class.getName(), className(home));
        assertEquals(VideoPlayerActivity.class.getName(), className(player));
        // The player gets its video as the PLAY_EXTRA parcelable, and its id must match the link's
        // path.
        assertEquals("VD0012", ((Video) player.intent.getParcelableExtra("PLAY_EXTRA")).getId());
    }
}
