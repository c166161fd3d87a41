/*
 * Before each test a StandInServer is started and SplashScreenActivity is driven until it starts
 * MainActivity. The tests then build VideoPlayerActivity directly from a Video parsed out of the
 * server's all-videos JSON. Playback time follows the main looper's clock, which the helpers
 * advance in steps, while short real sleeps give work off the main thread time to finish. The
 * position is read from the player's "elapsed / total" text, keys go in through dispatchKeyEvent,
 * and server.pings lists the playback pings the server received.
 */
package com.evtetec.datg.android.androidtv.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.BrowseErrorActivity;
import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.SplashScreenActivity;
import com.evtetec.datg.android.androidtv.activation.view.ActivationActivity;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** VOD playback through the player SDK stand-in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    private StandInServer server;

    @Before
    public void startApp() throws Exception {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // peek leaves the intent queued, so the next line can take it and check it; 20000 is a
        // wall-clock limit in milliseconds.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls until done is true or millis of wall-clock time pass, and returns quietly on timeout,
     * so callers assert afterwards. Each round moves the main looper's clock 50 ms ahead, running
     * the tasks that fall due, then sleeps 10 ms for other threads. With done always false and
     * millis 300, this makes at most about 30 rounds, so the looper moves up to about 1.5 s.
     */
    private static void runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private Video video(String id) throws Exception {
        return new Video(videoJson(id));
    }

    private JSONObject videoJson(String id) throws Exception {
        // The whole JSON document is read as one token and searched for the video by id; a missing
        // id fails the test through assertNotNull.
        try (InputStream in = new URL(server.baseUrl() + "/module/tilegroup/all-videos").openStream()) {
            JSONObject found = find(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()), id);
            assertNotNull(found);
            return found;
        }
    }

    /**
     * The search goes depth-first over objects and arrays. An object is returned when its id
     * matches and it has a duration key. An object with the id but no duration is passed over, and
     * its values are searched in turn. Returns null when nothing matches.
     */
    private static JSONObject find(Object json, String id) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (id.equals(object.optString("id")) && object.has("duration")) return object;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                JSONObject found = find(object.get(keys.next()), id);
                if (found != null) return found;
            }
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                JSONObject found = find(((JSONArray) json).get(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ActivityController<VideoPlayerActivity> play(Video video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(BaseVideoPlayerActivity.VIDEO_EXTRA, video)
                .putExtra(VideoEventInfo.VIDEO_EVENT_INFO, new VideoEventInfo());
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    /** The time line as shown (visible). */
    private static String shownTime(View view) {
        // A view that is not VISIBLE ends the search of its subtree. So a time line inside hidden
        // or gone controls gives null here, unlike time, which ignores visibility.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String time = shownTime(((ViewGroup) view).getChildAt(i));
                if (time != null) return time;
            }
            return null;
        }
        return time(view);
    }

    /** The controls' "elapsed / total" line, e.g. "0:01:40 / 0:10:40". */
    private static String time(View view) {
        // The pattern needs digits for the hours, two digits each for minutes and seconds, then "
        // / " and anything. "0:01:40 / 0:10:40" matches, "01:40 / 10:40" does not. The first match
        // in depth-first order is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().matches("\\d+:\\d\\d:\\d\\d / .*")) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String time = time(((ViewGroup) view).getChildAt(i));
                if (time != null) return time;
            }
        }
        return null;
    }

    private static int elapsedSeconds(VideoPlayerActivity activity) {
        // Only the part before " / " is parsed: "0:01:40" gives 0*3600 + 1*60 + 40 = 100.
        String[] parts = time(activity.getWindow().getDecorView()).split(" / ")[0].split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Advances the player's clock (the main looper's) by the given seconds, a second at a time. */
    private static void watch(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // This closing pause moves the looper a little further, so a position read after watch(n)
        // can be slightly past n seconds.
        runUntil(() -> false, 300);
    }

    private static void press(VideoPlayerActivity activity, int keyCode) throws InterruptedException {
        // Both a DOWN and an UP are sent. The pause after them lets the player react before the
        // caller reads the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        runUntil(() -> false, 300);
    }

    private VideoPlayerActivity playing(String videoId) throws Exception {
        VideoPlayerActivity activity = play(video(videoId)).get();
        // Ready means the time line is on screen and the server has at least one ping; only the
        // time line is asserted after the wait.
        runUntil(() -> time(activity.getWindow().getDecorView()) != null && server.pings().size() > 0, 20000);
        assertNotNull("the player shows no progress", time(activity.getWindow().getDecorView()));
        return activity;
    }

    @Test
    public void videoPlaysFromStartToEndThenTheNextOne() throws Exception {
        VideoPlayerActivity activity = playing("VD0021");
        // replaceFirst turns any elapsed value from 0:00:00 to 0:00:09 into 0:00:00, because a few
        // seconds can pass before this read. The total 0:07:00 is 420 s.
        assertEquals("0:00:00 / 0:07:00", shownTime(activity.getWindow().getDecorView()).replaceFirst("^0:00:0\\d", "0:00:00"));
        assertTrue(server.pings().get(0).endsWith(" 0.0 start"));

        // 440 s is more than the 420 s total, so playback reaches the end before the wait for the
        // next title.
        watch(440);
        runUntil(() -> shows(activity, "Night Run"), 20000);

        assertTrue("the next video did not follow", shows(activity, "Night Run"));
        // Under 30 s means the shown time now belongs to the new video, not the one that ended.
        assertTrue(elapsedSeconds(activity) < 30);
    }

    private static boolean shows(VideoPlayerActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the given text.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void pauseHoldsThePositionAndSeekMovesIt() throws Exception {
        VideoPlayerActivity activity = playing("VD0012");
        watch(30);
        press(activity, KeyEvent.KEYCODE_MEDIA_PAUSE);
        int paused = elapsedSeconds(activity);
        assertTrue(paused >= 30);

        watch(20);
        // Twenty more seconds pass while paused, and the shown position must stay where it was.
        assertEquals(paused, elapsedSeconds(activity));

        press(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        int skipped = elapsedSeconds(activity) - paused;
        // Fast-forward must move the position by 10 to 14 s. For example, a jump from 31 to 43
        // gives 12 and passes.
        assertTrue("fast-forward moved " + skipped + " s", skipped >= 10 && skipped <= 14);
    }

    @Test
    public void resumePointIsKeptAndUsedOnTheNextPlay() throws Exception {
        VideoPlayerActivity first = playing("VD0012");
        watch(90);
        press(first, KeyEvent.KEYCODE_MEDIA_PAUSE);
        int stoppedAt = elapsedSeconds(first);
        // The first player is finished and given 500 ms of wall-clock time before the second
        // player starts with the same id.
        first.finish();
        runUntil(() -> false, 500);

        VideoPlayerActivity second = playing("VD0012");
        watch(1);

        // The last argument is the allowed difference: the second play must start within 2 s of
        // where the first one paused.
        assertEquals(stoppedAt, elapsedSeconds(second), 2);
        int resumedAt = elapsedSeconds(second);
        watch(10);
        // Ten seconds of watching after the resume must move the position by 10 ± 2 s, so playback
        // carries on from the resume point.
        assertEquals(resumedAt + 10, elapsedSeconds(second), 2);
    }

    @Test
    public void aGatedVideoWhileSignedOutOpensActivationFirst() throws Exception {
        Video gated = video("VD0013");
        // This intent carries the video under PLAY_EXTRA, not under VIDEO_EXTRA as play() does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(BaseVideoPlayerActivity.PLAY_EXTRA, gated)
                .putExtra(VideoEventInfo.VIDEO_EVENT_INFO, new VideoEventInfo());
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        // No wait is needed here: by the end of setup the player has already started activation
        // and is finishing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(gated, started.getParcelableExtra(ActivationActivity.DESTINATION_VIDEO_KEY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGatedVideoPlayedSignedOutShowsTheConfiguredText() throws Exception {
        // the sign-in check fails: the configured text, not the exception's
        ActivityController<VideoPlayerActivity> player = play(video("VD0013"));
        // Unlike the PLAY_EXTRA case, this result comes only after background work, so the test
        // waits up to 20 s for a started activity.
        runUntil(() -> shadowOf(player.get()).peekNextStartedActivity() != null, 20000);

        Intent error = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(BrowseErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("Your TV provider does not include this channel.", error.getStringExtra("ERROR_MESSAGE_KEY"));
    }

    @Test
    public void anEntitlementErrorOpensTheErrorScreenWhoseRetryLoadsAgain() throws Exception {
        // Listed as free but gated on the server: the play manifest carries an entitlement error.
        ActivityController<VideoPlayerActivity> player = play(new Video(videoJson("VD0013").put("accesslevel", "0")));
        runUntil(() -> shadowOf(player.get()).peekNextStartedActivity() != null, 20000);

        Intent error = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(BrowseErrorActivity.class.getName(), error.getComponent().getClassName());
        // With Retry as the close behaviour, the error screen's result starts another load, as
        // tested below.
        assertEquals(BrowseErrorActivity.CloseBehavior.Retry, error.getSerializableExtra("CLOSE_BEHAVIOR_KEY"));

        // Retry loads the video again, which fails again.
        shadowOf(player.get()).receiveResult(error, BrowseErrorActivity.RESULT_RETRY, null);
        // receiveResult delivers RESULT_RETRY as if the error screen had returned; the second load
        // fails the same way and starts a new error screen.
        runUntil(() -> shadowOf(player.get()).peekNextStartedActivity() != null, 20000);
        assertEquals(BrowseErrorActivity.class.getName(), shadowOf(player.get()).getNextStartedActivity().getComponent().getClassName());
        // After a retry the player stays open; only RESULT_CLOSE finishes it.
        assertFalse(player.get().isFinishing());

        shadowOf(player.get()).receiveResult(error, BrowseErrorActivity.RESULT_CLOSE, null);
        assertTrue(player.get().isFinishing());
    }
}
