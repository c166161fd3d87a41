package com.evtetec.datg.android.androidtv.showdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.home.HomeTest;
import com.evtetec.datg.android.androidtv.showdetails.view.ShowDetailsActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Show details against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailsTest {

    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showDetailsListsTheShowsVideosAndAVideoTileStartsThePlayer() throws Exception {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        HomeTest.startUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailsActivity.class)
                .putExtra(ShowDetailsActivity.SHOW_ID, "SH003");
        ShowDetailsActivity details = Robolectric.buildActivity(ShowDetailsActivity.class, intent).setup().get();
        HomeTest.runUntil(() -> HomeTest.rows(details).containsKey("Episodes"));

        assertEquals(4, (int) HomeTest.rows(details).get("Episodes"));

        // The details row has nothing to focus, so focus starts on the first episode.
        HomeTest.press(details, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        Video video = started.getParcelableExtra(BaseVideoPlayerActivity.VIDEO_EXTRA);
        assertEquals("VD0031", video.getId());
        assertTrue(started.hasExtra("videoEventInfo"));
    }
}
