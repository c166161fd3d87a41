package com.evtetec.datg.android.androidtv.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.SplashScreenActivity;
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
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private Video video(String id) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/module/tilegroup/all-videos").openStream()) {
            JSONObject found = find(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()), id);
            assertNotNull(found);
            return new Video(found);
        }
    }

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

    private static void text(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text(((ViewGroup) view).getChildAt(i), sb);
    }

    @Test
    public void explore() throws Exception {
        ActivityController<VideoPlayerActivity> controller = play(video("VD0012"));
        runUntil(() -> false, 5000);
        StringBuilder sb = new StringBuilder();
        text(controller.get().getWindow().getDecorView(), sb);
        System.out.println("SCREEN " + sb);
        System.out.println("PINGS " + server.pings());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        runUntil(() -> false, 2000);
        sb = new StringBuilder();
        text(controller.get().getWindow().getDecorView(), sb);
        System.out.println("SCREEN " + sb);
        System.out.println("PINGS " + server.pings());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        runUntil(() -> false, 3000);
        sb = new StringBuilder();
        text(controller.get().getWindow().getDecorView(), sb);
        System.out.println("SCREEN " + sb + " finishing=" + controller.get().isFinishing());
        System.out.println("PINGS " + server.pings());
    }
}
